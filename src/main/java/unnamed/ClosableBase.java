package unnamed;

import java.io.Closeable;

public abstract class ClosableBase extends BaseResource implements Closeable {

    static {
        // Dereferences BaseResource.Companion when this class initializes, so a null value fails
        // here.
        BaseResource.Companion.getClass();
    }
}
