package stubs.ui;

/**
 * Stand-in: unnamed.DeviceVendor's name for okhttp's ResponseBody in its copy of retrofit's
 * Unit response-body converter; only close() is used.
 */
public interface ApiBody {
    void close();
}
