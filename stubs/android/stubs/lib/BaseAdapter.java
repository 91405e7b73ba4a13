package stubs.lib;

/**
 * Stand-in: unidentified library base class (R8 residue) of unnamed.BaseWithDefault; only the one-
 * int constructor it calls.
 */
public abstract class BaseAdapter {
    protected BaseAdapter(int value) {
    }
}
