/*
 * HTTP request value: url and method are required, headers, body and tags are held as given, and
 * cache directives are parsed from headers on first use. newBuilder copies tags and headers, so
 * the builder's edits to them stay off this request.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import stubs.lib.okhttp.RequestBuilder;

public final class Request {
    public final String method;
    public final Headers headers;
    public final RequestBody body;
    public final HttpUrl url;
    public CacheControl cacheControl;
    public final Map tags;

    public Request(HttpUrl url, String method, Headers headers, RequestBody body, Map tags) {
        // getClass() serves as a null check: a null url or method throws NullPointerException
        // here, while the other arguments are not checked.
        url.getClass();
        method.getClass();
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
    }

    public final CacheControl getCacheControl() {
        // Parsed once and cached; two threads racing here may each parse, but both get values
        // parsed from the same headers.
        CacheControl cacheControl2 = this.cacheControl;
        if (cacheControl2 != null) {
            return cacheControl2;
        }
        CacheControl p = CacheControl.parse(this.headers);
        this.cacheControl = p;
        return p;
    }

    public final RequestBuilder newBuilder() {
        RequestBuilder builder = new RequestBuilder(false);
        builder.tags = new LinkedHashMap();
        builder.url = this.url;
        builder.method = this.method;
        builder.body = this.body;
        // Tags are copied into a fresh LinkedHashMap so builder changes leave this request's map
        // alone; the body object itself is shared.
        builder.tags = this.tags.isEmpty() ? new LinkedHashMap() : new LinkedHashMap(this.tags);
        builder.headers = this.headers.newBuilder();
        return builder;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Request{method=");
        sb.append(this.method);
        sb.append(", url=");
        sb.append(this.url);
        Headers headers2 = this.headers;
        if (headers2.size() != 0) {
            sb.append(", headers=[");
            int i = 0;
            for (Object next : headers2) {
                int i2 = i;
                i = i2 + 1;
                // Guards the header counter against int overflow, as Kotlin's indexed iteration
                // does.
                if (i2 < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Pair pair = (Pair) next;
                String str = (String) pair.getFirst();
                String str2 = (String) pair.getSecond();
                if (i2 > 0) {
                    sb.append(", ");
                }
                sb.append(str);
                sb.append(':');
                sb.append(str2);
            }
            sb.append(']');
        }
        Map map = this.tags;
        if (!map.isEmpty()) {
            sb.append(", tags=");
            sb.append(map);
        }
        sb.append('}');
        String sb2 = sb.toString();
        sb2.getClass();
        return sb2;
    }
}
