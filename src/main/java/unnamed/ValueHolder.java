package unnamed;

/**
 * Mutable one-slot box; value stays null until assigned.
 */
public final class ValueHolder {
    public ConfigValue value;
}
