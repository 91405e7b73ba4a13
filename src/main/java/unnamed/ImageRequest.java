/*
 * Holds one image load's settings as final fields, set by a single constructor and compared by
 * value. equals checks every field, using == for enum values and Assertions.areEqual for fields
 * that may be null. hashCode folds the fields into an int with base 31.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;

import coil.request.CachePolicy;
import coil.request.DefaultRequestOptions;
import coil.request.DefinedRequestOptions;
import coil.request.Parameters;
import coil.request.Tags;
import coil.size.Precision;
import coil.size.Scale;
import coil.size.SizeResolver;
import coil.target.ImageViewTarget;
import coil.transition.Transition;

import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.Headers;

import stubs.lib.coil.Util;

public final class ImageRequest {
    public final Context context;
    public final Object data;
    public final ImageViewTarget target;
    public final Bitmap.Config config;
    public final Precision colorSpace;
    public final List transformations;
    public final Transition.Factory size;
    public final Headers parameters;
    public final Tags headers;
    public final boolean allowHardware;
    public final boolean allowRgb565;
    public final boolean premultipliedAlpha;
    public final boolean bypassMemoryCache;
    public final CachePolicy memoryCachePolicy;
    public final CachePolicy diskCachePolicy;
    public final CachePolicy networkCachePolicy;
    public final CoroutineDispatcher placeholder;
    public final CoroutineDispatcher error;
    public final CoroutineDispatcher fallback;
    public final CoroutineDispatcher overlay;
    public final Lifecycle lifecycle;
    public final Scale precision;
    public final SizeResolver scale;
    /**
     * Width and height may be null; hashCode then counts 0 for them.
     */
    public final Integer width;
    public final Integer height;
    public final Parameters options;
    public final DefaultRequestOptions tags;
    public final DefinedRequestOptions extras;

    /**
     * Parameter order differs from field order in two places: scale comes before precision, and
     * extras before tags. Callers must follow this signature's order, and the body stores each
     * argument by name.
     */
    public ImageRequest(Context context, Object data, ImageViewTarget target, Bitmap.Config config, Precision colorSpace, List transformations, Transition.Factory size, Headers parameters, Tags headers, boolean allowHardware, boolean allowRgb565, boolean premultipliedAlpha, boolean bypassMemoryCache, CachePolicy memoryCachePolicy, CachePolicy diskCachePolicy, CachePolicy networkCachePolicy, CoroutineDispatcher placeholder, CoroutineDispatcher error, CoroutineDispatcher fallback, CoroutineDispatcher overlay, Lifecycle lifecycle, SizeResolver scale, Scale precision, Parameters options, Integer width, Integer height, DefinedRequestOptions extras, DefaultRequestOptions tags) {
        this.context = context;
        this.data = data;
        this.target = target;
        this.config = config;
        this.colorSpace = colorSpace;
        this.transformations = transformations;
        this.size = size;
        this.parameters = parameters;
        this.headers = headers;
        this.allowHardware = allowHardware;
        this.allowRgb565 = allowRgb565;
        this.premultipliedAlpha = premultipliedAlpha;
        this.bypassMemoryCache = bypassMemoryCache;
        this.memoryCachePolicy = memoryCachePolicy;
        this.diskCachePolicy = diskCachePolicy;
        this.networkCachePolicy = networkCachePolicy;
        this.placeholder = placeholder;
        this.error = error;
        this.fallback = fallback;
        this.overlay = overlay;
        this.lifecycle = lifecycle;
        this.scale = scale;
        this.precision = precision;
        this.options = options;
        this.width = width;
        this.height = height;
        this.extras = extras;
        this.tags = tags;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageRequest)) {
            return false;
        }
        ImageRequest imageRequest = (ImageRequest) obj;
        // Fields compared with == are enums or Bitmap.Config constants, so identity is value
        // equality. data, headers, scale, options and extras call equals directly and must be
        // non-null on this side. The rest go through Assertions.areEqual.
        return Assertions.areEqual(this.context, imageRequest.context) && this.data.equals(imageRequest.data) && Assertions.areEqual(this.target, imageRequest.target) && this.config == imageRequest.config && this.colorSpace == imageRequest.colorSpace && Assertions.areEqual(this.transformations, imageRequest.transformations) && Assertions.areEqual(this.size, imageRequest.size) && Assertions.areEqual(this.parameters, imageRequest.parameters) && this.headers.equals(imageRequest.headers) && this.allowHardware == imageRequest.allowHardware && this.allowRgb565 == imageRequest.allowRgb565 && this.premultipliedAlpha == imageRequest.premultipliedAlpha && this.bypassMemoryCache == imageRequest.bypassMemoryCache && this.memoryCachePolicy == imageRequest.memoryCachePolicy && this.diskCachePolicy == imageRequest.diskCachePolicy && this.networkCachePolicy == imageRequest.networkCachePolicy && Assertions.areEqual(this.placeholder, imageRequest.placeholder) && Assertions.areEqual(this.error, imageRequest.error) && Assertions.areEqual(this.fallback, imageRequest.fallback) && Assertions.areEqual(this.overlay, imageRequest.overlay) && Assertions.areEqual(this.width, imageRequest.width) && Assertions.areEqual(this.height, imageRequest.height) && Assertions.areEqual(this.lifecycle, imageRequest.lifecycle) && this.scale.equals(imageRequest.scale) && this.precision == imageRequest.precision && this.options.equals(imageRequest.options) && this.extras.equals(imageRequest.extras) && Assertions.areEqual(this.tags, imageRequest.tags);
    }

    @Override
    public int hashCode() {
        // Powers of 31 stand in for slots that add nothing to the hash.
        int iHashCode = ((this.context.hashCode() * 31) + this.data.hashCode()) * 31;
        ImageViewTarget requestTarget = this.target;
        // The target counts its view's hash, or 0 when it is absent. 923521 is 31^4, the same as
        // four *31 steps with zero slots in between.
        int iHashCode2 = (((iHashCode + (requestTarget != null ? requestTarget.getView().hashCode() : 0)) * 923521) + this.config.hashCode()) * 961;
        // 961 and 29791 are 31^2 and 31^3; for example, x * 961 equals (x * 31 + 0) * 31.
        int hashCode = (((iHashCode2 + this.colorSpace.hashCode()) * 29791) + this.transformations.hashCode()) * 31;
        int iHashCode3 = ((((hashCode + this.size.hashCode()) * 31) + this.parameters.hashCode()) * 31) + this.headers.hashCode();
        // The four booleans are folded in order through Util.mixBoolean, each with multiplier 31.
        int result = Util.mixBoolean(Util.mixBoolean(Util.mixBoolean(Util.mixBoolean(iHashCode3 * 31, 31, this.allowHardware), 31, this.allowRgb565), 31, this.premultipliedAlpha), 31, this.bypassMemoryCache);
        // From here each field is added and the sum multiplied by 31. Int overflow simply wraps,
        // and the hash relies on that.
        result = (this.memoryCachePolicy.hashCode() + result) * 31;
        result = (this.diskCachePolicy.hashCode() + result) * 31;
        result = (this.networkCachePolicy.hashCode() + result) * 31;
        result = (this.placeholder.hashCode() + result) * 31;
        result = (this.error.hashCode() + result) * 31;
        result = (this.fallback.hashCode() + result) * 31;
        result = (this.overlay.hashCode() + result) * 31;
        result = (this.lifecycle.hashCode() + result) * 31;
        result = (this.scale.hashCode() + result) * 31;
        result = (this.precision.hashCode() + result) * 31;
        // The multiplier 961 leaves one empty slot between options and width.
        result = (this.options.hashCode() + result) * 961;
        Integer widthValue = this.width;
        // A null width or height counts 0 instead of a hash.
        result = (result + (widthValue != null ? widthValue.hashCode() : 0)) * 961;
        Integer heightValue = this.height;
        // 923521 (31^4) again leaves three empty slots between height and extras.
        result = (result + (heightValue != null ? heightValue.hashCode() : 0)) * 923521;
        result = (this.extras.hashCode() + result) * 31;
        // tags is added with no trailing multiply, which ends the fold.
        return this.tags.hashCode() + result;
    }
}
