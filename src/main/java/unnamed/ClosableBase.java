package unnamed;

import java.io.Closeable;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class ClosableBase extends CoroutineDispatcher implements Closeable {

    static {
        // Dereferences CoroutineDispatcher.Key when this class initializes, so a null value fails
        // here.
        CoroutineDispatcher.Key.getClass();
    }
}
