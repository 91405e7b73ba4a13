/*
 * Shows a filterable, score-sorted grid of heroes and switches between skeleton, grid, empty,
 * error and not-found panels. onCreate binds the views, sets up a two-column grid with
 * HeroAdapter, wires the search box, role chips and navigation, shows the skeleton and then
 * launches MetaLoadCoroutine in the lifecycle scope. applyFilters reads the shared heroes list
 * together with selectedRole and searchQuery, scores and sorts the matches, refills the adapter
 * and picks the panel through updateViewState. updateRoleChips restyles the chips from
 * selectedRole, so both methods rely on onCreate having bound the views and roleChips first.
 */
package com.quaretro.assistant;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dewise.assistant.R;
import com.quaretro.assistant.data.local.HeroEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.Assertions;
import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.CollectionSizes;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.HeroAdapter;
import kotlin.Pair;
import unnamed.HeroItem;
import unnamed.HeroScoreHelper;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import unnamed.MetaActivityClickListener;
import unnamed.NavTargetListener;
import unnamed.PixelSampler;
import unnamed.RoleChipClickListener;
import unnamed.ScoreComparator;
import kotlin.Triple;
import unnamed.SearchTextWatcher;
import unnamed.StringUtils;
import unnamed.MetaLoadCoroutine;

public final class MetaActivity extends BaseActivity {
    /**
     * Full, unfiltered hero list that applyFilters reads on every call; it starts empty, so a
     * filter run before any data is set ends in the empty panel.
     */
    public List heroes = CollectionsKt.emptyList();
    /**
     * Active role filter; the literal "All" switches role filtering off, and updateRoleChips
     * compares chip tags against this value exactly.
     */
    public String selectedRole = "All";
    /**
     * Current search text; an empty string lets every hero pass the search test.
     */
    public String searchQuery = "";
    /**
     * Created in onCreate; applyFilters refills its items list in place rather than swapping the
     * list.
     */
    public HeroAdapter adapter;
    public RecyclerView recyclerHeroes;
    public LinearLayout llSkeleton;
    public LinearLayout llEmptyState;
    public LinearLayout llNotFound;
    public LinearLayout llSectionHeader;
    public EditText etSearchHero;
    public ImageView btnClearSearch;
    public Button btnEmptySync;
    public ProgressBar pbSync;
    public TextView tvEmptyTitle;
    public TextView tvEmptyMessage;
    public TextView tvMetaUpdated;
    /**
     * TextView children of llRoleFilters, collected in onCreate; updateRoleChips calls
     * throwUninitialized if it runs before that.
     */
    public ArrayList roleChips;

    /**
     * Each cleared bit shows one panel: 0x1 skeleton, 0x2 grid, 0x4 empty, 0x8 not-found, 0x10
     * error. Worked values: 30 (only 0x1 cleared) shows just the skeleton, 29 (0x2 cleared) just
     * the grid, 27 (0x4 cleared) the empty panel, 23 (0x8 cleared) the not-found panel.
     */
    public static final void updateViewState(MetaActivity activity, int options) {
        // A set bit leaves the matching flag at its default (false); a cleared bit turns it on.
        boolean showSkeleton = (options & 0x1) == 0;
        boolean showGrid = (options & 0x2) == 0;
        boolean showEmpty = (options & 0x4) == 0;
        boolean showNotFound = (options & 0x8) == 0;
        boolean isError = (options & 0x10) == 0;
        // Each view field is checked before use; if onCreate has not bound it yet,
        // throwUninitialized is called with the view's id name.
        LinearLayout skeleton = activity.llSkeleton;
        if (skeleton == null) {
            Assertions.throwUninitialized("llSkeleton");
            throw null;
        }
        skeleton.setVisibility(showSkeleton ? 0 : 8);
        RecyclerView grid = activity.recyclerHeroes;
        if (grid == null) {
            Assertions.throwUninitialized("rvMeta");
            throw null;
        }
        grid.setVisibility(showGrid ? 0 : 8);
        LinearLayout emptyState = activity.llEmptyState;
        if (emptyState == null) {
            Assertions.throwUninitialized("llEmptyState");
            throw null;
        }
        // Empty and error share one panel; only its title and message tell them apart, and the
        // error text wins when both bits are cleared.
        emptyState.setVisibility((showEmpty || isError) ? 0 : 8);
        LinearLayout notFound = activity.llNotFound;
        if (notFound == null) {
            Assertions.throwUninitialized("llNotFound");
            throw null;
        }
        notFound.setVisibility(showNotFound ? 0 : 8);
        if (showEmpty || isError) {
            TextView title = activity.tvEmptyTitle;
            if (title == null) {
                Assertions.throwUninitialized("tvEmptyTitle");
                throw null;
            }
            title.setText(isError ? R.string.meta_error_title : R.string.meta_empty_title);
            TextView message = activity.tvEmptyMessage;
            if (message == null) {
                Assertions.throwUninitialized("tvEmptyMessage");
                throw null;
            }
            message.setText(isError ? R.string.meta_error_message : R.string.meta_empty_message);
        }
        LinearLayout sectionHeader = activity.llSectionHeader;
        if (sectionHeader == null) {
            Assertions.throwUninitialized("llSectionHeader");
            throw null;
        }
        // The section header shows in every state except empty and error, so it stays visible over
        // the skeleton and the not-found panel.
        sectionHeader.setVisibility((showEmpty || isError) ? 8 : 0);
    }

    /**
     * Recomputes the grid from heroes, selectedRole and searchQuery; call it after changing any of
     * them, since assigning those fields triggers no refresh by itself.
     */
    public final void applyFilters() {
        Iterable heroes = this.heroes;
        ArrayList filtered = new ArrayList<>();
        Iterator iterator2 = heroes.iterator();
        while (iterator2.hasNext()) {
            Object element = iterator2.next();
            HeroEntity hero = (HeroEntity) element;
            boolean roleMatches;
            // The role test ignores case, and a hero with a null role is dropped whenever a
            // specific role is selected.
            if (!Assertions.areEqual(this.selectedRole, "All")) {
                String role = hero.getRole();
                roleMatches = role != null && role.equalsIgnoreCase(this.selectedRole);
            } else {
                roleMatches = true;
            }
            boolean queryMatches = false;
            // Name and display name are lowercased with the default locale and a hero passes if
            // either contains the query; the display name is checked only when the name misses.
            if (this.searchQuery.length() != 0) {
                String string = hero.getName();
                Locale locale = Locale.getDefault();
                locale.getClass();
                String name = string.toLowerCase(locale);
                name.getClass();
                if (!StringUtils.contains(name, this.searchQuery)) {
                    String displayName = hero.getDisplayName();
                    Locale locale2 = Locale.getDefault();
                    locale2.getClass();
                    String displayName2 = displayName.toLowerCase(locale2);
                    displayName2.getClass();
                    if (StringUtils.contains(displayName2, this.searchQuery)) {
                        queryMatches = true;
                    }
                } else {
                    queryMatches = true;
                }
            } else {
                queryMatches = true;
            }
            if (roleMatches && queryMatches) {
                filtered.add(element);
            }
        }
        // Heroes without measured stats get a score of negative infinity and no top role, so they
        // stay in the list with the lowest possible score before ScoreComparator sorts them.
        if (!filtered.isEmpty()) {
            ArrayList destination = new ArrayList<>(CollectionSizes.sizeOrDefault(filtered));
            Iterator iterator = filtered.iterator();
            while (iterator.hasNext()) {
                HeroEntity it = (HeroEntity) iterator.next();
                Triple scoredHero;
                if (it.getHasMeasuredStats()) {
                    Pair<Double, String> heroInfo = HeroScoreHelper.scoreOf(it);
                    double score = heroInfo.getFirst();
                    String topRole = heroInfo.getSecond();
                    scoredHero = new Triple(it, score, topRole);
                } else {
                    scoredHero = new Triple(it, Double.NEGATIVE_INFINITY, null);
                }
                destination.add(scoredHero);
            }
            Iterable items = CollectionsKt.sortedWith(destination, new ScoreComparator(7));
            HeroAdapter heroAdapter = this.adapter;
            if (heroAdapter == null) {
                Assertions.throwUninitialized("adapter");
                throw null;
            }
            ArrayList itemsCopy = new ArrayList<>(CollectionSizes.sizeOrDefault(items));
            for (Triple scoredHero2 : (Iterable<Triple>) items) {
                itemsCopy.add(new HeroItem((HeroEntity) scoredHero2.getFirst(), (String) scoredHero2.getThird()));
            }
            // The adapter's own list is cleared and refilled, then notifyDataSetChanged redraws
            // the whole grid.
            ArrayList items2 = heroAdapter.items;
            items2.clear();
            items2.addAll(itemsCopy);
            heroAdapter.notifyDataSetChanged();
            MetaActivity.updateViewState(this, 29);
            return;
        }
        // No matches: 27 shows the empty panel when there is no data at all, while 23 shows
        // not-found when data exists but the filters exclude every hero.
        if (this.heroes.isEmpty()) {
            MetaActivity.updateViewState(this, 27);
            return;
        }
        MetaActivity.updateViewState(this, 23);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meta);
        // Calling getClass() on each lookup fails fast with a NullPointerException if the layout
        // lacks that id, before the cast.
        View viewById = findViewById(R.id.rvMeta);
        viewById.getClass();
        this.recyclerHeroes = (RecyclerView) viewById;
        View viewById2 = findViewById(R.id.llSkeleton);
        viewById2.getClass();
        this.llSkeleton = (LinearLayout) viewById2;
        View viewById3 = findViewById(R.id.llEmptyState);
        viewById3.getClass();
        this.llEmptyState = (LinearLayout) viewById3;
        View viewById4 = findViewById(R.id.llNotFound);
        viewById4.getClass();
        this.llNotFound = (LinearLayout) viewById4;
        View viewById5 = findViewById(R.id.llSectionHeader);
        viewById5.getClass();
        this.llSectionHeader = (LinearLayout) viewById5;
        View viewById6 = findViewById(R.id.etSearchHero);
        viewById6.getClass();
        this.etSearchHero = (EditText) viewById6;
        View viewById7 = findViewById(R.id.btnClearSearch);
        viewById7.getClass();
        this.btnClearSearch = (ImageView) viewById7;
        View viewById8 = findViewById(R.id.btnEmptySync);
        viewById8.getClass();
        this.btnEmptySync = (Button) viewById8;
        View viewById9 = findViewById(R.id.pbSync);
        viewById9.getClass();
        this.pbSync = (ProgressBar) viewById9;
        View viewById10 = findViewById(R.id.tvEmptyTitle);
        viewById10.getClass();
        this.tvEmptyTitle = (TextView) viewById10;
        View viewById11 = findViewById(R.id.tvEmptyMessage);
        viewById11.getClass();
        this.tvEmptyMessage = (TextView) viewById11;
        View viewById12 = findViewById(R.id.tvMetaUpdated);
        viewById12.getClass();
        this.tvMetaUpdated = (TextView) viewById12;
        // The adapter gets a PixelSampler built with this activity; the grid uses two columns.
        this.adapter = new HeroAdapter(new PixelSampler(5, this));
        RecyclerView gridForLayout = this.recyclerHeroes;
        if (gridForLayout == null) {
            Assertions.throwUninitialized("rvMeta");
            throw null;
        }
        gridForLayout.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerView gridForAdapter = this.recyclerHeroes;
        if (gridForAdapter == null) {
            Assertions.throwUninitialized("rvMeta");
            throw null;
        }
        HeroAdapter heroAdapter = this.adapter;
        if (heroAdapter == null) {
            Assertions.throwUninitialized("adapter");
            throw null;
        }
        gridForAdapter.setAdapter(heroAdapter);
        RecyclerView gridForSize = this.recyclerHeroes;
        if (gridForSize == null) {
            Assertions.throwUninitialized("rvMeta");
            throw null;
        }
        gridForSize.setHasFixedSize(true);
        EditText searchField = this.etSearchHero;
        if (searchField == null) {
            Assertions.throwUninitialized("etSearchHero");
            throw null;
        }
        searchField.addTextChangedListener(new SearchTextWatcher(this, 2));
        ImageView clearButton = this.btnClearSearch;
        if (clearButton == null) {
            Assertions.throwUninitialized("btnClearSearch");
            throw null;
        }
        clearButton.setOnClickListener(new MetaActivityClickListener(this, 6));
        // Only TextView children of llRoleFilters become role chips; any other child views in that
        // container are skipped and get no listener.
        ViewGroup roleFilters = findViewById(R.id.llRoleFilters);
        IntRange childIndices = RangesKt.until(0, roleFilters.getChildCount());
        ArrayList children = new ArrayList<>(CollectionSizes.sizeOrDefault(childIndices));
        Iterator iterator = childIndices.iterator();
        while (true) {
            IntIterator indexIterator = (IntIterator) iterator;
            if (!indexIterator.hasNext()) {
                break;
            }
            children.add(roleFilters.getChildAt(indexIterator.nextInt()));
        }
        ArrayList chips = new ArrayList<>();
        Iterator iterator2 = children.iterator();
        while (iterator2.hasNext()) {
            Object element = iterator2.next();
            if (element instanceof TextView) {
                chips.add(element);
            }
        }
        this.roleChips = chips;
        Iterator iterator3 = chips.iterator();
        while (iterator3.hasNext()) {
            TextView chip = (TextView) iterator3.next();
            chip.setOnClickListener(new RoleChipClickListener(this, 2, chip));
        }
        // Navigation views are optional and wired only when present, but btnResetFilters is looked
        // up without a null check, so the layout must contain it.
        View navHeroes = findViewById(R.id.navHeroes);
        if (navHeroes != null) {
            navHeroes.setOnClickListener(new NavTargetListener(0));
        }
        View navPet = findViewById(R.id.navPet);
        if (navPet != null) {
            navPet.setOnClickListener(new MetaActivityClickListener(this, 3));
        }
        View navProfile = findViewById(R.id.navProfile);
        if (navProfile != null) {
            navProfile.setOnClickListener(new MetaActivityClickListener(this, 4));
        }
        View navSettings = findViewById(R.id.navSettings);
        if (navSettings != null) {
            navSettings.setOnClickListener(new MetaActivityClickListener(this, 5));
        }
        Button emptySync = this.btnEmptySync;
        if (emptySync == null) {
            Assertions.throwUninitialized("btnEmptySync");
            throw null;
        }
        emptySync.setOnClickListener(new MetaActivityClickListener(this, 0));
        findViewById(R.id.btnResetFilters).setOnClickListener(new MetaActivityClickListener(this, 1));
        View openHeroSwipe = findViewById(R.id.btnOpenHeroSwipe);
        if (openHeroSwipe != null) {
            openHeroSwipe.setOnClickListener(new MetaActivityClickListener(this, 2));
        }
        // 30 shows only the skeleton; the load coroutine is launched last so every field
        // applyFilters and updateRoleChips read is already set when it runs.
        MetaActivity.updateViewState(this, 30);
        BuildersKt.launch(Checks.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MetaLoadCoroutine(this, null));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Marks the heroes tab as active each time the screen comes back to the foreground.
        setActiveNav(R.id.navHeroes);
    }

    public final void updateRoleChips() {
        ArrayList chips = this.roleChips;
        if (chips == null) {
            Assertions.throwUninitialized("roleChips");
            throw null;
        }
        Iterator iterator = chips.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            TextView chip = (TextView) element;
            // Each chip's tag holds its role; a missing or non-String tag counts as "All", and the
            // match here is exact and case-sensitive, unlike the role test in applyFilters.
            Object tag = chip.getTag();
            String role = (tag instanceof String) ? (String) tag : null;
            if (role == null) {
                role = "All";
            }
            boolean active2 = role.equals(this.selectedRole);
            chip.setBackgroundResource(active2 ? R.drawable.bg_filter_active : R.drawable.bg_filter_inactive);
            // The active chip gets the fixed colour value and style 1 (Typeface.BOLD); the others
            // get -1 and style 0 (Typeface.NORMAL).
            chip.setTextColor(active2 ? -15789801 : -1);
            chip.setTypeface(null, active2 ? 1 : 0);
        }
    }
}
