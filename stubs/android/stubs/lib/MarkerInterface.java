package stubs.lib;

/**
 * Stand-in: unidentified library interface (R8 residue) that unnamed.BaseWithDefault implements;
 * its members are unknown.
 */
public interface MarkerInterface {
}
