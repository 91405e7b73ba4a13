/*
 * Coroutine body that records one sample of how well a recommendation list predicted targetId and
 * keeps the stats in SharedPreferences. It reads any pending matchup stored under pending_sig,
 * pending_ids and pending_role and compares it with the current signature and targetId, then picks
 * one outcome. When that outcome asks to save, it updates the counters and either stores a new
 * pending matchup or clears the old one.
 */
package unnamed;

import android.content.SharedPreferences;

import com.quaretro.assistant.OverlayService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SampleSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OverlayService service;
    public final String signature;
    public final List ids;
    public final Integer targetId;
    public final boolean roleFlag;

    public SampleSaver(OverlayService service, String signature, List ids, Integer targetId, boolean roleFlag, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.signature = signature;
        this.ids = ids;
        this.targetId = targetId;
        this.roleFlag = roleFlag;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Integer num = this.targetId;
        return new SampleSaver(this.service, this.signature, this.ids, num, this.roleFlag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy through create, runs its body directly and returns Unit whatever the
        // body returns.
        SampleSaver sampleSaver = (SampleSaver) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sampleSaver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.ensureSuccess(obj);
        TelemetryReporter reporter = new TelemetryReporter(service, 1);
        Iterable candidates = this.ids;
        ArrayList candidateIds = new ArrayList(CollectionSizes.sizeOrDefault(candidates));
        for (Object item : candidates) {
            Recommendation it = (Recommendation) item;
            candidateIds.add(Integer.valueOf(it.id));
        }
        String sig = this.signature;
        SharedPreferences prefs = reporter.prefs;
        String sig2 = prefs.getString("pending_sig", null);
        PendingMatchup pending = null;
        if (sig2 != null) {
            String rawIds = prefs.getString("pending_ids", null);
            List ids = null;
            if (rawIds != null) {
                // Stored ids are comma-joined; each piece is trimmed and kept only if it parses as
                // an int, so "12, 7,x,30" yields [12, 7, 30].
                Iterable parts = StringUtils.split(rawIds, new String[]{","});
                ArrayList parsed = new ArrayList();
                for (Object part : parts) {
                    Integer num = StringsKt.toIntOrNull(StringUtils.trim((String) part).toString());
                    if (num != null) {
                        parsed.add(num);
                    }
                }
                ids = parsed;
            }
            List ids2 = ids == null ? CollectionsKt.emptyList() : ids;
            // A blank signature or an empty id list counts as no pending matchup at all.
            if (!StringUtils.isBlank(sig2) && !ids2.isEmpty()) {
                pending = new PendingMatchup(sig2, ids2, prefs.getBoolean("pending_role", false));
            }
        }
        boolean matched = pending != null && Checks.areEqual(pending.signature, sig);
        Integer targetId = this.targetId;
        SampleOutcome action;
        // In the matched case the rank is the 1-based position of targetId in the stored list.
        // With stored [12, 7, 30] and targetId 7, indexOf gives 1 and the rank is 2, while an
        // absent id gives -1, no rank and a miss. No new pending is carried, so the stored one is
        // cleared.
        if (matched && targetId != null && targetId.intValue() != 0) {
            int index = pending.recommendedIds.indexOf(targetId);
            action = new SampleOutcome(index >= 0 ? Integer.valueOf(index + 1) : null, index < 0, false, pending.roleKnown, null, true);
        } else {
            boolean roleGuess = this.roleFlag;
            // With no chosen id yet but fresh candidates, the candidates become the new pending
            // matchup, and an older pending with a different signature counts as abandoned.
            if (targetId == null && !sig.equals("") && !candidateIds.isEmpty()) {
                action = new SampleOutcome(null, false, pending != null && !matched, roleGuess, new PendingMatchup(sig, candidateIds, roleGuess), true);
            } else if (pending != null && !matched) {
                action = new SampleOutcome(null, false, true, pending.roleKnown, null, true);
            } else {
                // Otherwise nothing is saved and the stored pending stays as it was.
                action = new SampleOutcome(null, false, false, roleGuess, pending, false);
            }
        }
        if (action.shouldSave) {
            RankStats rankStats = reporter.loadRankStats();
            int[] ranks = rankStats.ranks;
            boolean roleWasKnown = action.roleKnown;
            Number numberRank = action.rank;
            if (numberRank != null) {
                int rank = numberRank.intValue();
                rankStats.samples++;
                if (!roleWasKnown) {
                    rankStats.noRole++;
                }
                // Only ranks 1 to 5 have a bucket; a target found sixth or later in the list
                // counts as a miss.
                if (1 <= rank && rank < 6) {
                    ranks[rank - 1] = ranks[rank - 1] + 1;
                } else {
                    rankStats.misses++;
                }
            }
            if (action.missed) {
                rankStats.samples++;
                if (!roleWasKnown) {
                    rankStats.noRole++;
                }
                rankStats.misses++;
            }
            if (action.abandoned) {
                rankStats.abandoned++;
            }
            // Every counter is rewritten in full; ranks is comma-joined, e.g. "3,1,0,0,2", and the
            // limit of -1 leaves it untruncated.
            SharedPreferences.Editor editor = prefs.edit().putInt("samples", rankStats.samples).putString("ranks", ArraysKt.joinToString(ranks, ",", "", "", -1, "...", null)).putInt("misses", rankStats.misses).putInt("no_role", rankStats.noRole).putInt("abandoned", rankStats.abandoned);
            PendingMatchup nextPending = action.nextPending;
            if (nextPending == null) {
                editor.remove("pending_sig").remove("pending_ids").remove("pending_role");
            } else {
                editor.putString("pending_sig", nextPending.signature);
                editor.putString("pending_ids", CollectionsKt.joinToString(nextPending.recommendedIds, ",", "", "", -1, "...", null));
                editor.putBoolean("pending_role", nextPending.roleKnown);
            }
            // apply commits the edit in memory at once and writes it to disk in the background.
            editor.apply();
        }
        return Unit.INSTANCE;
    }
}
