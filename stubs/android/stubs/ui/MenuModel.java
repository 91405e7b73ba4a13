package stubs.ui;

/**
 * Stand-in: unnamed.DeviceVendor's name for appcompat's MenuBuilder, only a parameter type of its
 * no-op MenuCallback; no member is used.
 */
public final class MenuModel {
}
