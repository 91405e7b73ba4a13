/*
 * Creates the overlay's two floating text views on construction and adds them directly to the
 * WindowManager as non-focusable application-overlay windows; they stay on screen until remove()
 * is called. showBadge sets the badge's text, colour and dimming. showAnalysis fills the panel
 * with numbered picks, the verdict and ban lines, or hides it. updateLayout re-applies the stored
 * layout params.
 */
package unnamed

import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.quaretro.assistant.DraftAnalysis
import com.quaretro.assistant.OverlayService
import java.util.Locale

/**
 * The overlay's windows over the game (OverlayCaptureCoroutine kind 2): the HUD badge, which shows
 * the state and starts a manual analysis when tapped, and the panel with the last analysis's
 * recommendations. Both are plain text views added through the WindowManager.
 */
class OverlayComponent(private val service: OverlayService) {
    private val windowManager = service.getSystemService(WindowManager::class.java)

    @JvmField
    val badge = TextView(service).apply {
        setPadding(24, 12, 24, 12)
        // An alpha of 200 out of 255 lets the game show faintly through the background.
        background = GradientDrawable().apply { cornerRadius = 32f; setColor(Color.argb(200, 20, 24, 32)) }
    }

    @JvmField
    val panel = TextView(service).apply {
        setPadding(24, 16, 24, 16)
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply { cornerRadius = 16f; setColor(Color.argb(200, 20, 24, 32)) }
        // The panel starts hidden and appears only once showAnalysis has picks or bans to list.
        visibility = View.GONE
    }

    /**
     * The capture includes these windows, so they keep off every cell that the slot geometry
     * reads (DraftGeometry, AutoAnalysisLoop, classifySlots: 1080 units to the game's height). The
     * ban rows end 600 in from each side and 85 down, the portrait columns and role icons lie
     * within 240 of the sides below that: the badge sits at the top centre, the panel below the
     * ban row, 200 in from the right.
     */
    private val unit = service.screenBounds().let { minOf(it.width(), it.height()) } / 1080.0F
    /**
     * The badge's 16 px top offset is not scaled by unit.
     */
    private val badgeParams = params(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 16)
    /**
     * A shorter side of 1080 gives unit 1.0; a shorter side of 1440 gives 1.333, placing the panel
     * 266 px in and 133 px down.
     */
    private val panelParams = params(Gravity.TOP or Gravity.END, (200 * unit).toInt(), (100 * unit).toInt())

    /**
     * Adding the views in the constructor puts them on screen as soon as the object exists.
     */
    init {
        windowManager.addView(badge, badgeParams)
        windowManager.addView(panel, panelParams)
    }

    /**
     * WRAP_CONTENT sizes each window to its text, NOT_FOCUSABLE leaves key input with the app
     * below, and x and y are offsets from the gravity edge.
     */
    private fun params(gravity: Int, x: Int, y: Int) = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        PixelFormat.TRANSLUCENT
    ).also {
        it.gravity = gravity
        it.x = x
        it.y = y
    }

    /**
     * Re-applies the params fixed at construction; unit is not recomputed.
     */
    fun updateLayout() {
        windowManager.updateViewLayout(badge, badgeParams)
        windowManager.updateViewLayout(panel, panelParams)
    }

    fun showBadge(text: String, color: Int, paused: Boolean) {
        badge.text = text
        badge.setTextColor(color)
        // A paused state shows the badge at 60% opacity.
        badge.alpha = if (paused) 0.6f else 1f
    }

    /** The picks (name, score, tier), the verdict and the ban suggestions; hidden without picks. */
    fun showAnalysis(analysis: DraftAnalysis?) {
        // A verdict alone does not show the panel; it needs at least one pick or ban.
        if (analysis == null || (analysis.picks.isEmpty() && analysis.bans.isEmpty())) {
            panel.visibility = View.GONE
            return
        }
        val lines = ArrayList<String>()
        if (analysis.picks.isNotEmpty()) lines.add(service.getString(com.dewise.assistant.R.string.overlay_panel_picks))
        // Locale.US keeps the decimal separator a dot: index 0 with score 7.43 prints as "1. Name
        // 7.4  label".
        analysis.picks.forEachIndexed { i, pick ->
            lines.add(String.format(Locale.US, "%d. %s  %.1f  %s", i + 1, pick.displayName, pick.score, pick.metaLabel))
        }
        // The verdict line is added only when summary, verdict and its text are all non-null.
        analysis.summary?.verdict?.summary?.let { lines.add(it) }
        if (analysis.bans.isNotEmpty()) {
            lines.add(service.getString(com.dewise.assistant.R.string.overlay_panel_bans))
            analysis.bans.forEach { lines.add("• " + it.hero.name + "  " + it.reason) }
        }
        panel.text = lines.joinToString("\n")
        panel.visibility = View.VISIBLE
    }

    fun remove() {
        windowManager.removeView(badge)
        windowManager.removeView(panel)
    }
}
