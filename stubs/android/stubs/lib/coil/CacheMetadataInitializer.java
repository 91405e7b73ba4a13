package stubs.lib.coil;

import kotlin.jvm.functions.Function0;

import okhttp3.CacheControl;
import okhttp3.MediaType;

import unnamed.CacheMetadata;

/**
 * Stand-in: the two lazy initializers of coil.network.CacheResponse (private lambdas in coil),
 * which unnamed.CacheMetadata (an R8-pruned CacheResponse) passes to lazy: kind 0 parses the
 * cache control of the stored headers, kind 1 their Content-Type (null when absent).
 */
public final class CacheMetadataInitializer implements Function0<Object> {
    private final CacheMetadata owner;
    private final int kind;

    public CacheMetadataInitializer(CacheMetadata owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 0) {
            return CacheControl.parse(owner.headers);
        }
        String contentType = owner.headers.get("Content-Type");
        return contentType != null ? MediaType.parse(contentType) : null;
    }
}
