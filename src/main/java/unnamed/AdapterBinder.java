/*
 * Implements Function2 so Kotlin code can call it as a (hero, view) lambda. Each call forwards
 * both arguments to the activity's openHero and returns Unit.
 */
package unnamed;

import android.view.View;

import com.quaretro.assistant.HeroDashboardActivity;
import com.quaretro.assistant.data.api.V1MatchupHero;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Click handler of one matchup section (0 counters, 1 most countered, 2 synergies, 3
 * anti-synergies): a tapped hero opens its own dashboard.
 */
public final class AdapterBinder implements Function2<V1MatchupHero, View, Unit> {
    public final HeroDashboardActivity activity;
    public final int section;

    public AdapterBinder(HeroDashboardActivity activity, int section) {
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final Unit invoke(V1MatchupHero hero, View view) {
        this.activity.openHero(hero, view);
        return Unit.INSTANCE;
    }
}
