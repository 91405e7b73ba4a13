/*
 * Suspend and plain extension functions that do the app's background work. They retry a sync or
 * trial request once, reload hero selections from the local database, download and install
 * updates, capture and classify a screen frame, set up the overlay's dependencies, and sync the
 * profile, update-check and account-deletion flows. Network and database calls run on the IO
 * dispatcher, bitmap work runs on Default, and the results are written back into the receivers'
 * fields before their UI refresh method is called. CoroutineTask lets a caller pick one of five of
 * these functions by an integer kind and run it as a suspend lambda.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dewise.assistant.R
import com.quaretro.assistant.AuthActivity
import com.quaretro.assistant.HeroSwipeActivity
import com.quaretro.assistant.MainActivity
import com.quaretro.assistant.OverlayService
import com.quaretro.assistant.ProfileActivity
import com.quaretro.assistant.SettingsActivity
import com.quaretro.assistant.data.api.RetrofitClient.INSTANCE as RetrofitClient
import com.quaretro.assistant.data.local.AppDatabase.Companion as AppDatabase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** CoroutineTask.kt — continuation-based units of deferred work. */

// --- SyncCoordinator ---
internal suspend fun SyncCoordinator.runSync() = run {
        // Fetches once and retries at most once. A Fresh snapshot that shouldRetry accepts is
        // dropped and a second fetch is handled, whatever that fetch returns.
        val snapshot = fetch()
        if (snapshot is Fresh && shouldRetry(snapshot.snapshot, snapshot.body)) {
            handleFreshSnapshot(fetch())
        } else {
            handleFreshSnapshot(snapshot)
        }
    }

// --- BillingConnection ---
internal suspend fun BillingConnection.consumeTrial(deviceId: String): Boolean {
        try {
            var response = RetrofitClient.getV1Instance().consumeTrial(createTrialRequest(deviceId))
            // A failed response is retried only if shouldRetry accepts its code and error body. It
            // also needs a successful token refresh, and if the refresh fails the function returns
            // false without sending a second request.
            if (!response.isSuccessful && syncCoordinator.shouldRetry(response.code(), response.errorBody()?.string())) {
                if (!syncCoordinator.refreshToken()) return false
                response = RetrofitClient.getV1Instance().consumeTrial(createTrialRequest(deviceId))
            }

            val body = response.body()
            // A success status with a null body still counts as a rejection and falls through to
            // the warning below.
            if (response.isSuccessful && body != null) {
                // Обновляем кэш
                val serverRemaining = body.remainingTrials
                securePrefs.prefs.edit().putInt("server_trials_left", serverRemaining).apply()
                // Clearing the cached subscription and resetting its timestamp to zero together
                // drop the stale entitlement after the server count changes.
                cachedSubscription = null
                cachedAt = 0L
                return true
            }

            Log.w("EntitlementManager", "Сервер отклонил списание trial: ${response.code()}")
            return false
        } catch (error: Exception) {
            Log.e("EntitlementManager", "Сеть недоступна при списании trial", error)
            return false
        }
    }

// --- HeroSwipeActivity ---
private suspend fun HeroSwipeActivity.reloadHeroes() {
        val entities = withContext(Dispatchers.IO) {
            AppDatabase.getInstance(this@reloadHeroes).heroDao().getAllHeroes()
        }
        // The sort gives a stable order by id whatever order the DAO returns.
        heroes = entities.sortedBy { it.id }

        val heroIds = entities.mapTo(mutableSetOf()) { it.id }
        // Selections are pruned to heroes that still exist. Example: heroes {1,2,3}, blacklist
        // {3,9} becomes {3}, allowed is {1,2}, and preferred {2,3} becomes {2}, so no hero stays
        // both banned and preferred.
        blacklistIds.retainAll(heroIds)
        val allowedIds = if (blacklistIds.isEmpty()) heroIds else heroIds.filterTo(mutableSetOf()) { it !in blacklistIds }
        preferredIds.retainAll(allowedIds)

        // Enforce Max 20
        if (blacklistIds.size > HeroPools.MAX_BANS) {
            // Keeps the first MAX_BANS ids in the set's iteration order. This runs after preferred
            // was pruned, so ids dropped here do not return to preferred.
            blacklistIds.retainAll(blacklistIds.take(HeroPools.MAX_BANS).toSet())
        }

        // The pruned sets are saved before refresh redraws from them.
        saveSelections()
        refresh()
    }

// --- MainActivity ---
private suspend fun MainActivity.startUpdate(release: UpdateInfo) {
        val result = AppUpdater.downloadUpdate(this@startUpdate, release)
        if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked. On failure the error
            // detail is dropped and only a toast is shown.
            AppUpdater.installApk(this@startUpdate, result.getOrThrow())
        } else {
            Toast.makeText(this@startUpdate, R.string.settings_check_updates_error, Toast.LENGTH_SHORT).show()
        }
    }

// --- OverlayService ---
internal suspend fun OverlayService.captureAndAnalyze() {
        try {
            // A preparation failure is swallowed so a stale reader can still deliver a frame.
            withContext(Dispatchers.Default) {
                prepareCapture()
            }
        } catch (e: Exception) {
            // A failed preparation does not stop the capture attempt
        }
        // Each of up to three acquire attempts is preceded by a wait: 150 ms, 200 ms more, then
        // 200 ms after re-initializing. In the worst case that is 550 ms plus re-init time before
        // onCaptureFailed.
        delay(150)
        try {
            // Use acquireLatestImage to get the most recent frame and release older ones
            var image = imageReader?.acquireLatestImage()
            if (image == null) {
                delay(200)
                image = imageReader?.acquireLatestImage()
            }

            if (image != null) {
                val bitmap = try {
                    // The finally closes the image even if the conversion throws.
                    withContext(Dispatchers.Default) { imageToBitmap(image!!) }
                } finally {
                    image.close() // Close at once, on any outcome, to free up the buffer for the reader
                }
                // join makes this function wait for classification to finish in processingScope,
                // so the finally below runs only after processing.
                processingScope.launch {
                    processBitmap(bitmap)
                }.join()
            } else {
                Log.e("OverlayService", "Failed to capture image: image is null. Re-initializing capture resources...")
                initCaptureResources()
                delay(200)
                image = imageReader?.acquireLatestImage()
                if (image == null) {
                    // The failure callback is posted to the main thread because it may touch UI.
                    withContext(Dispatchers.Main) {
                        onCaptureFailed()
                    }
                } else {
                    val bitmap = try {
                        withContext(Dispatchers.Default) { imageToBitmap(image!!) }
                    } finally {
                        image.close()
                    }
                    processingScope.launch {
                        processBitmap(bitmap)
                    }.join()
                }
            }
        } catch (e: CancellationException) {
            Log.d("OverlayService", "Manual analysis cancelled")
        } catch (e: Exception) {
            Log.e("OverlayService", "Capture error", e)
        } finally {
            // Runs on every outcome, including cancellation, so capture is always unpaused and the
            // HUD is redrawn.
            capturePaused = false
            updateHud()
        }
    }

// --- OverlayService ---
internal suspend fun OverlayService.initDependencies() {

        try {
            val database = withContext(Dispatchers.IO) {
                AppDatabase.getInstance(this@initDependencies)
            }
            heroDao = database.heroDao()
            // The engine gets the hero, relation and feedback DAOs from the same database
            // instance.
            recommendationEngine = RecommendationEngine(
                database.heroDao(),
                database.relationDao(),
                database.feedbackDao()
            )

            // Initialize the ONNX model in background thread
            try {
                // The classifier is built on the IO thread. isModelReady and the layout update
                // follow only a successful construction.
                classifier = withContext(Dispatchers.IO) {
                    HeroRoleClassifier(this@initDependencies)
                }
                isModelReady = true
                Log.d("OverlayService", "HeroClassifier initialized successfully")
                updateOverlayLayout()
            } catch (e: Throwable) {
                // The service stopping mid-load is no failure of the model: no toast then.
                if (e is CancellationException) throw e
                Log.e("OverlayService", "HeroClassifier init failed", e)
                // The error text falls back to the class name when the throwable has no message.
                modelInitError = e.message ?: e.javaClass.simpleName
                Toast.makeText(
                    this@initDependencies,
                    getString(R.string.error_model_init_failed),
                    Toast.LENGTH_LONG
                ).show()
            }

            // Heroes are loaded and registered even when the model failed, because that failure
            // was handled by the inner catch.
            val allHeroes = withContext(Dispatchers.IO) { database.heroDao().getAllHeroes() }

            HeroRegistry.registerHeroes(allHeroes.mapTo(ArrayList()) { HeroNameEntry(it.id, it.displayName) })
            // The logged count is whatever HeroCatalog.loadHeroes returns for the cached heroes.
            Log.d("OverlayService", "Словарь: серверные факты из кэша наложены на ${HeroCatalog.loadHeroes(allHeroes)} записей")
        } catch (e: Exception) {
            Log.e("OverlayService", "Failed to initialize service dependencies", e)
        }
    }

// --- OverlayService ---
internal suspend fun OverlayService.processBitmap(bitmap: Bitmap) {
        processClassification(bitmap, false, null, null, null)
    }

// --- OverlayService ---
internal fun OverlayService.setBadgeText(text: String, color: Int) {
        // Both fields are set before updateHud so the HUD never draws a new text with an old
        // color.
        badgeText = text
        badgeTextColor = color
        updateHud()
    }

// --- ProfileActivity ---
private suspend fun ProfileActivity.syncProfile() {
        // Each request fails independently to null. Only when both fail does the sync stop without
        // touching stored data.
        val fetched = try {
            withContext(Dispatchers.IO) { fetchUserProfile() }
        } catch (e: Exception) {
            null
        }
        // Свежий статус подписки имеет приоритет над снимком профиля.
        val subscriptionSnapshot = try {
            withContext(Dispatchers.IO) { RetrofitClient.getV1Instance().getSubscriptionStatus() }
        } catch (e: Exception) {
            null
        }
        if (fetched == null && subscriptionSnapshot == null) return

        // A blank or missing user id leaves the stored account id unchanged.
        fetched?.userId?.takeIf { it.isNotBlank() }?.let {
            profileStore.prefs.edit().putString("account_user_id", it).apply()
        }

        // The precedence is subscription status, then profile, then the stored flag. Example: if
        // the subscription request failed and the profile says premium, the result is true.
        val isPremium = subscriptionSnapshot?.premiumStatus ?: fetched?.isPremium ?: profileStore.isPro
        val expiresAt = subscriptionSnapshot?.expiresAt ?: fetched?.subscriptionExpiration
        // Пустой ответ не затирает ранее сохранённые поля.
        profileStore.saveProfile(
            fetched?.email ?: profileStore.prefs.getString("profile_email", null),
            fetched?.provider ?: profileStore.prefs.getString("profile_provider", null),
            fetched?.linkedDevicesCount ?: profileStore.prefs.getInt("profile_devices", -1),
            expiresAt ?: profileStore.prefs.getString("profile_sub_expires", null)
        )
        // The Pro flag is written after saveProfile so that bindProfile sees both.
        profileStore.isPro = isPremium
        bindProfile()
    }

// --- SettingsActivity ---
private suspend fun TextView.checkForUpdates(settings: SettingsActivity) {
        try {
            // Exceptions from fetchAppUpdate propagate to the caller. The finally still clears
            // updateChecking so another check can start.
            when (val result = fetchAppUpdate()) {
                UpdateUnavailable -> text = settings.getString(R.string.settings_check_updates_error)
                NoUpdate -> text = settings.getString(R.string.settings_check_updates_none)
                is UpdateAvailable -> {
                    text = settings.getString(R.string.settings_check_updates_available, result.info.release.versionName)
                    // The dialog opens only when an update is available, after the status text is
                    // set.
                    settings.showUpdateDialog(result.info)
                }
            }
        } finally {
            settings.updateChecking = false
        }
    }

// --- SettingsActivity ---
private suspend fun SettingsActivity.deleteAccount(btn: View) {
        val success = try {
            withContext(Dispatchers.IO) {
                // Only an HTTP success counts. Any exception, or a non-success code, leads to the
                // failure branch.
                RetrofitClient.getV1Instance().deleteAccount().isSuccessful
            }
        } catch (e: Exception) {
            false
        }

        if (success) {
            // Local state is reset before navigation. The new-task and clear-task flags remove
            // this activity's back stack so the user lands on sign-in.
            securePrefs.resetPreservingIds()
            val intent = Intent(this, AuthActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            finish()
        } else {
            // Restores the button's interactive state and opacity so the user can try again.
            deleting = false
            btn.isClickable = true
            btn.alpha = 1.0f
            showToast(getString(R.string.delete_account_error))
        }
    }

/**
 * The Java callers' handle on this file's functions: a coroutine body (launched on the caller's
 * lifecycleScope) that runs the function numbered by kind, in file order; target and owner are
 * its receiver and argument.
 */
class CoroutineTask(
    private val target: Any,
    private val owner: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * This constructor leaves owner null, so it only suits kinds that cast just the target: 2 and
     * 8.
     */
    constructor(target: Any, completion: Continuation<*>?, kind: Int) : this(target, null, completion, kind)

    /**
     * The scope is unused. A kind outside the five listed does nothing, and a target or owner of
     * the wrong type throws ClassCastException at the cast.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            2 -> (target as HeroSwipeActivity).reloadHeroes()
            3 -> (owner as MainActivity).startUpdate(target as UpdateInfo)
            8 -> (target as ProfileActivity).syncProfile()
            10 -> (target as TextView).checkForUpdates(owner as SettingsActivity)
            11 -> (owner as SettingsActivity).deleteAccount(target as View)
        }
    }
}
