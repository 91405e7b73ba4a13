package stubs.lib;

import okio.BufferedSink;

/**
 * Stand-in: the private state of coil's DiskLruCache (internal to coil) that its journal error
 * lambda (unnamed.TypedLambda, default kind) and its cleanup lambda (unnamed.SuspendTaskRunner,
 * kind 0) touch.
 */
public class ChainOwner {
    public boolean loggedWarning;
    /** The cache has been opened (coil: initialized). */
    public boolean running;
    public boolean closed;
    /** Journal operations since the last rewrite (coil: operationsSinceRewrite). */
    public int pollIntervalMs;
    /** coil: mostRecentTrimFailed. */
    public boolean ioFailed;
    /** coil: mostRecentRebuildFailed. */
    public boolean flushFailed;
    /** coil: journalWriter. */
    public BufferedSink writer;

    /** coil: trimToSize(); nothing is cached here. */
    public void reconnect() {
    }

    /** coil: writeJournal(); there is no journal here. */
    public void flush() {
    }
}
