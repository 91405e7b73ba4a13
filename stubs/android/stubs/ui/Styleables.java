package stubs.ui;

/**
 * Stand-in: unnamed.DeviceVendor's name for material's R.styleable.MaterialCalendarItem.
 */
public final class Styleables {
    public static final int[] calendarItem = com.google.android.material.R.styleable.MaterialCalendarItem;
}
