package stubs.ui;

import android.content.Context;

import coil.ImageLoader;

/**
 * Stand-in: the R8-merged helper named Assertions as unnamed.DeviceVendor calls it: coil's private
 * Coil.newImageLoader, which builds the default loader (the app is no ImageLoaderFactory).
 */
public final class Assertions {
    public static ImageLoader createSingleton(Context context) {
        // Unlike coil's newImageLoader, no ImageLoaderFactory is consulted; each call builds a new
        // default loader.
        return new ImageLoader.Builder(context).build();
    }
}
