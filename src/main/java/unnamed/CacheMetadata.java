package unnamed;

public final class CacheMetadata {

    public final long sentAtMillis;

    public final long receivedAtMillis;

    public final boolean hasBody;

    public final LazyValue lazyFirst = LazyUtils.lazy(new CacheMetadataInitializer(this, 0));

    public final LazyValue lazySecond = LazyUtils.lazy(new CacheMetadataInitializer(this, 1));

    public final HeaderList headers;

    /**
     * Reads back what writeTo writes, in the same order: sent time, received time, body flag,
     * header count, then one line per header.
     */
    public CacheMetadata(LineSource source) {
        this.sentAtMillis = Long.parseLong(source.readLine(Long.MAX_VALUE));
        this.receivedAtMillis = Long.parseLong(source.readLine(Long.MAX_VALUE));
        // Any count above zero means a body was present; writeTo only ever writes 1 or 0.
        this.hasBody = Integer.parseInt(source.readLine(Long.MAX_VALUE)) > 0;
        int readInt = Integer.parseInt(source.readLine(Long.MAX_VALUE));
        HeadersBuilder headersBuilder = new HeadersBuilder(16);
        for (int i = 0; i < readInt; i++) {
            String line = source.readLine(Long.MAX_VALUE);
            int colonIndex = StringUtils.indexOf(line, ':', 0, 6);
            // A header line without a colon stops parsing of the whole entry.
            if (colonIndex == -1) {
                ErrorUtils.fail("Unexpected header: ".concat(line));
                throw null;
            }
            String rawName = line.substring(0, colonIndex);
            String name = StringUtils.trim(rawName).toString();
            String value = line.substring(colonIndex + 1);
            headersBuilder.add(name, value);
        }
        this.headers = headersBuilder.build();
    }

    /**
     * Each field ends with byte 10, a newline, so the line-reading constructor can parse it.
     * Reordering the fields here breaks reading.
     */
    public final void writeTo(LineSink sink) {
        sink.writeDecimal(this.sentAtMillis);
        sink.writeByte(10);
        sink.writeDecimal(this.receivedAtMillis);
        sink.writeByte(10);
        sink.writeDecimal(this.hasBody ? 1L : 0L);
        sink.writeByte(10);
        HeaderList headers = this.headers;
        sink.writeDecimal(headers.size());
        sink.writeByte(10);
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            sink.writeText(headers.name(i));
            sink.writeText(": ");
            sink.writeText(headers.value(i));
            sink.writeByte(10);
        }
    }

    public CacheMetadata(NetworkResponse response) {
        this.sentAtMillis = response.sentAtMillis;
        this.receivedAtMillis = response.receivedAtMillis;
        // Only whether a body exists is recorded, not its contents.
        this.hasBody = response.body != null;
        this.headers = response.headers;
    }
}
