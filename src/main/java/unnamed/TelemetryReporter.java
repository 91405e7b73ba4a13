/*
 * Turns counters kept in one of two shared-preference files into a short multi-line text report.
 * The constructor fixes the preference file from kind, and buildReport picks the report from kind.
 * Each report first loads a stats object through loadRankStats or loadDraftStats, then formats it.
 * Every value is read fresh from preferences on each call, so the report reflects whatever was
 * last stored there.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Reads recognition telemetry (kind 0) or recommendation quality counters (any other kind)
 * from shared preferences and formats them as a plain-text report.
 */
public final class TelemetryReporter {
    /**
     * Chosen once in the constructor and shared by both load methods; always opened through the
     * application context.
     */
    public final SharedPreferences prefs;
    public final int kind;

    public TelemetryReporter(Context context, int kind) {
        this.kind = kind;
        // Kind 1 opens recommendation_quality; every other kind, 0 included, opens
        // recognition_telemetry.
        switch (this.kind) {
            default:
                prefs = context.getApplicationContext()
                        .getSharedPreferences("recognition_telemetry", Context.MODE_PRIVATE);
                break;
            case 1:
                prefs = context.getApplicationContext()
                        .getSharedPreferences("recommendation_quality", Context.MODE_PRIVATE);
                break;
        }
    }

    /**
     * Missing integer keys read as 0. The ranks array's own length decides how many
     * comma-separated entries are read: extras are ignored and short lists leave the tail at 0.
     * For example, "3, x,-2" into five slots gives 3,0,0,0,0. A null or blank string leaves the
     * array as RankStats built it.
     */
    public RankStats loadRankStats() {
        final RankStats stats = new RankStats();
        stats.samples = prefs.getInt("samples", 0);
        final String packed = prefs.getString("ranks", null);
        if (packed != null && !StringsKt.isBlank(packed)) {
            // Empty pieces are kept, so ",5" puts an empty first entry, which becomes 0, and 5 in
            // the second slot.
            final List<String> parts = StringsKt.split(packed, new String[] { "," }, false, 0);
            for (int i = 0; i < stats.ranks.length; i++) {
                final String part = CollectionsKt.getOrNull(parts, i);
                String trimmed;
                Integer parsed;
                int value;
                // Missing, unparsable or negative entries count as zero.
                if (part == null
                        || (trimmed = StringsKt.trim((CharSequence) part).toString()) == null
                        || (parsed = StringsKt.toIntOrNull(trimmed)) == null
                        || (value = parsed) < 0) {
                    value = 0;
                }
                stats.ranks[i] = value;
            }
        }
        stats.misses = prefs.getInt("misses", 0);
        stats.noRole = prefs.getInt("no_role", 0);
        stats.abandoned = prefs.getInt("abandoned", 0);
        return stats;
    }

    /**
     * Each stored string, which may be null when the key is absent, is handed with its target
     * array to CountParser.parseCounts; scalar counters default to 0.
     */
    public DraftStats loadDraftStats() {
        final DraftStats stats = new DraftStats();
        stats.drafts = prefs.getInt("drafts", 0);
        CountParser.parseCounts(prefs.getString("ally_attempts", null), (int[]) stats.allyAttempts);
        CountParser.parseCounts(prefs.getString("ally_unknown", null), (int[]) stats.allyUnknown);
        CountParser.parseCounts(prefs.getString("ally_pseudo", null), (int[]) stats.allyPseudo);
        CountParser.parseCounts(prefs.getString("enemy_attempts", null), (int[]) stats.enemyAttempts);
        CountParser.parseCounts(prefs.getString("enemy_unknown", null), (int[]) stats.enemyUnknown);
        CountParser.parseCounts(prefs.getString("enemy_pseudo", null), (int[]) stats.enemyPseudo);
        stats.banAttempts = prefs.getInt("ban_attempts", 0);
        stats.bansUnknown = prefs.getInt("ban_unknown", 0);
        return stats;
    }

    /**
     * Kind 0 gives the draft report; any other kind gives the rank report.
     */
    public String buildReport() {
        switch (kind) {
            case 0:
                return buildDraftReport();
            default:
                return buildRankReport();
        }
    }

    private String buildRankReport() {
        final RankStats s = loadRankStats();
        final StringBuilder out = new StringBuilder();
        out.append(LocaleStrings.buildString("rec-samples=", s.samples,
                " (no-role=", s.noRole, ", abandoned=").append(s.abandoned).append(")").toString()).append('\n');
        // Percentages use integer division and truncate, so 1 hit in 3 samples shows 33; zero
        // samples shows 0% instead of dividing by zero.
        final StringBuilder hits = LocaleStrings.buildString("hit@1=", s.hitsAt(1), "(",
                s.samples > 0 ? s.hitsAt(1) * 100 / s.samples : 0, "%) hit@3=");
        LocaleStrings.appendParts(hits, s.hitsAt(3), "(",
                s.samples > 0 ? s.hitsAt(3) * 100 / s.samples : 0, "%) hit@5=");
        out.append(hits.append(s.hitsAt(5)).append("(")
                .append(s.samples > 0 ? s.hitsAt(5) * 100 / s.samples : 0).append("%)").toString())
                .append('\n');
        // At most 30 ranks are printed, space-separated, with "..." after that; RankFormatter(26)
        // renders each entry.
        out.append("ranks: " + ArraysKt.joinToString(s.ranks, " ", "", "", 30, "...", new RankFormatter(26))
                + " miss=" + s.misses);
        return out.toString();
    }

    private String buildDraftReport() {
        final DraftStats s = loadDraftStats();
        final StringBuilder out = new StringBuilder();
        out.append(LocaleStrings.format("device=", deviceName(), "; android=", androidVersion(),
                "; app=1.0.3(4)")).append('\n');
        out.append("drafts=" + s.drafts).append('\n');
        // RangesKt.until(0, 5) excludes 5, so slots 0 to 4 each get one SlotUnknownRatio entry
        // built from the unknown and attempt arrays.
        out.append("ally-unknown: " + CollectionsKt.joinToString(RangesKt.until(0, 5), " ", "", "", 30, "...",
                new SlotUnknownRatio(s.allyUnknown, 1, s.allyAttempts)))
                .append('\n');
        out.append("enemy-unknown: " + CollectionsKt.joinToString(RangesKt.until(0, 5), " ", "", "", 30, "...",
                new SlotUnknownRatio(s.enemyUnknown, 1, s.enemyAttempts)))
                .append('\n');
        // Sums every per-slot pseudo count into a single total for each side.
        int allyIcons = 0;
        for (int count : (int[]) s.allyPseudo) {
            allyIcons += count;
        }
        int enemyIcons = 0;
        for (int count : (int[]) s.enemyPseudo) {
            enemyIcons += count;
        }
        out.append("role-icons: ally=" + allyIcons + " enemy=" + enemyIcons)
                .append('\n');
        // Same truncating percentage as above, guarded so zero ban attempts prints 0%.
        out.append(LocaleStrings.buildString("bans-unknown: ", s.bansUnknown, "/", s.banAttempts, " (")
                .append(s.banAttempts > 0 ? s.bansUnknown * 100 / s.banAttempts : 0).append("%)").toString());
        return out.toString();
    }

    /**
     * The manufacturer is prefixed only when the model does not already start with it, ignoring
     * case: model "maker X1" stays as is, while model "X1" becomes "Maker X1".
     */
    private String deviceName() {
        final String model = Build.MODEL;
        final String manufacturer = Build.MANUFACTURER;
        return StringsKt.startsWith(model, manufacturer, true)
                ? model
                : manufacturer + ' ' + model;
    }

    /**
     * Release string followed by the SDK level in parentheses.
     */
    private String androidVersion() {
        return Build.VERSION.RELEASE + '(' + Build.VERSION.SDK_INT + ')';
    }

}
