/*
 * Stand-in (not the library): the internals of coil's disk cache (coil.disk.DiskLruCache, internal
 * to coil-base 2.x) that the R8-merged cleanup lambda in SuspendTaskRunner (kind 0) touches. The
 * app never runs that kind; these members only let it compile. Only the members it calls.
 */
package unnamed;

import okio.BufferedSink;

public class ChainOwner {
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
