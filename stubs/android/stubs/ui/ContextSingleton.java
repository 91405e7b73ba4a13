package stubs.ui;

import coil.ImageLoader;

/**
 * Stand-in: unnamed.DeviceVendor's name for coil's app-wide ImageLoader (the singleton of
 * coil.Coil); it holds the real loader.
 */
public final class ContextSingleton {
    public final ImageLoader imageLoader;

    public ContextSingleton(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
