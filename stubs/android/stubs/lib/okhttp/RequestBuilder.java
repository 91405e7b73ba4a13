package stubs.lib.okhttp;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Stand-in: okhttp's Request.Builder as unnamed.Request.newBuilder fills it: the builder's state,
 * which okhttp keeps internal, as plain fields; the flag of its constructor is not used.
 */
public final class RequestBuilder {
    public HttpUrl url;
    public String method;
    public Headers.Builder headers;
    public RequestBody body;
    public Map tags;

    public RequestBuilder(boolean unused) {
    }
}
