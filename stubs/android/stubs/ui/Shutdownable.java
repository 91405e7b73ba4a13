package stubs.ui;

/**
 * Stand-in: an unidentified library interface that the R8-merged unnamed.DeviceVendor implements
 * with a no-op; only the member it implements.
 */
public interface Shutdownable {
    void shutdown();
}
