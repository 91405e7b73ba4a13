package stubs.lib;

/**
 * Stand-in: unidentified library interface (R8 residue) that unnamed.AbstractDelegateBase
 * implements; its members are unknown.
 */
public interface DelegateContract {
}
