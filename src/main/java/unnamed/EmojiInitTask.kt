/*
 * A Runnable that sets up EmojiCompat from the default config.
 */
package unnamed

import android.content.Context
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat

/**
 * Initialises EmojiCompat off the main thread (MainActivity's emoji warm-up). Without a
 * downloadable emoji font provider on the device nothing is set up and text keeps the system emoji.
 */
class EmojiInitTask(@JvmField val context: Context, @Suppress("UNUSED_PARAMETER") kind: Int) : Runnable {
    override fun run() {
        // The config is null when no font provider is found, and then init is skipped.
        DefaultEmojiCompatConfig.create(context)?.let { EmojiCompat.init(it) }
    }
}
