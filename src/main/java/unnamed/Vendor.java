/*
 * Six constants with ordinals 0 (XIAOMI) to 5 (OTHER); adding or reordering one shifts every
 * ordinal after it.
 */
package unnamed;

/**
 * The phone makers whose firmware restricts background apps, as DeviceVendor.detectVendor() tells
 * them apart. MainActivity's vendor hint switches on the ordinal, so the order is fixed.
 */
public enum Vendor {
    XIAOMI,
    SAMSUNG,
    HUAWEI,
    OPPO,
    VIVO,
    OTHER
}
