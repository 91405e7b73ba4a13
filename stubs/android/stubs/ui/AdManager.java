package stubs.ui;

import androidx.core.util.Preconditions;

/**
 * Stand-in: unnamed.DeviceVendor's name for the argument checks of material's CalendarItemStyle
 * (androidx.core.util.Preconditions); each member delegates to it.
 */
public final class AdManager {
    public static void checkArgument(String message, boolean expression) {
        Preconditions.checkArgument(expression, message);
    }

    public static void checkNonNegative(int value) {
        Preconditions.checkArgumentNonnegative(value);
    }
}
