/*
 * Loads a hero dashboard for HeroDashboardActivity. Hero detail reads the hero on the IO
 * dispatcher, binds the header, tier visuals, rates, power curve, attribute rows and images, then
 * reveals the content and calls reloadSections. Matchup sections try lists stored on the device
 * first, then the v1 API, and show all four sections as empty if the request throws. View updates
 * run after each withContext block returns, so they happen in the caller's context.
 * HeroDashboardLoader picks which of the two loads to run from its kind value.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.load
import coil.transform.CircleCropTransformation
import com.dewise.assistant.R
import com.quaretro.assistant.HeroDashboardActivity
import com.quaretro.assistant.data.api.RetrofitClient.INSTANCE as RetrofitClient
import com.quaretro.assistant.data.api.V1HeroMatchups
import com.quaretro.assistant.data.api.V1MatchupHero
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* ─────────────────────────────── Networking ─────────────────────────────── */

/**
 * Fetches the hero's matchups from the v1 API on the IO dispatcher.
 */
suspend fun fetchMatchups(self: HeroDashboardActivity): V1HeroMatchups = withContext(Dispatchers.IO) {
    // Exceptions from the request are not caught here; they propagate to loadMatchupSections,
    // which catches them.
    RetrofitClient.v1Instance.getHeroMatchups(self.heroId)
}

/* ─────────────────────────────── Hero header ─────────────────────────────── */

/**
 * Loads the hero and binds the header, stats, ratings and portrait.
 * Shows the not-found state when the hero is missing.
 */
suspend fun loadHeroDetail(self: HeroDashboardActivity) {
    // The hero is loaded off the caller's thread, and a null result shows the not-found group and
    // leaves every other binding below undone.
    val hero = withContext(Dispatchers.IO) { self.loadHero() }
    if (hero == null) {
        self.findViewById<View>(R.id.groupHeroSkeleton).visibility = View.GONE
        self.findViewById<View>(R.id.groupHeroContent).visibility = View.GONE
        self.findViewById<View>(R.id.groupHeroNotFound).visibility = View.VISIBLE
        return
    }

    // ── Derived stats ────────────────────────────────────────────────────
    val measure = if (hero.hasMeasuredStats) hero.measuredTier() else null
    // The tier stays null when stats are not measured or when the measured result carries no tier,
    // and both the badge and the avatar ring branch on it.
    val tier: String? = measure?.tier

    // ── Header info ──────────────────────────────────────────────────────
    self.findViewById<TextView>(R.id.tvDetailHeroName).text = hero.displayName
    // The role is trimmed and lowercased with Locale.US, so " Mage " matches "mage". A null or
    // unrecognised role leaves the label empty.
    self.findViewById<TextView>(R.id.tvDetailHeroRole).text = when (hero.role?.trim()?.lowercase(Locale.US)) {
        "tank" -> self.getString(R.string.meta_role_tank)
        "fighter" -> self.getString(R.string.meta_role_fighter)
        "assassin" -> self.getString(R.string.meta_role_assassin)
        "mage" -> self.getString(R.string.meta_role_mage)
        "marksman" -> self.getString(R.string.meta_role_marksman)
        "support" -> self.getString(R.string.meta_role_support)
        else -> ""
    }

    // ── Tier badge ──────────────────────────────────────────────────────
    val badge = self.findViewById<TextView>(R.id.tvHeroTierBadge)
    if (tier == null) {
        badge.setText(R.string.hero_stat_empty)
        badge.setBackgroundResource(R.drawable.bg_tier_unknown)
        badge.setTextColor(0xFF8899AA.toInt())
    } else {
        badge.text = tier
        // The badge shows the tier text as given, but backgrounds and colours compare an
        // uppercased copy, so "s+" still gets the S background.
        val t = tier.uppercase()
        // Only S+, S, A+, A and B have their own backgrounds; anything else, such as "C" or "D",
        // falls through to the C background.
        val bg = when (t) {
            "S+", "S" -> R.drawable.bg_tier_s
            "A+", "A" -> R.drawable.bg_tier_a
            "B" -> R.drawable.bg_tier_b
            else -> R.drawable.bg_tier_c
        }
        badge.setBackgroundResource(bg)
        // The S and A tiers get dark text on their backgrounds, and every other tier gets white.
        badge.setTextColor(if (t in listOf("S", "S+", "A", "A+")) 0xFF0F1117.toInt() else 0xFFFFFFFF.toInt())
    }

    // ── Avatar ring color based on tier ──────────────────────────────
    val ring = self.findViewById<View>(R.id.flAvatarRing)
    // A null tier becomes an empty string and so gets the C ring, unlike the badge, which uses its
    // unknown background for a null tier.
    val ringRes = when ((tier ?: "").uppercase()) {
        "S+", "S" -> R.drawable.bg_avatar_ring_s
        "A+", "A" -> R.drawable.bg_avatar_ring_a
        "B" -> R.drawable.bg_avatar_ring_b
        else -> R.drawable.bg_avatar_ring_c
    }
    ring.setBackgroundResource(ringRes)

    // ── Stats pending ────────────────────────────────────────────────────
    val measured = hero.hasMeasuredStats
    self.findViewById<TextView>(R.id.tvStatsPending).visibility = if (measured) View.GONE else View.VISIBLE

    // winRate is scaled as a fraction, so 0.523 becomes 52.3.
    val winPct = (hero.winRate * 100f)

    // ── Win rate ──────────────────────────────────────────────────────────
    val tvWr = self.findViewById<TextView>(R.id.tvDetailWinRate)
    // A win rate of exactly zero is shown as empty even when the stats are measured.
    if (measured && winPct > 0f) {
        tvWr.text = String.format(Locale.US, "%.1f%%", winPct)
        tvWr.setTextColor(
            when {
                // Example thresholds: 52.3 shows green, 50.0 shows white and 49.9 shows red.
                winPct >= 52f -> 0xFF4CAF50.toInt()
                winPct >= 50f -> 0xFFFFFFFF.toInt()
                else -> 0xFFFF4C4C.toInt()
            },
        )
    } else {
        tvWr.setText(R.string.hero_stat_empty)
        tvWr.setTextColor(0xFF8899AA.toInt())
    }

    // ── Pick rate & Ban rate ─────────────────────────────────────────────
    HeroDashboardActivity.setPercentText(self.findViewById(R.id.tvDetailPickRate), hero.pickRate * 100f, measured)
    HeroDashboardActivity.setPercentText(self.findViewById(R.id.tvDetailBanRate), hero.banRate * 100f, measured)

    // ── Power curve (Early / Mid / Late) ─────────────────────────────────
    val curveBars = self.findViewById<View>(R.id.groupPowerCurveBars)
    val curveAbsent = self.findViewById<TextView>(R.id.tvRatingsAbsent)
    val reRatingEarly = hero.earlyRating
    val reRatingMid = hero.midRating
    val reRatingLate = hero.lateRating
    // The curve is shown when at least one rating exists, and each missing rating is passed on as
    // null for bindNullableStat to handle.
    val anyCurve = (reRatingEarly != null) || (reRatingMid != null) || (reRatingLate != null)
    if (!anyCurve) {
        curveBars.visibility = View.GONE
        curveAbsent.visibility = View.VISIBLE
    } else {
        curveBars.visibility = View.VISIBLE
        curveAbsent.visibility = View.GONE
        self.bindNullableStat(R.id.pbDetailEarly, R.id.tvDetailEarlyVal, reRatingEarly)
        self.bindNullableStat(R.id.pbDetailMid, R.id.tvDetailMidVal, reRatingMid)
        self.bindNullableStat(R.id.pbDetailLate, R.id.tvDetailLateVal, reRatingLate)
    }

    // ── Functional Attributes (Sustain, Control, Mobility, Heal) ─────────
    // Each row is shown only if at least one of its cells was bound; the group hides when both rows are empty.
    val attrGroup = self.findViewById<View>(R.id.groupCombatAttributes)
    if (!hero.hasRatings) {
        attrGroup.visibility = View.GONE
    } else {
        // The non-short-circuit `or` makes sure both cells of a row are bound. With `||`, the
        // control cell would be skipped whenever the sustain cell reports it was bound.
        val rowTopVisible = self.bindStatRow(R.id.cellSustain, R.id.pbAttrSustain, R.id.tvDetailSustain, hero.sustain) or
            self.bindStatRow(R.id.cellControl, R.id.pbAttrControl, R.id.tvDetailControl, hero.control)

        val rowBotVisible = self.bindStatRow(R.id.cellMobility, R.id.pbAttrMobility, R.id.tvDetailMobility, hero.mobility) or
            self.bindStatRow(R.id.cellHeal, R.id.pbAttrHeal, R.id.tvDetailHeal, hero.heal)

        self.findViewById<View>(R.id.rowCombatTop).visibility = if (rowTopVisible) View.VISIBLE else View.GONE
        self.findViewById<View>(R.id.rowCombatBottom).visibility = if (rowBotVisible) View.VISIBLE else View.GONE
        attrGroup.visibility = if (rowTopVisible || rowBotVisible) View.VISIBLE else View.GONE
    }

    // ── Portrait loading ─────────────────────────────────────────────────
    val portraitUrl = HeroMatchupMapper.resolveHeroIcon(self, hero.id, hero.imageUrl)
    val iv = self.findViewById<ImageView>(R.id.imgHeroDetailBanner)
    iv.load(portraitUrl) {
        crossfade(true); placeholder(R.drawable.bg_icon_placeholder); error(R.drawable.bg_icon_placeholder)
    }

    // ── Hero avatar ──────────────────────────────────────────────────────
    self.findViewById<ImageView>(R.id.ivDetailHeroAvatar).load(portraitUrl) {
        crossfade(true); transformations(CircleCropTransformation()); placeholder(
        R.drawable.bg_icon_placeholder
    ); error(R.drawable.bg_icon_placeholder)
    }

    // ── Content reveal ────────────────────────────────────────────────
    self.findViewById<View>(R.id.groupHeroSkeleton).visibility = View.GONE
    // The content is revealed only after every binding above, so partly bound views never show.
    self.findViewById<View>(R.id.groupHeroContent).visibility = View.VISIBLE
    self.findViewById<View>(R.id.groupHeroNotFound).visibility = View.GONE

    // reloadSections runs only on this success path, never when the hero is not found.
    self.reloadSections()
}

/* ─────────────────────────────── Matchup sections ─────────────────────────────── */

suspend fun loadMatchupSections(self: HeroDashboardActivity) {
    // Lists stored on the device take priority. A non-null result fills all four sections and
    // skips the network entirely.
    val offlineMatchups = withContext(Dispatchers.IO) { self.loadMatchupLists() }
    if (offlineMatchups != null) {
        HeroDashboardActivity.showSection(self, offlineMatchups.counters, self.countersAdapter, HeroDashboardActivity.countersSection)
        HeroDashboardActivity.showSection(self, offlineMatchups.mostCountered, self.mostCounteredAdapter, HeroDashboardActivity.mostCounteredSection)
        HeroDashboardActivity.showSection(self, offlineMatchups.synergies, self.synergiesAdapter, HeroDashboardActivity.synergiesSection)
        HeroDashboardActivity.showSection(self, offlineMatchups.antiSynergies, self.antiSynergiesAdapter, HeroDashboardActivity.antiSynergiesSection)
        return
    }
    // Not available locally — fall back to the network.
    val m = try {
        fetchMatchups(self)
    } catch (e: Exception) {
        // Any exception from the request, including a network failure, leaves all four sections in
        // their empty state.
        self.showEmpty(HeroDashboardActivity.countersSection)
        self.showEmpty(HeroDashboardActivity.mostCounteredSection)
        self.showEmpty(HeroDashboardActivity.synergiesSection)
        self.showEmpty(HeroDashboardActivity.antiSynergiesSection)
        return
    }

    // A missing group maps to this empty list, so each section is still handed to showSection
    // rather than skipped.
    val empty = emptyList<V1MatchupHero>()

    HeroDashboardActivity.showSection(self, m.counters?.bestCounters ?: empty, self.countersAdapter, HeroDashboardActivity.countersSection)
    HeroDashboardActivity.showSection(self, m.counters?.mostCountered ?: empty, self.mostCounteredAdapter, HeroDashboardActivity.mostCounteredSection)
    HeroDashboardActivity.showSection(self, m.compatibility?.bestTeammates ?: empty, self.synergiesAdapter, HeroDashboardActivity.synergiesSection)
    // not_compatible: score becomes the negated magnitude of score (or of the win-rate delta when score is 0)
    val incompatible = (m.compatibility?.notCompatible ?: empty)
        .map {
            // The score is forced to zero or below. For example, a score of 0 with winRate 0.45
            // and globalWinRate 0.50 gives -abs(-0.05) = -0.05, a score of 3 becomes -3, and a
            // score of -2 stays -2.
            it.copy(
                score = -kotlin.math.abs(
                    if (it.score == 0f) (it.winRate - it.globalWinRate) else it.score
                )
            )
        }
    HeroDashboardActivity.showSection(self, incompatible, self.antiSynergiesAdapter, HeroDashboardActivity.antiSynergiesSection)
}

/**
 * The dashboard's coroutine as HeroDashboardActivity launches it: kind 0 loads the hero, kind 2
 * reloads the matchup sections.
 */
class HeroDashboardLoader(
    private val self: HeroDashboardActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only kind 0 loads the hero detail, and any other value, not just 2, reloads the matchup
     * sections. The completion argument is never stored or used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) loadHeroDetail(self) else loadMatchupSections(self)
    }
}
