package stubs.screen

import android.media.Image
import android.media.ImageReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowNativeImageReader

/**
 * Stand-in (test shadow): Robolectric's ImageReader never receives what is drawn into its Surface
 * (its native queue hands out empty images, endlessly). This one hands out the frames the screen
 * stand-in ([ScreenStandIn.mirrorInto]) composes for the reader's Surface, and null when none is
 * queued, as the platform reader does; everything else stays Robolectric's native reader.
 */
@Implements(value = ImageReader::class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
class ShadowScreenImageReader : ShadowNativeImageReader() {
    @RealObject
    private lateinit var reader: ImageReader

    @Implementation
    protected fun acquireLatestImage(): Image? = ScreenStandIn.nextFrame(reader.surface, reader.width, reader.height)

    /**
     * This behaves the same as acquireLatestImage here; the platform returns the oldest queued
     * frame rather than the newest.
     */
    @Implementation
    protected fun acquireNextImage(): Image? = ScreenStandIn.nextFrame(reader.surface, reader.width, reader.height)
}
