package stubs.lib;

/**
 * Stand-in: unidentified library list interface (R8 residue) that unnamed.DoubleList and
 * unnamed.MutableListBase implement; its members are unknown.
 */
public interface DoubleListApi {
}
