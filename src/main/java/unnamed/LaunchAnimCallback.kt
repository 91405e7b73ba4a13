/*
 * Invoking it with a bitmap shows that bitmap in the ImageView given at construction, replacing
 * whatever the view showed.
 */
package unnamed

import android.graphics.Bitmap
import android.widget.ImageView

/** Puts a loaded mascot picture into its image view (the home launch image, the tour icon). */
class LaunchAnimCallback(private val imageView: ImageView, @Suppress("UNUSED_PARAMETER") kind: Int) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }
}
