package stubs.ui;

/**
 * Stand-in: an unidentified library predicate that the R8-merged unnamed.DeviceVendor implements
 * (returns true); only the member it implements.
 */
public interface ConditionCheck {
    boolean isSupported();
}
