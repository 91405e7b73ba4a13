/*
 * Runs the sign-in screen, which offers two routes: an email address followed by a one-time code,
 * or Google Sign-In. The button handlers switch the form into a loading state and launch
 * coroutines on lifecycleScope that call the imported login and verification functions. The
 * companion's onCodeSendSuccess and onWrongCode take this activity and either move the form to the
 * code step or count down the remaining attempts. The fields codeSent, codeSentAt and attemptsLeft
 * decide which step is shown, how the resend countdown runs and whether the main button is
 * enabled, and they are kept across recreation through the saved instance state. completeSignIn
 * stores tokens and profile data, checks the subscription and opens MainActivity, and a paywall
 * intent extra changes the mascot texts and can open the upgrade screen afterwards.
 */
package com.quaretro.assistant

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.dewise.assistant.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.quaretro.assistant.data.api.ApiV1Service
import com.quaretro.assistant.data.api.RetrofitClient
import com.quaretro.assistant.data.api.SubscriptionStatusResponse
import com.quaretro.assistant.data.api.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.EmojiCache
import unnamed.BaseActivity
import unnamed.LaunchPose
import unnamed.SecurePrefsStore
import unnamed.verifyCode
import unnamed.fetchSubscriptionStatus
import unnamed.loginWithEmail
import unnamed.loginWithGoogle

class AuthActivity : BaseActivity() {

    companion object {
        /**
         * Request code passed to startActivityForResult for the Google chooser and matched again
         * in onActivityResult; results with any other request code are ignored there.
         */
        private const val RC_GOOGLE_SIGN_IN = 9001
        private const val KEY_AUTH_TOKEN = "auth_token"

        /**
         * Sets the timestamp first because showCodeInput starts the resend timer, which measures
         * its 60 s cooldown from codeSentAt; with the timestamp still at zero the resend link
         * would be enabled at once. The attempt budget is refilled to 5 and any previously typed
         * code is cleared.
         */
        fun onCodeSendSuccess(contextActivity: AuthActivity, email: String) {
            contextActivity.codeSentAt = System.currentTimeMillis()
            contextActivity.attemptsLeft = 5
            contextActivity.etCode.setText("")
            contextActivity.showCodeInput(email)
        }

        /**
         * Spends one attempt per rejected code. Starting from 5, the first miss leaves 4 and shows
         * the generic wrong-code text; the second leaves 3 and switches to the attempts-left text
         * with that count; the fifth reaches 0 and sends the form back to the email step with the
         * mascot error.
         */
        fun onWrongCode(contextActivity: AuthActivity) {
            contextActivity.attemptsLeft--
            contextActivity.etCode.setText("")
            if (contextActivity.attemptsLeft <= 0) {
                Toast.makeText(contextActivity, R.string.auth_attempts_exhausted, Toast.LENGTH_LONG).show()
                contextActivity.resetForm(showError = true)
            } else {
                val msg = if (contextActivity.attemptsLeft < 4) {
                    contextActivity.getString(R.string.auth_code_attempts_left, contextActivity.attemptsLeft)
                } else {
                    contextActivity.getString(R.string.auth_code_wrong)
                }
                Toast.makeText(contextActivity, msg, Toast.LENGTH_SHORT).show()
                contextActivity.showDewiError()
                contextActivity.updateMainButtonState()
            }
        }

        fun isValidEmail(email: String): Boolean {
            return email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }

    // ─── Views ────────────────────────────────────────────────────────────────
    private lateinit var etEmail: EditText
    private lateinit var etCode: EditText
    private lateinit var btnMainAction: Button
    private lateinit var btnGoogle: View
    private lateinit var btnLearnPro: Button
    private lateinit var progressBar: ProgressBar
    internal lateinit var dewi: ImageView
    private lateinit var tvDewiReason: TextView
    private lateinit var tvDewiTrial: TextView
    private lateinit var tvEmailHelper: TextView
    private lateinit var tvResend: TextView
    private lateinit var tvChangeEmail: TextView
    private lateinit var tvGoogleLabel: TextView
    private lateinit var ivGoogleLogo: ImageView
    private lateinit var pbGoogle: ProgressBar

    // ─── State ────────────────────────────────────────────────────────────────
    private var isLoading = false
    /**
     * True while the form is in the code step; showCodeInput sets it, resetForm clears it, and the
     * button, loading and mascot-text logic below branch on it.
     */
    internal var codeSent = false
    /** Paywall flag — changes Dewi reason text */
    private var showPaywall = false
    /**
     * Only one countdown exists at a time: startResendTimer cancels the previous one before
     * creating another, and resetForm and onDestroy cancel it too.
     */
    private var resendTimer: CountDownTimer? = null
    private var dewiFloatAnim: ObjectAnimator? = null
    /**
     * Main-looper handler used for the delayed mascot text reset, so its callbacks run on the UI
     * thread; onDestroy drops whatever is still pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Built lazily on first access, so the store is not created during field initialization,
     * before onCreate has run.
     */
    private val authPrefs: SecurePrefsStore by lazy { SecurePrefsStore(this) }
    internal val apiService: ApiV1Service = RetrofitClient.INSTANCE.v1Instance

    /** Время отправки кода (для напоминания и восстановления UI). */
    internal var codeSentAt: Long = 0L
    /**
     * Remaining code tries, counted from 5 down to 0; onCodeSendSuccess and resetForm refill it,
     * and it is saved across recreation.
     */
    internal var attemptsLeft = 5

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        // ── Статус-бар прозрачный — контент идёт под него (edge-to-edge).
        //    Отступы заполняются через WindowInsets ниже.
        val window = window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        val ctrl = WindowInsetsControllerCompat(window, window.decorView)
        // False keeps the status and navigation bar icons light-coloured.
        ctrl.isAppearanceLightStatusBars = false
        ctrl.isAppearanceLightNavigationBars = false

        // Bind views
        val root: View = findViewById(R.id.authRoot)
        // Only top and bottom padding follow the system bars, so left and right padding stay as
        // laid out; the insets are returned as given.
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = bars.top, bottom = bars.bottom)
            insets
        }
        etEmail = findViewById(R.id.etEmail)
        etCode = findViewById(R.id.etCode)
        btnMainAction = findViewById(R.id.btnMainAction)
        btnGoogle = findViewById(R.id.btnGoogle)
        btnLearnPro = findViewById(R.id.btnLearnPro)
        progressBar = findViewById(R.id.progressBar)
        dewi = findViewById(R.id.ivDewiAuth)
        dewi.scaleType = ImageView.ScaleType.FIT_CENTER
        // A 120 dp box converted to pixels, e.g. 360 px at density 3. The pose arrives after
        // onCreate; on the paywall the sad mascot set below stays instead.
        EmojiCache.loadPose(
            imageView = dewi,
            pose = LaunchPose.STAND,
            boxPx = (120 * resources.displayMetrics.density).toInt(),
            onLoaded = { if (!showPaywall) dewi.setImageBitmap(it) }
        )
        dewiFloatAnim = EmojiCache.floatAnimation(dewi, amplitudePx = 6f, periodMs = 2600)
        tvDewiReason = findViewById(R.id.tvDewiReason)
        tvDewiTrial = findViewById(R.id.tvDewiTrial)
        tvEmailHelper = findViewById(R.id.tvEmailHelper)
        tvResend = findViewById(R.id.tvResend)
        tvChangeEmail = findViewById(R.id.tvChangeEmail)
        tvGoogleLabel = findViewById(R.id.tvGoogleLabel)
        ivGoogleLogo = findViewById(R.id.ivGoogleLogo)
        pbGoogle = findViewById(R.id.pbGoogle)

        // Check if paywall context
        showPaywall = intent.getBooleanExtra("show_paywall", false)

        if (showPaywall) {
            // Dewi is disappointed
            dewi.setImageResource(R.drawable.ic_dewi_character_sad)
            tvDewiReason.setText(R.string.auth_dewi_limit)
            tvDewiTrial.setText(R.string.auth_dewi_limit_hope)
            btnLearnPro.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAuthTitle).visibility = View.VISIBLE
        }

        // Skip button
        findViewById<View>(R.id.btnSkipAuth).setOnClickListener {
            // Guest mode is flagged before leaving; finishSignIn writes it back to false once a
            // real login completes.
            getSharedPreferences("app_settings", MODE_PRIVATE).edit().putBoolean("guest_mode", true).apply()
            navigateToMain()
        }

        // Tapping the mascot only shows the temporary error text, which reverts after the delay
        // set in showDewiError.
        dewi.setOnClickListener { showDewiError() }

        // Field listeners → validate button state
        etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Both watchers re-run the enable check on every change, including programmatic
            // setText calls such as clearing the code field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateMainButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateMainButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        btnMainAction.setOnClickListener { onMainAction() }
        btnGoogle.setOnClickListener { signInWithGoogle() }
        btnLearnPro.setOnClickListener { openSubscription() }
        // Resend: the same auth/login request; the server answers 429 within its 60 s window.
        tvResend.setOnClickListener {
            // The email is read again from the field that showCodeInput locked, so the new request
            // goes to the same address as the first one.
            setLoading(value = true)
            lifecycleScope.launch { loginWithEmail(etEmail.text.toString().trim()) }
        }
        // Returns to the email step without the error text; the attempts and the sent timestamp
        // are cleared as well.
        tvChangeEmail.setOnClickListener { resetForm(showError = false) }
    }

    /**
     * Runs after onCreate and after super has restored the views' own state, so the email field
     * already holds its earlier text when showCodeInput reads it. If no code step was saved,
     * nothing is rebuilt and the form stays in the email step.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (!savedInstanceState.getBoolean("code_sent", false)) return

        codeSentAt = savedInstanceState.getLong("code_sent_at", 0L)
        attemptsLeft = savedInstanceState.getInt("attempts_left", 5)
        // A zero timestamp skips the age check and the code step is restored anyway; the resend
        // link is then enabled at once, because a cooldown measured from zero has long passed.
        if (codeSentAt > 0) {
            val age = System.currentTimeMillis() - codeSentAt
            // A code older than 600000 ms (10 minutes) counts as expired. A code sent 11 minutes
            // ago gives an age of 660000, so the counters are reset and the form stays in the
            // email step, because codeSent was never set on this new instance.
            if (age > 10 * 60_000L) {
                codeSentAt = 0L
                attemptsLeft = 5
                etCode.setText("")
                Toast.makeText(this, R.string.auth_code_expired, Toast.LENGTH_LONG).show()
                return
            }
        }
        showCodeInput(etEmail.text.toString().trim())
    }

    /**
     * Stops everything that could still touch views after destruction: the pending mascot text
     * reset, the resend countdown and the float animation.
     */
    public override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        resendTimer?.cancel()
        dewiFloatAnim?.cancel()
        dewiFloatAnim = null
        super.onDestroy()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            RC_GOOGLE_SIGN_IN -> {
                try {
                    val account: GoogleSignInAccount =
                        GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                    val idToken = account.idToken
                    // A usable token switches the Google button to its loading look and is handed
                    // to loginWithGoogle; a missing token ends in a message, a Google sign-out and
                    // the mascot error.
                    if (idToken != null) {
                        setGoogleLoading(true)
                        Log.d("AuthActivity", "Вход через Google: отправляем ID token на бэкенд")
                        lifecycleScope.launch { loginWithGoogle(idToken) }
                    } else {
                        Toast.makeText(this, R.string.auth_google_failed, Toast.LENGTH_SHORT).show()
                        signOutGoogle()
                        showDewiError()
                    }
                } catch (e: ApiException) {
                    Log.e("AuthActivity", "Google Sign-In failed: ${e.statusCode}", e)
                    // 0 marks the canceled and sign-in-required statuses: for these no message is
                    // shown and no sign-out is done. Resource ids are never 0, so the marker
                    // cannot collide with a real string.
                    val errRes = when (e.statusCode) {
                        CommonStatusCodes.SIGN_IN_REQUIRED -> 0
                        CommonStatusCodes.NETWORK_ERROR -> R.string.auth_network_error
                        CommonStatusCodes.CANCELED -> 0
                        CommonStatusCodes.DEVELOPER_ERROR -> R.string.auth_google_unavailable
                        else -> R.string.auth_google_failed
                    }
                    if (errRes != 0) {
                        Toast.makeText(this, errRes, Toast.LENGTH_SHORT).show()
                        signOutGoogle()
                        showDewiError()
                    }
                }
            }
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the three keys that onRestoreInstanceState reads back; the email text is not
        // stored here and relies on the field's own saved view state.
        outState.putBoolean("code_sent", codeSent)
        outState.putLong("code_sent_at", codeSentAt)
        outState.putInt("attempts_left", attemptsLeft)
    }

    // ─── Main action:
    // 1. Отправка кода на email
    // 2. Подтверждение и вход (с кодом)
    // ───────────────────────────────────────────────────────────────────────────
    private fun onMainAction() {
        // One button serves both steps, chosen by codeSent. In the email step an invalid address
        // only reveals the helper text; in the code step the trimmed code must be exactly six
        // characters, so 12345 shows the hint and 123456 goes on.
        if (!codeSent) {
            // Шаг 1: отправляем код на email
            val email = etEmail.text.toString().trim()
            if (!isValidEmail(email)) {
                tvEmailHelper.visibility = View.VISIBLE
                return
            }

            setLoading(value = true)

            lifecycleScope.launch { loginWithEmail(email) }
        } else {
            // Шаг 2: подтверждаем код и входим
            val email = etEmail.text.toString().trim()
            val code = etCode.text.toString().trim()

            if (code.length != 6) {
                Toast.makeText(this, R.string.auth_verification_hint, Toast.LENGTH_SHORT).show()
                return
            }

            setLoading(value = true)

            // The email is passed along with the code, read from the field that showCodeInput made
            // non-focusable, so it is the address the code was requested for.
            lifecycleScope.launch { verifyCode(code, email) }
        }
        // Reached only after a request was launched; setLoading has already disabled the button,
        // so this call repeats that result.
        updateMainButtonState()
    }

    // ─── Google OAuth ─────────────────────────────────────────────────────────
    private fun signInWithGoogle() {
        // Выходим из Google-аккаунта перед запуском, чтобы показать
        // диалог выбора аккаунта.
        val googleClient = createGoogleClient()
        // The chooser starts from the completion listener, which fires whether the sign-out
        // succeeded or failed, so a sign-out error does not block sign-in.
        googleClient.signOut().addOnCompleteListener {
            // После signOut запускаем стандартный intent выбора аккаунта
            val signInIntent = googleClient.signInIntent
            startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN)
        }
    }

    internal fun signOutGoogle() {
        // The returned sign-out task is not awaited; the caller continues at once.
        createGoogleClient().signOut()
    }

    /**
     * Counts down what is left of the 60 s cooldown since codeSentAt, so after recreation it
     * resumes rather than restarting. Sent 20 s ago gives a delay of 40000 ms; a tick at 39500 ms
     * shows (39500 + 999) / 1000 = 40, rounding up so the label never reads 0 while the link is
     * still disabled.
     */
    internal fun startResendTimer() {
        resendTimer?.cancel()
        tvResend.visibility = View.VISIBLE

        val cooldown = 60_000L
        val delay = cooldown - (System.currentTimeMillis() - codeSentAt)
        // The cooldown is already over, or codeSentAt is 0 and the delay is negative: the link is
        // enabled at once without a timer.
        if (delay <= 0L) {
            enableResend()
            return
        }

        tvResend.isEnabled = false
        tvResend.setTextColor(0xFF8899AA.toInt())

        resendTimer = object : CountDownTimer(delay, 1000L) {
            override fun onTick(millis: Long) {
                tvResend.text = getString(R.string.auth_resend_in, (millis + 999) / 1000)
            }

            override fun onFinish() = enableResend()
        }.start()
    }

    /**
     * Also called from onFinish; it restores the active colour and the label that the countdown
     * replaced.
     */
    private fun enableResend() {
        tvResend.text = getString(R.string.auth_resend_now)
        tvResend.setTextColor(Color.parseColor("#ADC6FF"))
        tvResend.isEnabled = true
    }

    // ─── Успешный вход ────────────────────────────────────────────────────────
    internal suspend fun completeSignIn(
        jwtToken: String,
        refreshToken: String? = null,
        profile: UserProfile? = null,
        fallbackEmail: String? = null
    ) {
        // Сохранить токен и авторизоваться локально
        authPrefs.prefs.edit { putString(KEY_AUTH_TOKEN, jwtToken) }
        // A null refresh token leaves any previously stored one in place instead of clearing it.
        if (refreshToken != null) {
            authPrefs.prefs.edit { putString("refresh_token", refreshToken) }
        }
        val userId = profile?.userId
        // A blank or missing user id is not written, so an earlier stored id survives.
        if (!userId.isNullOrBlank()) {
            authPrefs.prefs.edit { putString("account_user_id", userId) }
        }
        // Данные профиля: из ответа сервера, иначе ранее сохранённые
        val email = profile?.email ?: fallbackEmail ?: authPrefs.prefs.getString("profile_email", null)
        // Skipped only when there is neither a profile nor any email. Otherwise each field falls
        // back on its own: the server value first, for email the caller's fallback next, then the
        // value saved earlier; -1 is the default device count when none was saved.
        if (email != null || profile != null) {
            authPrefs.saveProfile(
                email,
                profile?.provider ?: authPrefs.prefs.getString("profile_provider", null),
                profile?.linkedDevicesCount ?: authPrefs.prefs.getInt("profile_devices", -1),
                profile?.subscriptionExpiration ?: authPrefs.prefs.getString("profile_sub_expires", null)
            )
        }

        // Проверить статус подписки
        try {
            // withContext moves only the status request onto the IO dispatcher and then returns to
            // the caller's dispatcher for the prefs write and finishSignIn.
            val statusRes: SubscriptionStatusResponse = withContext(Dispatchers.IO) {
                fetchSubscriptionStatus()
            }
            // Если бэкенд вернул premiumStatus или status == "PREMIUM", сразу ставим true.
            if (statusRes.premiumStatus == true || statusRes.status == "PREMIUM") {
                // Only ever sets the flag to true; a non-premium answer leaves whatever isPro held
                // before.
                authPrefs.isPro = true
            }
        } catch (e: Exception) {
            // A failed status check is logged and does not stop sign-in; finishSignIn still runs.
            Log.e("AuthActivity", "Не удалось получить статус подписки: ${e.message}")
        }
        finishSignIn()
    }

    /**
     * Clears guest mode, shows the welcome message and leaves for MainActivity. On the paywall
     * route without Pro, the upgrade screen is started right after that, even though
     * navigateToMain has already called finish here.
     */
    private fun finishSignIn() {
        getSharedPreferences("app_settings", MODE_PRIVATE)
            .edit().putBoolean("guest_mode", false).apply()
        Toast.makeText(this, R.string.auth_welcome, Toast.LENGTH_SHORT).show()
        navigateToMain()
        if (showPaywall && !authPrefs.isPro) {
            startActivity(Intent(this, UpgradeProActivity::class.java))
        }
    }

    // ─── Переход на MainActivity ──────────────────────────────────────────────
    private fun navigateToMain() {
        // Existing activities above MainActivity in the task are cleared, and this one finishes,
        // so Back from MainActivity does not return to sign-in.
        startActivity(Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        })
        // Без анимации перехода
        overridePendingTransition(0, 0)
        finish()
    }

    // ─── UI helpers ───────────────────────────────────────────────────────────
    internal fun setLoading(value: Boolean) {
        // isLoading is shared with setGoogleLoading: whichever of the two turns it off re-enables
        // the main button through updateMainButtonState.
        isLoading = value
        progressBar.visibility = if (value) View.VISIBLE else View.GONE
        btnGoogle.isEnabled = !value
        // The email field is disabled during loading only in the email step; in the code step it
        // stays enabled, and editing is already blocked by the focus settings from showCodeInput.
        etEmail.isEnabled  = !value || codeSent
        etCode.isEnabled   = !value

        if (value) {
            btnMainAction.text = getString(R.string.auth_checking)
        } else {
            btnMainAction.text = getString(
                if (codeSent) R.string.auth_sign_in else R.string.auth_send_code
            )
        }

        updateMainButtonState()
    }

    /**
     * Google-specific loading look: the logo is swapped for a spinner and the button is
     * relabelled, while the main progress bar and the main button text stay untouched.
     */
    internal fun setGoogleLoading(value: Boolean) {
        isLoading = value
        btnGoogle.isEnabled = !value
        etEmail.isEnabled = !value || codeSent
        etCode.isEnabled = !value
        ivGoogleLogo.visibility = if (value) View.GONE else View.VISIBLE
        pbGoogle.visibility = if (value) View.VISIBLE else View.GONE
        tvGoogleLabel.text = if (value) getString(R.string.auth_google_connecting) else getString(R.string.auth_google)
        updateMainButtonState()
    }

    private fun updateMainButtonState() {
        // Disabled while any request runs. Otherwise the email step needs a valid address and the
        // code step a trimmed code of exactly six characters, the same checks onMainAction
        // applies.
        btnMainAction.isEnabled = if (isLoading) {
            false
        } else if (!codeSent) {
            isValidEmail(etEmail.text.toString().trim())
        } else {
            etCode.text.toString().trim().length == 6
        }
    }

    // Переключает форму на ввод кода, отправленного на email
    internal fun showCodeInput(email: String) {
        codeSent = true
        // Locking the email through focusability leaves its text readable, so onMainAction, the
        // resend link and updateDewiReason can still read the address.
        etEmail.isFocusable = false
        etEmail.isFocusableInTouchMode = false
        etEmail.isCursorVisible = false
        etCode.visibility = View.VISIBLE
        etCode.requestFocus()
        tvEmailHelper.visibility = View.GONE
        tvChangeEmail.visibility = View.VISIBLE
        btnMainAction.setText(R.string.auth_sign_in)
        tvDewiReason.text = getString(R.string.auth_dewi_code_sent, email)
        tvDewiTrial.setText(R.string.auth_dewi_code_hint)
        // Relies on codeSentAt already being set; onCodeSendSuccess and onRestoreInstanceState set
        // it before they call here.
        startResendTimer()
        updateMainButtonState()
    }

    /**
     * Returns to the email step and forgets the sent code, its timestamp and the attempts, so the
     * next send starts a fresh cooldown and a fresh budget. The helper text reappears if the kept
     * email is invalid, and showError chooses the temporary error text over the normal mascot
     * text.
     */
    internal fun resetForm(showError: Boolean) {
        codeSent = false
        codeSentAt = 0L
        attemptsLeft = 5
        resendTimer?.cancel()
        etCode.setText("")

        etCode.visibility = View.GONE
        tvResend.visibility = View.GONE
        tvChangeEmail.visibility = View.GONE
        etEmail.isFocusable = true
        etEmail.isFocusableInTouchMode = true
        etEmail.isCursorVisible = true
        etEmail.requestFocus()
        btnMainAction.text = getString(R.string.auth_send_code)
        tvDewiTrial.setText(R.string.auth_dewi_trial)

        val email = etEmail.text.toString().trim()
        tvEmailHelper.visibility =
            if (isValidEmail(email)) View.GONE else View.VISIBLE

        if (showError) {
            showDewiError()
        } else {
            updateDewiReason()
        }

        updateMainButtonState()
    }

    /**
     * Each call restarts the two-second window: older pending resets are dropped, so after several
     * errors in a row an earlier callback cannot bring back the normal text too soon.
     */
    internal fun showDewiError() {
        // Clear ALL pending handler callbacks from previous error texts
        handler.removeCallbacksAndMessages(null)
        tvDewiReason.setText(R.string.auth_dewi_error)
        // Возвращаем обычный текст Дэви через 2 сек.
        handler.postDelayed({ updateDewiReason() }, 2000)
    }

    /**
     * The paywall text takes precedence over the code-step text, which takes precedence over the
     * default; the code-step text is rebuilt from the current email field.
     */
    private fun updateDewiReason() {
        when {
            showPaywall -> tvDewiReason.setText(R.string.auth_dewi_limit)
            codeSent    -> tvDewiReason.text =
                getString(R.string.auth_dewi_code_sent, etEmail.text.toString().trim())
            else        -> tvDewiReason.setText(R.string.auth_dewi_reason)
        }
    }

    private fun openSubscription() {
        startActivity(Intent(this, UpgradeProActivity::class.java))
    }

    /**
     * Builds a new client on each call with identical options, so both sign-in and sign-out act on
     * the same configuration; requestEmail adds the address to the requested ID token.
     */
    private fun createGoogleClient(): GoogleSignInClient {
        // Web Client ID нужен для получения ID token
        val googleWebClientId = getString(R.string.google_web_client_id)

        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(googleWebClientId)
            .requestEmail()
            .build()
        return GoogleSignIn.getClient(this, options)
    }
}
