/*
 * Wraps an HTTP response body source and counts the bytes read. It throws ProtocolException when
 * more bytes arrive than the declared content length, and a length of -1 disables that limit. The
 * body's end is reported to the Exchange through wrapFailure, which hasFailed limits to a single
 * report. That end may come from reaching the length, from end of stream, from close, or from an
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.internal.connection.Exchange;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * Count the bytes received so we can detect unexpected extra bytes (protocol error).
 */
public final class LengthCheckingSource extends ForwardingSource {
    public long bytesRead;
    public boolean hasFailed;
    public boolean closed;
    public final Exchange exchange;
    public boolean firstRead;

    public final long contentLength;

    public LengthCheckingSource(Exchange exchange, Source delegate, long contentLength) {
        super(delegate);
        this.exchange = exchange;
        this.contentLength = contentLength;
        this.firstRead = true;
        // An empty body is complete before any read, so the exchange is told at once.
        if (contentLength == 0) {
            wrapFailure(null);
        }
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        if (this.closed) {
            Preconditions.throwCheckFailure("closed");
            return 0L;
        }

        try {
            long read = delegate().read(sink, byteCount);
            if (this.firstRead) {
                this.firstRead = false;
            }
            // At end of stream, completion is reported and -1 is passed on unchanged.
            if (read == -1) {
                wrapFailure(null);
                return -1L;
            }
            long totalBytesRead = this.bytesRead + read;
            long expected = this.contentLength;
            // The check uses the new running total. For a length of 100, reads of 60 and then 50
            // fail on the second read with "received 110", while a total of exactly 100 reports
            // completion.
            if (expected != -1 && totalBytesRead > expected) {
                throw new ProtocolException("expected " + expected + " bytes but received " + totalBytesRead);
            }
            this.bytesRead = totalBytesRead;
            if (totalBytesRead == expected) {
                wrapFailure(null);
            }
            return read;
        } catch (IOException e) {
            // The exception, as returned by bodyComplete, is rethrown unchecked because read does
            // not declare IOException.
            throw sneakyThrow(wrapFailure(e));
        }
    }

    public final IOException wrapFailure(IOException e) {
        // After the first call, later calls return their exception unchanged without calling
        // bodyComplete again.
        if (this.hasFailed) {
            return e;
        }
        this.hasFailed = true;
        if (e == null && this.firstRead) {
            this.firstRead = false;
        }
        return this.exchange.bodyComplete(this.bytesRead, true, false, e);
    }

    @Override
    public void close() throws IOException {
        if (this.closed) {
            return;
        }
        // closed is set before the delegate is closed, so a second close returns at once and later
        // reads fail the closed check.
        this.closed = true;
        try {
            super.close();
            wrapFailure(null);
        } catch (IOException e) {
            throw wrapFailure(e);
        }
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
