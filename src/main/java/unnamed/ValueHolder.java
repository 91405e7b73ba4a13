/*
 * Mutable box for one ConfigValue; the field stays null until assigned.
 */
package unnamed;

import stubs.lib.ConfigValue;

public final class ValueHolder {
    public ConfigValue value;
}
