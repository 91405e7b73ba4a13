/*
 * Runs one full start as a single scripted test. Each screen is opened with the intent the
 * previous screen started, its visible texts are printed, and user actions are clicks on its real
 * views. Steps that wait on the network or on loading (the code request, the sign-in, the launch
 * image) are awaited with AccountTestSupport.waitUntil, while dialogs and tour steps only need the
 * looper idled. The final home window is drawn into a bitmap of its own size and written out.
 */
package com.quaretro.assistant

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dewise.assistant.R
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app under Robolectric as a user would (README, "Start the app"): App, then MainActivity,
 * which sends a new user to sign in; the e-mail code comes from the stub backend. Then the first-run
 * agreements and tour, and the home screen: its texts are printed and its picture saved as a PNG
 * (system property app.screenshot, default target/app-home.png). Not part of the test suite (run by name).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {

    companion object {
        /**
         * Runs once before the class, so the stub backend is up before the application starts and
         * its address is printed first.
         */
        @JvmStatic @BeforeClass fun backend() {
            println("Stub backend at " + TestEnv.backend().baseUrl())
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are laid
     * out and clickable.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent?): T = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Takes the next intent the activity started; this is how each screen hands over to the next
     * one here.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    /**
     * Collects visible TextView texts depth-first and drops blank ones. A hidden group hides its
     * whole subtree, and Button and EditText are TextView subclasses, so their texts are included.
     */
    private fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(title: String, root: View) {
        println("== $title")
        texts(root).forEach { println("   $it") }
    }

    @Test
    fun startTheApp() {
        // Sets no installing package, the case AppUpdateTest treats as an install outside the Play
        // Store.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val launcher = open(MainActivity::class.java, null)

        // Not signed in: the sign-in screen. E-mail, then the code the stub backend "sent".
        val auth = open(AuthActivity::class.java, launcher.next())
        show("Sign-in", auth.window.decorView)
        val email = "player@example.com"
        auth.findViewById<EditText>(R.id.etEmail).setText(email)
        auth.findViewById<Button>(R.id.btnMainAction).performClick()
        // The first press sends the code; the code field only becomes visible after the backend
        // has answered.
        AccountTestSupport.waitUntil("the code step") { auth.findViewById<View>(R.id.etCode).visibility == View.VISIBLE }
        auth.findViewById<EditText>(R.id.etCode).setText(TestEnv.backend().lastCodeFor(email))
        auth.findViewById<Button>(R.id.btnMainAction).performClick()
        AccountTestSupport.waitUntil("the sign-in") { auth.isFinishing }

        // First run: the agreements, then the tour.
        val main = open(MainActivity::class.java, auth.next())
        val agreements = ShadowDialog.getLatestDialog()
        show("Agreements", agreements.window!!.decorView)
        agreements.findViewById<Button>(R.id.btnAccept).performClick()
        // Idling lets the tour that follows the accepted agreements start before the loop checks
        // for it.
        shadowOf(main.mainLooper).idle()
        // Steps through the tour while its overlay is active; a step with no panel ends the loop
        // early.
        while (main.overlayHandle?.active == true) {
            show("Tour", main.overlayHandle!!.panel ?: break)
            main.overlayHandle!!.nextButton.performClick()
            shadowOf(main.mainLooper).idle()
        }
        // The launch image loads asynchronously, so the test waits for a drawable before drawing
        // the screen.
        main.updateLaunchImage()
        AccountTestSupport.waitUntil("the launch image") { main.launchImage?.drawable != null }

        val screen = main.window.decorView
        show("Home", screen)
        // The bitmap matches the window size; PNG is lossless, so the quality value 100 has no
        // effect.
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        val file = File(System.getProperty("app.screenshot", "target/app-home.png")).absoluteFile
        // Creates the target directory when it does not exist yet.
        file.parentFile.mkdirs()
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: $file")
    }
}
