package unnamed;

/**
 * Writes a chunked transfer-encoded body: each write becomes one chunk, and close sends the
 * terminating chunk.
 */
public final class ChunkedSink implements Sink {
    public boolean closed;
    public final DelegatingTimeout timeout;
    public final HttpConnection connection;

    public ChunkedSink(HttpConnection connection) {
        this.connection = connection;
        this.timeout = new DelegatingTimeout(connection.sink.timeout());
    }

    @Override
    public IoTimeout timeout() {
        return this.timeout;
    }

    @Override
    public synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        // A zero-length chunk ends the chunked body.
        this.connection.sink.writeString("0\r\n\r\n");
        // The delegate is swapped to NONE before the old one is cleared, so later use of this
        // sink's timeout no longer touches the connection's timeout.
        IoTimeout oldDelegate = this.timeout.delegate;
        this.timeout.delegate = IoTimeout.NONE;
        oldDelegate.clearDeadline();
        oldDelegate.clearTimeout();
        this.connection.state = 3;
    }

    @Override
    public void write(Buffer2 source, long byteCount) {
        BufferedOutput buffer = this.connection.sink;
        if (this.closed) {
            Errors.illegalState("closed");
            return;
        }
        // A zero-length chunk would end the body, so empty writes must send nothing.
        if (byteCount == 0) {
            return;
        }
        // Each chunk is its hex size line, CRLF, the bytes, then CRLF.
        buffer.writeHex(byteCount);
        buffer.writeString("\r\n");
        buffer.write(source, byteCount);
        buffer.writeString("\r\n");
    }

    @Override
    public synchronized void flush() {
        if (this.closed) {
            return;
        }
        this.connection.sink.flush();
    }
}
