package stubs.lib;

/**
 * Stand-in: unidentified library interface (R8 residue) that unnamed.AbstractSimpleNode
 * implements; its members are unknown.
 */
public interface NodeContract {
}
