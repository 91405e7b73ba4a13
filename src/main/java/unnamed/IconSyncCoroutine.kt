/*
 * Downloads one hero's icon over HTTP into the icon directory. It sends a stored ETag as a
 * conditional request and compares content hashes so that an identical file is not rewritten.
 * launchIconDownloads starts one run per hero in a coroutine scope. Each run holds a permit of the
 * shared semaphore for its whole body, and all runs share the ETag preferences and the
 * AtomicInteger that counts files actually rewritten. A new download replaces the old file only if
 * the response succeeds, is longer than 100 bytes and starts with the PNG signature.
 */
package unnamed

import android.content.SharedPreferences
import android.util.Log
import com.quaretro.assistant.data.local.HeroEntity
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import okhttp3.OkHttpClient
import okhttp3.Request

class IconSyncCoroutine(
    val semaphore: Semaphore,
    val hero: HeroEntity,
    val iconDir: File,
    val etagPrefs: SharedPreferences,
    val client: OkHttpClient,
    val updatedCount: AtomicInteger
) {
    suspend fun run() {
        // The permit is taken before the try, so the finally releases only a permit this run
        // actually holds.
        semaphore.acquire()
        try {
            // A hero without an image URL ends the run with nothing fetched, and the finally still
            // returns the permit.
            var url = hero.imageUrl ?: return
            // A relative path is appended to the icon host. A leading slash is stripped first, so
            // "/a.png" gives host + "a.png" rather than a doubled slash after the host's own
            // trailing slash.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("/")) url = url.substring(1)
                url = DataSync.iconHost("https://icons-backend.example/") + url
            }

            // A hero missing from the registry is stored as, for example, unknown_42.png. That
            // name is also the ETag key, so file and key stay paired.
            val heroName = HeroRegistry.getHeroName(hero.id) ?: "unknown_${hero.id}"
            val iconFile = File(iconDir, "$heroName.png")
            // A file of 100 bytes or less counts as not cached. No If-None-Match is then sent,
            // which forces a full download.
            val cached = iconFile.exists() && iconFile.length() > 100L
            val etagKey = heroName
            val savedEtag = if (cached) {
                etagPrefs.getString(etagKey, null)
            } else {
                null
            }

            try {
                val reqBuilder = Request.Builder().url(url)
                // The API key header is added only for URLs on the icon host, not for absolute
                // URLs pointing elsewhere.
                if (url.startsWith(DataSync.iconHost("https://icons-backend.example/"))) {
                    reqBuilder.header("X-API-Key", "YOUR_API_KEY")
                }

                if (savedEtag != null) {
                    reqBuilder.header("If-None-Match", savedEtag)
                }

                // use closes the response on every early return. A 304 leaves both the file and
                // the stored ETag untouched.
                client.newCall(reqBuilder.build()).execute().use { resp ->
                    if (resp.code == 304) return

                    if (!resp.isSuccessful) {
                        Log.e("DataSync", "Failed to download icon for $heroName from $url, response code: ${resp.code}")
                        return
                    }

                    val bytes = resp.body?.bytes()
                    if (bytes == null || bytes.size <= 100) {
                        Log.e("DataSync", "Icon for $heroName is empty or too small, keeping previous file")
                        return
                    }

                    // Первые 8 байт должны совпадать с сигнатурой PNG
                    val isPng = bytes.size > 8 && (0..7).all { bytes[it] == DataSync.PNG_SIGNATURE[it] }
                    if (!isPng) {
                        Log.e("DataSync", "Icon for $heroName is not PNG (url=$url), keeping previous file")
                        return
                    }

                    // Вычисляем SHA-256 нового файла
                    val newHash = MessageDigest.getInstance("SHA-256").digest(bytes)

                    // Если файл уже существует — сравниваем хеши
                    var skipSave = false
                    // The existing file is hashed in 8 KiB chunks instead of being read whole. A
                    // matching hash means no write and no increment of the shared counter.
                    if (cached) {
                        val existingHash = MessageDigest.getInstance("SHA-256")
                        val fis = BufferedInputStream(FileInputStream(iconFile), 8192)
                        fis.use { input ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read <= 0) break
                                existingHash.update(buffer, 0, read)
                            }
                        }
                        val oldHash = existingHash.digest()
                        skipSave = oldHash.contentEquals(newHash)
                    }

                    if (!skipSave) {
                        FileOutputStream(iconFile).use { it.write(bytes) }
                        updatedCount.incrementAndGet()
                        Log.d("DataSync", "Icon updated for $heroName from $url (${bytes.size} bytes)")
                    }

                    // Сохраняем ETag, даже если файл не изменился
                    val newEtag = resp.header("ETag")
                    // The ETag is stored even when the write was skipped. A missing or blank ETag
                    // removes the key, so the next run makes an unconditional request.
                    etagPrefs.edit().apply {
                        if (newEtag != null && newEtag.isNotBlank()) {
                            putString(etagKey, newEtag)
                        } else {
                            remove(etagKey)
                        }
                    }.apply()
                }
            } catch (e: Exception) {
                // Network and file errors are logged here and not thrown out of run.
                Log.e("DataSync", "Error downloading icon for $heroName from $url", e)
            }
        } finally {
            semaphore.release()
        }
    }
}

/** Starts one [IconSyncCoroutine] per hero in this scope; the semaphore bounds how many run at once. */
internal fun CoroutineScope.launchIconDownloads(
    heroes: List<*>,
    permits: Semaphore,
    iconDir: File,
    validators: SharedPreferences,
    httpClient: OkHttpClient,
    updated: AtomicInteger
) {
    for (hero in heroes) {
        // The cast to HeroEntity happens inside each launched coroutine, so a wrong element fails
        // only its own coroutine.
        launch { IconSyncCoroutine(permits, hero as HeroEntity, iconDir, validators, httpClient, updated).run() }
    }
}
