package stubs.lib;

/**
 * Stand-in: unidentified library type (R8 residue) held by unnamed.ConfigHolder; its members are
 * unknown.
 */
public final class Config {
}
