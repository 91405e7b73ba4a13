/*
 * Holds a lock object, a pending list and a running flag; the constructor null-checks the
 * executor, then creates the lock and list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function0;

public final class SerialExecutor {
    public final Object lock;
    public final ArrayList pending;
    public boolean running;

    public SerialExecutor(Executor executor, Function0 taskCallback) {
        executor.getClass();
        this.lock = new Object();
        this.pending = new ArrayList();
    }
}
