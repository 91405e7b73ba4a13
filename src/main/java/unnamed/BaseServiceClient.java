package unnamed;

public abstract class BaseServiceClient extends com.google.android.gms.common.internal.a {
    protected BaseServiceClient() {
        // Passes null or 0 for every argument of the superclass constructor.
        super(null, null, 0, null, null, null, 0);
    }
}
