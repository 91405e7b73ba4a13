/*
 * Holds the metadata of a cached HTTP response (send and receive times, whether a body exists, and
 * the headers) and converts it to and from a line-based text form. One constructor builds it from
 * a live OkHttp Response and writeTo serializes it. The BufferedSource constructor reads back
 * exactly what writeTo wrote, so both must keep the same field order. The two lazy fields are
 * computed on first access by CacheMetadataInitializer with selectors 0 and 1.
 */
package unnamed;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.Headers;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;

import stubs.lib.coil.CacheMetadataInitializer;

public final class CacheMetadata {

    public final long sentAtMillis;

    public final long receivedAtMillis;

    public final boolean hasBody;

    public final Lazy lazyFirst = LazyKt.lazy(new CacheMetadataInitializer(this, 0));

    public final Lazy lazySecond = LazyKt.lazy(new CacheMetadataInitializer(this, 1));

    public final Headers headers;

    /**
     * Expects four lines (sent time, received time, body flag, header count) followed by that many
     * header lines; readUtf8LineStrict throws if the source ends before a newline, and a
     * non-numeric line throws NumberFormatException.
     */
    public CacheMetadata(BufferedSource source) throws IOException {
        this.sentAtMillis = Long.parseLong(source.readUtf8LineStrict(Long.MAX_VALUE));
        this.receivedAtMillis = Long.parseLong(source.readUtf8LineStrict(Long.MAX_VALUE));
        // Any positive number counts as having a body, which covers the 1 or 0 that writeTo emits.
        this.hasBody = Integer.parseInt(source.readUtf8LineStrict(Long.MAX_VALUE)) > 0;
        int readInt = Integer.parseInt(source.readUtf8LineStrict(Long.MAX_VALUE));
        Headers.Builder headersBuilder = new Headers.Builder();
        for (int i = 0; i < readInt; i++) {
            String line = source.readUtf8LineStrict(Long.MAX_VALUE);
            // With the colon at index 12 in "Content-Type: text/html", the name becomes
            // "Content-Type" and the text after the colon, " text/html", is passed to the builder
            // as the value.
            int colonIndex = StringUtils.indexOf(line, ':', 0, 6);
            if (colonIndex == -1) {
                Preconditions.fail("Unexpected header: ".concat(line));
                throw null;
            }
            String rawName = line.substring(0, colonIndex);
            // Only the name is trimmed here; addUnsafeNonAscii accepts non-ASCII characters that
            // the regular add would reject.
            String name = StringUtils.trim(rawName).toString();
            String value = line.substring(colonIndex + 1);
            headersBuilder.addUnsafeNonAscii(name, value);
        }
        this.headers = headersBuilder.build();
    }

    public final void writeTo(BufferedSink sink) throws IOException {
        sink.writeDecimalLong(this.sentAtMillis);
        // Byte 10 is the newline that ends each line the reading constructor consumes.
        sink.writeByte(10);
        sink.writeDecimalLong(this.receivedAtMillis);
        sink.writeByte(10);
        sink.writeDecimalLong(this.hasBody ? 1L : 0L);
        sink.writeByte(10);
        Headers headers = this.headers;
        sink.writeDecimalLong(headers.size());
        sink.writeByte(10);
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            sink.writeUtf8(headers.name(i));
            sink.writeUtf8(": ");
            sink.writeUtf8(headers.value(i));
            sink.writeByte(10);
        }
    }

    public CacheMetadata(Response response) {
        this.sentAtMillis = response.sentRequestAtMillis();
        this.receivedAtMillis = response.receivedResponseAtMillis();
        // hasBody only records whether the response carried a body object, not its length.
        this.hasBody = response.body() != null;
        this.headers = response.headers();
    }
}
