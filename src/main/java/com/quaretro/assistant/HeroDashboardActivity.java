/*
 * Shows one hero's details and four horizontal matchup sections: counters, most countered,
 * synergies and anti-synergies. onCreate reads "hero_id" from the intent. A missing or
 * non-positive id switches straight to the not-found group; otherwise the hero skeleton shows and
 * HeroDashboardLoader kind 0 is launched. Each section is described by a HeroDashboardState
 * holding four view ids, and showLoading, showSection and showEmpty switch which of them is
 * visible. Retry buttons and reloadSections launch loader kind 2, while loadHero and
 * loadMatchupLists read Room for that work through the heroId field.
 */
package com.quaretro.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dewise.assistant.R;
import com.quaretro.assistant.data.api.V1MatchupHero;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.HeroMatchups;
import unnamed.SuspendTaskRunner;
import com.quaretro.assistant.data.local.AppDatabase;
import com.quaretro.assistant.data.local.HeroEntity;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import unnamed.DashboardClickListener;
import unnamed.AdapterBinder;
import unnamed.BaseActivity;
import unnamed.HeroMatchupAdapter;
import unnamed.HeroDashboardState;
import unnamed.HeroDashboardLoader;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.Checks;

public final class HeroDashboardActivity extends BaseActivity {
    /**
     * These hold only resource ids, not views, so the static instances can be shared by every
     * activity instance.
     */
    public static final HeroDashboardState countersSection = new HeroDashboardState(R.id.rvCounters, R.id.skeletonCounters, R.id.tvCountersEmpty, R.id.groupCountersOffline);
    public static final HeroDashboardState mostCounteredSection = new HeroDashboardState(R.id.rvMostCountered, R.id.skeletonMostCountered, R.id.tvMostCounteredEmpty, R.id.groupMostCounteredOffline);
    public static final HeroDashboardState synergiesSection = new HeroDashboardState(R.id.rvSynergies, R.id.skeletonSynergies, R.id.tvSynergiesEmpty, R.id.groupSynergiesOffline);
    public static final HeroDashboardState antiSynergiesSection = new HeroDashboardState(R.id.rvAntiSynergies, R.id.skeletonAntiSynergies, R.id.tvAntiSynergiesEmpty, R.id.groupAntiSynergiesOffline);
    public HeroMatchupAdapter countersAdapter;
    public HeroMatchupAdapter mostCounteredAdapter;
    public HeroMatchupAdapter synergiesAdapter;
    public HeroMatchupAdapter antiSynergiesAdapter;
    /**
     * Stays -1 until onCreate copies the intent extra; loadHero queries with whatever value it
     * holds.
     */
    public int heroId = -1;

    /**
     * Skeleton and offline views are always hidden first, then exactly one of the recycler or the
     * empty text is shown. The adapter's list is cleared and refilled in place. Example: heroes
     * with ids 5, 0 and 12 leave 5 and 12 in the adapter. An all-invalid list shows the empty text
     * and leaves the old items untouched.
     */
    public static final void showSection(HeroDashboardActivity activity, List list, HeroMatchupAdapter heroMatchupAdapter, HeroDashboardState heroDashboardState) {
        int i = heroDashboardState.recyclerId;
        int i2 = heroDashboardState.emptyId;
        activity.findViewById(heroDashboardState.skeletonId).setVisibility(8);
        activity.findViewById(heroDashboardState.offlineId).setVisibility(8);
        // Герои без валидного id не показываются
        ArrayList<V1MatchupHero> validHeroes = new ArrayList<>();
        for (Object item : list) {
            // The list is raw, so each element must be a V1MatchupHero or the cast throws.
            V1MatchupHero hero = (V1MatchupHero) item;
            if (hero.getId() > 0) {
                validHeroes.add(hero);
            }
        }
        if (validHeroes.isEmpty()) {
            activity.findViewById(i).setVisibility(8);
            activity.findViewById(i2).setVisibility(0);
            return;
        }
        activity.findViewById(i2).setVisibility(8);
        activity.findViewById(i).setVisibility(0);
        ArrayList items = heroMatchupAdapter.items;
        items.clear();
        items.addAll(validHeroes);
        heroMatchupAdapter.notifyDataSetChanged();
    }

    /**
     * Text shows only when the flag is set and the value is positive; 0 or a false flag shows the
     * empty-stat string. Locale.US keeps a dot as the decimal sign, so 52.34 becomes "52.3%".
     */
    public static void setPercentText(TextView textView, float f2, boolean z) {
        if (z && f2 > 0.0f) {
            textView.setText(String.format(Locale.US, "%.1f%%", Arrays.copyOf(new Object[]{Float.valueOf(f2)}, 1)));
            // -1 is opaque white as an ARGB int. The other branch uses the same muted color as
            // bindNullableStat.
            textView.setTextColor(-1);
        } else {
            textView.setText(R.string.hero_stat_empty);
            textView.setTextColor(-7824982);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_dashboard);
        findViewById(R.id.btnBack).setOnClickListener(new DashboardClickListener(this, 0));
        findViewById(R.id.btnHeroNotFoundBack).setOnClickListener(new DashboardClickListener(this, 1));

        // Свой адаптер на каждую секцию
        this.countersAdapter = new HeroMatchupAdapter(new AdapterBinder(this, 0));
        this.mostCounteredAdapter = new HeroMatchupAdapter(new AdapterBinder(this, 1));
        this.synergiesAdapter = new HeroMatchupAdapter(new AdapterBinder(this, 2));
        this.antiSynergiesAdapter = new HeroMatchupAdapter(new AdapterBinder(this, 3));

        setupRecycler(R.id.rvCounters, this.countersAdapter);
        setupRecycler(R.id.rvMostCountered, this.mostCounteredAdapter);
        setupRecycler(R.id.rvSynergies, this.synergiesAdapter);
        setupRecycler(R.id.rvAntiSynergies, this.antiSynergiesAdapter);

        findViewById(R.id.btnCountersRetry).setOnClickListener(new DashboardClickListener(this, 2));
        findViewById(R.id.btnMostCounteredRetry).setOnClickListener(new DashboardClickListener(this, 3));
        findViewById(R.id.btnSynergiesRetry).setOnClickListener(new DashboardClickListener(this, 4));
        findViewById(R.id.btnAntiSynergiesRetry).setOnClickListener(new DashboardClickListener(this, 5));
        int intExtra = getIntent().getIntExtra("hero_id", -1);
        this.heroId = intExtra;
        // Zero counts as invalid along with the -1 default, so no query is run for either.
        if (intExtra <= 0) {
            findViewById(R.id.groupHeroSkeleton).setVisibility(8);
            findViewById(R.id.groupHeroContent).setVisibility(8);
            findViewById(R.id.groupHeroNotFound).setVisibility(0);
            return;
        }
        findViewById(R.id.groupHeroSkeleton).setVisibility(0);
        findViewById(R.id.groupHeroContent).setVisibility(8);
        findViewById(R.id.groupHeroNotFound).setVisibility(8);
        BuildersKt.launch(Checks.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HeroDashboardLoader(HeroDashboardActivity.this, null, 0));
    }

    /**
     * A non-positive value hides row i with INVISIBLE, which keeps its space in the layout. The
     * return value tells the caller whether the row is shown; for example, a value of 0 gives
     * INVISIBLE and false.
     */
    public final boolean bindStatRow(int i, int i2, int i3, int i4) {
        boolean z = i4 > 0;
        findViewById(i).setVisibility(!z ? 4 : 0);
        if (z) {
            bindRating(i2, i3, i4);
        }
        return z;
    }

    /**
     * A null value gives an empty bar and the muted empty-stat text, instead of a rating of 0.
     */
    public final void bindNullableStat(int i, int i2, Integer num) {
        if (num != null) {
            bindRating(i, i2, num.intValue());
            return;
        }
        ((ProgressBar) findViewById(i)).setProgress(0);
        TextView textView = (TextView) findViewById(i2);
        textView.setText(R.string.hero_stat_empty);
        textView.setTextColor(-7824982);
    }

    // Рейтинг ограничивается диапазоном 0..10
    public final void bindRating(int i, int i2, int i3) {
        // Example: 14 becomes 10 and -3 becomes 0. The bar and the label always show the same
        // clamped number.
        int iCoerceIn = RangesKt.coerceIn(i3, 0, 10);
        ((ProgressBar) findViewById(i)).setProgress(iCoerceIn);
        ((TextView) findViewById(i2)).setText(getString(R.string.hero_rating_value, Integer.valueOf(iCoerceIn)));
    }

    // Повторная загрузка секций дашборда
    public final void reloadSections() {
        showLoading(countersSection);
        showLoading(mostCounteredSection);
        showLoading(synergiesSection);
        showLoading(antiSynergiesSection);
        BuildersKt.launch(Checks.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HeroDashboardLoader(HeroDashboardActivity.this, null, 2));
    }

    /**
     * This starts a new instance of this same activity on top of the current one, so opening
     * matchups repeatedly stacks screens. The name extra is sent along with the id.
     */
    public final void openHero(V1MatchupHero v1MatchupHero, View view) {
        view.performHapticFeedback(3);
        Intent intent = new Intent(HeroDashboardActivity.this, HeroDashboardActivity.class);
        intent.putExtra("hero_id", v1MatchupHero.getId());
        intent.putExtra("hero_name", v1MatchupHero.getName());
        startActivity(intent);
    }

    /** The hero from Room, or null when it is not stored (the not-found state). Runs off the main thread. */
    public final HeroEntity loadHero() {
        // This is a blocking Room call that depends on heroId already having been set in onCreate.
        return AppDatabase.Companion.getInstance(this).heroDao().getHeroById(this.heroId);
    }

    /**
     * The four matchup lists from the local relations, or null when no relation touches the hero.
     * The body is SuspendTaskRunner's kind 2, which never suspends, so it runs inline here.
     */
    public final HeroMatchups loadMatchupLists() {
        return (HeroMatchups) new SuspendTaskRunner(this, null, 2).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Only the skeleton is made visible; the recycler, empty text and offline group are all set to
     * GONE.
     */
    public final void showLoading(HeroDashboardState heroDashboardState) {
        findViewById(heroDashboardState.skeletonId).setVisibility(0);
        findViewById(heroDashboardState.recyclerId).setVisibility(8);
        findViewById(heroDashboardState.emptyId).setVisibility(8);
        findViewById(heroDashboardState.offlineId).setVisibility(8);
    }

    /**
     * Reveals the offline group, which holds the retry button, and hides the empty text along with
     * the skeleton and the list.
     */
    public final void showEmpty(HeroDashboardState heroDashboardState) {
        findViewById(heroDashboardState.skeletonId).setVisibility(8);
        findViewById(heroDashboardState.recyclerId).setVisibility(8);
        findViewById(heroDashboardState.emptyId).setVisibility(8);
        findViewById(heroDashboardState.offlineId).setVisibility(0);
    }

    /**
     * Lists scroll horizontally. Nested scrolling is turned off, so the list does not take part in
     * nested scrolling with its parent.
     */
    public final void setupRecycler(int i, HeroMatchupAdapter heroMatchupAdapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(i);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(heroMatchupAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
