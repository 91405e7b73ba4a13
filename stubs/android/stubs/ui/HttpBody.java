package stubs.ui;

/**
 * Stand-in: unnamed.DeviceVendor's name for okhttp's RequestBody in its copy of retrofit's identity
 * request-body converter (kind 1); no member is used.
 */
public abstract class HttpBody {
}
