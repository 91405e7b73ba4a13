package stubs.lib;

import okio.BufferedSink;

/**
 * Stand-in: okhttp3.internal.http1.Http1ExchangeCodec, whose sink and state unnamed.ChunkedSink
 * uses and which okhttp keeps private; only those two fields.
 */
public class HttpConnection {
    public BufferedSink sink;
    public int state;
}
