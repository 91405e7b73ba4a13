/*
 * Static helpers for image loading with Coil types: quiet closing, MIME lookup from a URL's
 * extension, detection of file URIs under android_asset, one RequestManager per ImageView kept in
 * a view tag, and turning a Dimension into pixels. The static block chooses bitmap configs by SDK
 * level and builds an empty Headers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.dewise.assistant.R;

import java.io.Closeable;
import java.util.ArrayList;

import coil.size.Dimension;
import coil.size.Scale;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import okhttp3.Headers;
import stubs.lib.coil.RequestManager;

public abstract class ImageUtils {

    public static final Bitmap.Config[] allowedConfigs;
    public static final Bitmap.Config preferredConfig;
    public static final Headers emptyHeaders;


    /**
     * Checked exceptions from close are swallowed, while runtime exceptions still propagate.
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception unused) {
        }
    }

    public static final String getMimeType(MimeTypeMap mimeTypeMap, String url) {
        if (url != null && !StringUtils.isBlank(url)) {
            // The fragment and then the query are dropped before the extension of the last path
            // segment is taken. Example: "a/b/pic.png?w=1#top" gives "png". A last segment with no
            // '.' gives "". The extension is passed on with its case unchanged.
            String path = StringUtils.substringBeforeLast(StringUtils.substringBeforeLast(url, '#'), '?');
            String extension = StringUtils.substringAfterLast(StringUtils.substringAfterLast(path, '/', path), '.', "");
            return mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        return null;
    }

    public static final boolean isAssetUri(Uri uri) {

        String SCHEME_FILE = "file";
        String ANDROID_ASSET = "android_asset";

        String pathSegment;
        String scheme = uri.getScheme();
        boolean schemeIsFile = Assertions.areEqual(scheme, SCHEME_FILE);

        // Only a file scheme whose first path segment is android_asset counts. A URI with no path
        // segments returns false.
        if (schemeIsFile) {

            pathSegment = (String) CollectionsKt.firstOrNull(uri.getPathSegments());
            if (Assertions.areEqual(pathSegment, ANDROID_ASSET)) {
                return true;
            }
        }

        return false;
    }

    static  {
        int i = Build.VERSION.SDK_INT;
        // From API 26, RGBA_F16 is also allowed and HARDWARE is preferred; older levels use
        // ARGB_8888 only.
        allowedConfigs = i >= 26 ? new Bitmap.Config[]{Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16}
                : new Bitmap.Config[]{Bitmap.Config.ARGB_8888};
        preferredConfig = i >= 26 ? Bitmap.Config.HARDWARE : Bitmap.Config.ARGB_8888;
        ArrayList modifiablePrimitiveList = new ArrayList<>(20);

        // The list is never filled, so the result is Headers with no entries.
        emptyHeaders = Headers.of((String[]) modifiablePrimitiveList.toArray(new String[0]));
    }

    public static final RequestManager getRequestManager(ImageView imageView) {
        RequestManager existing = null;
        // Check if a RequestManager is already attached to the ImageView.
        Object tag = imageView.getTag(R.id.coil_request_manager);
        RequestManager requestManager = tag instanceof RequestManager ? (RequestManager) tag : null;
        // The first tag read takes no lock. On a miss, the view's monitor guards a second read and
        // the create-and-attach step, so callers racing on one view end up sharing one
        // RequestManager, which is also registered for the view's attach and detach events.
        if (requestManager == null) {
            // Check again in case another thread added a RequestManager.
            synchronized (imageView) {
                Object currentTag = imageView.getTag(R.id.coil_request_manager);
                if (currentTag instanceof RequestManager) {
                    existing = (RequestManager) currentTag;
                }
                if (existing == null) {
                    // Set a new RequestManager to listen for attach/detach events.
                    RequestManager newRequestManager =
                            new RequestManager();
                    imageView.addOnAttachStateChangeListener(newRequestManager);
                    imageView.setTag(R.id.coil_request_manager, newRequestManager);
                    existing = newRequestManager;
                }
            }
            return existing;
        }

        return requestManager;
    }

    public static final int getSizeOrDefault(Dimension dimension, Scale sizeMode) {
        if (dimension instanceof Dimension.Pixels) {
            return ((Dimension.Pixels) dimension).px;
        }
        // A non-pixel dimension maps by Scale ordinal: 0 gives Integer.MIN_VALUE, 1 gives
        // Integer.MAX_VALUE, and any other ordinal throws.
        switch (sizeMode.ordinal()) {
            case 0:
                return Integer.MIN_VALUE;
            case 1:
                return Integer.MAX_VALUE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
