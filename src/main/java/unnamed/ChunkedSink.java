/*
 * Frames a request body in HTTP chunked encoding on a connection's shared sink. Each write emits
 * one chunk, and flush passes through until the sink is closed. Close runs once: it writes the
 * terminating chunk, detaches the timeout and sets the connection's state to 3.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

import stubs.lib.HttpConnection;

public final class ChunkedSink implements Sink {
    public boolean closed;
    public final ForwardingTimeout timeout;
    public final HttpConnection connection;

    public ChunkedSink(HttpConnection connection) {
        this.connection = connection;
        this.timeout = new ForwardingTimeout(connection.sink.timeout());
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public synchronized void close() throws IOException {
        if (this.closed) {
            return;
        }
        this.closed = true;
        // A zero-length chunk ends the chunked body.
        this.connection.sink.writeUtf8("0\r\n\r\n");
        // Swaps in Timeout.NONE, then clears the old delegate's deadline and timeout, so later
        // users of the connection sink do not inherit them.
        Timeout oldDelegate = this.timeout.delegate();
        this.timeout.setDelegate(Timeout.NONE);
        oldDelegate.clearDeadline();
        oldDelegate.clearTimeout();
        this.connection.state = 3;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        BufferedSink buffer = this.connection.sink;
        if (this.closed) {
            Preconditions.throwCheckFailure("closed");
            return;
        }
        // An empty write is skipped, because a zero-length chunk would be read as the end of the
        // body.
        if (byteCount == 0) {
            return;
        }
        // Example: 26 bytes are framed as "1a\r\n", then the bytes, then "\r\n".
        buffer.writeHexadecimalUnsignedLong(byteCount);
        buffer.writeUtf8("\r\n");
        buffer.write(source, byteCount);
        buffer.writeUtf8("\r\n");
    }

    @Override
    public synchronized void flush() throws IOException {
        if (this.closed) {
            return;
        }
        this.connection.sink.flush();
    }
}
