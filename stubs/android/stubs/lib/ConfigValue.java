package stubs.lib;

/**
 * Stand-in: unidentified library value type (R8 residue) boxed by unnamed.ValueHolder; its members
 * are unknown.
 */
public final class ConfigValue {
}
