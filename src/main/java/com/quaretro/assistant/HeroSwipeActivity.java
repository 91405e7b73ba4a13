/*
 * Lets the user sort heroes into a ban zone and a preferred zone by dragging cards. The two id
 * sets start from HeroPools, and the hero list starts empty until the CoroutineTask launched at
 * the end of onCreate runs. refresh rebuilds everything from the sets and the hero list. The grid
 * gets heroes in neither set, and each zone gets that set's heroes in hero-list order.
 * saveSelections writes both sets to "app_settings" as string sets. The same DragListener type is
 * attached to the grid and to both zones, and those drop targets act on the shared sets.
 */
package com.quaretro.assistant;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dewise.assistant.R;
import com.quaretro.assistant.data.local.HeroEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.CollectionSizes;
import unnamed.CoroutineTask;
import unnamed.DeviceVendor;
import unnamed.Assertions;
import kotlin.collections.CollectionsKt;
import coil.transform.RoundedCornersTransformation;
import unnamed.SwipeClickListener;
import unnamed.HeroLongClickListener;
import unnamed.HeroPools;
import coil.request.ImageRequest;
import unnamed.BaseActivity;
import kotlin.collections.MapsKt;
import coil.ImageLoader;
import coil.Coil;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.Checks;
import unnamed.DragListener;

// Экран бан-листа и предпочтительных героев: карточки перетаскиваются
// между сеткой героев и зонами бана/предпочтений.
public final class HeroSwipeActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS;
    public GridLayout heroGrid;
    public LinearLayout blacklistZone;
    public LinearLayout preferredZone;
    public TextView blacklistCount;
    public TextView preferredCount;
    /**
     * Empty until filled in, so a refresh before that renders no cards but still shows the counts
     * from the id sets.
     */
    public List<HeroEntity> heroes = CollectionsKt.emptyList();
    /**
     * The sets keep each id once. Zone cards, however, follow the order of heroes, not the order
     * in which ids were added.
     */
    public final LinkedHashSet<Integer> blacklistIds = new LinkedHashSet<>();
    public final LinkedHashSet<Integer> preferredIds = new LinkedHashSet<>();

    static {
        DEFAULT_FLAGS = 0;
    }

    // Удаляет из зоны только карточки героев, остальные дочерние view остаются
    public static void removeHeroItems(ViewGroup viewGroup) {
        // The loop walks backwards so that removing a child does not shift the indices still to be
        // visited. Example: children tagged [label, hero_item, hero_item] lose indices 2 and then
        // 1, and the label stays.
        for (int i = viewGroup.getChildCount() - 1; -1 < i; i--) {
            if (Assertions.areEqual(viewGroup.getChildAt(i).getTag(), "hero_item")) {
                viewGroup.removeViewAt(i);
            }
        }
    }

    /**
     * small picks the 42dp icon used in the zones; otherwise the 58dp grid icon. The "hero_item"
     * tag is what removeHeroItems matches, so both must stay equal.
     */
    public final LinearLayout createHeroCard(HeroEntity heroEntity, boolean small) {
        int iDp;
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setTag("hero_item");
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setContentDescription(getString(R.string.swipe_card_desc, heroEntity.getDisplayName()));
        // The listener gets both the entity and the card it is attached to.
        linearLayout.setOnLongClickListener(new HeroLongClickListener(heroEntity, linearLayout));
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.hero_placeholder);
        if (small) {
            iDp = dp(42);
        } else {
            iDp = dp(58);
        }
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(iDp, iDp));
        // Иконка из кэша на диске, иначе по URL, иначе заглушка
        File iconFile = new File(new File(getCacheDir(), "hero_icons"), heroEntity.getName() + ".png");
        Object imageData = iconFile;
        if (!iconFile.exists()) {
            imageData = heroEntity.getImageUrl();
            if (imageData == null) {
                imageData = R.drawable.hero_placeholder;
            }
        }
        ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(imageView.getContext());
        requestBuilder.data(imageData);
        requestBuilder.target(imageView);
        // Coil's RoundedCornersTransformation takes its radius in pixels, so the corners do not
        // scale with density.
        requestBuilder.transformations(new RoundedCornersTransformation(10.0F));
        requestBuilder.placeholder(R.drawable.hero_placeholder);
        requestBuilder.error(R.drawable.hero_placeholder);
        // The load is queued and runs asynchronously, so the card is returned showing the
        // placeholder set earlier until the image arrives.
        imageLoader.enqueue(requestBuilder.build());
        return linearLayout;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_swipe);
        this.heroGrid = findViewById(R.id.swipeHeroGrid);
        this.blacklistZone = findViewById(R.id.swipeBlacklistZone);
        this.preferredZone = findViewById(R.id.swipePreferredZone);
        this.blacklistCount = findViewById(R.id.tvBlacklistCount);
        this.preferredCount = findViewById(R.id.tvPreferredCount);
        findViewById(R.id.btnSwipeReset).setOnClickListener(new SwipeClickListener(this, 0));
        this.blacklistZone.setOnDragListener(new DragListener(HeroSwipeActivity.this));
        this.preferredZone.setOnDragListener(new DragListener(HeroSwipeActivity.this));
        this.heroGrid.setOnDragListener(new DragListener(HeroSwipeActivity.this));
        // The saved ids are loaded before any heroes exist, so refresh can place each card once
        // the list arrives.
        CollectionsKt.addAll(this.blacklistIds, HeroPools.loadBlacklistIds(HeroSwipeActivity.this));
        CollectionsKt.addAll(this.preferredIds, HeroPools.loadPreferredIds(HeroSwipeActivity.this));
        View navHeroes = findViewById(R.id.navHeroes);
        // Each nav view is null-checked, so the layout may leave it out without a crash.
        if (navHeroes != null) {
            navHeroes.setOnClickListener(new SwipeClickListener(this, 1));
        }
        View navPet = findViewById(R.id.navPet);
        if (navPet != null) {
            navPet.setOnClickListener(new SwipeClickListener(this, 2));
        }
        View navProfile = findViewById(R.id.navProfile);
        if (navProfile != null) {
            navProfile.setOnClickListener(new SwipeClickListener(this, 3));
        }
        View navSettings = findViewById(R.id.navSettings);
        if (navSettings != null) {
            navSettings.setOnClickListener(new SwipeClickListener(this, 4));
        }
        BuildersKt.launch(Checks.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(HeroSwipeActivity.this, null, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Marks the heroes tab again on every resume, including when returning from another
        // screen.
        setActiveNav(R.id.navHeroes);
    }

    /**
     * The cast truncates. At density 2.75, dp(42) is 115.5, which becomes 115.
     */
    public final int dp(int i) {
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    /**
     * Each set is written with its own editor, and each apply saves asynchronously. Ids are stored
     * as strings in a string set, which does not promise any order.
     */
    public final void saveSelections() {
        SharedPreferences sharedPreferences = getSharedPreferences("app_settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        ArrayList<String> arrayList = new ArrayList<>(CollectionSizes.sizeOrDefault(this.blacklistIds));
        for (Integer id : this.blacklistIds) {
            arrayList.add(String.valueOf(id.intValue()));
        }
        editor.putStringSet("blacklist_hero_ids", CollectionsKt.toSet(arrayList)).apply();
        SharedPreferences sharedPreferences2 = getSharedPreferences("app_settings", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferences2.edit();
        ArrayList<String> arrayList2 = new ArrayList<>(CollectionSizes.sizeOrDefault(this.preferredIds));
        for (Integer id : this.preferredIds) {
            arrayList2.add(String.valueOf(id.intValue()));
        }
        editor2.putStringSet("preferred_hero_ids", CollectionsKt.toSet(arrayList2)).apply();
    }

    public final void refresh() {
        // This limit only feeds the two count labels; neither set is capped in refresh.
        Integer maxCount = 20;
        // Views are removed before rebuilding so that cards are not duplicated. The zones keep
        // their non-card children.
        this.heroGrid.removeAllViews();
        removeHeroItems(this.blacklistZone);
        removeHeroItems(this.preferredZone);
        // В сетке — только герои, не попавшие ни в одну из зон
        LinkedHashSet<Integer> selectedIds = new LinkedHashSet<>(MapsKt.mapCapacity(this.blacklistIds.size() + this.preferredIds.size()));
        selectedIds.addAll(this.blacklistIds);
        CollectionsKt.addAll(selectedIds, this.preferredIds);
        ArrayList<HeroEntity> gridHeroes = new ArrayList<>();
        for (HeroEntity heroEntity : this.heroes) {
            if (!selectedIds.contains(Integer.valueOf(heroEntity.getId()))) {
                gridHeroes.add(heroEntity);
            }
        }
        int size = gridHeroes.size();
        for (int i = 0; i < size; i++) {
            HeroEntity heroEntity = gridHeroes.get(i);
            LinearLayout linearLayoutCreateHeroCard = createHeroCard(heroEntity, false);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Width 0 with weight 1 gives equal column widths. The start index is
            // GridLayout.UNDEFINED, so each card takes the next free cell.
            layoutParams.width = 0;
            // Rows are a fixed 72dp high, and the 3dp margins on every side give a 6dp gap between
            // cards.
            layoutParams.height = dp(72);
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
            int iDp = dp(3);
            layoutParams.setMargins(iDp, iDp, iDp, iDp);
            this.heroGrid.addView(linearLayoutCreateHeroCard, layoutParams);
        }
        List<HeroEntity> list = this.heroes;
        ArrayList arrayList = new ArrayList();
        // Filtering heroes, not the set, keeps the cards in hero-list order. An id with no
        // matching hero gets no card but is still counted in the label.
        for (Object obj : list) {
            if (this.blacklistIds.contains(Integer.valueOf(((HeroEntity) obj).getId()))) {
                arrayList.add(obj);
            }
        }
        int size2 = arrayList.size();
        for (int i2 = 0; i2 < size2; i2++) {
            HeroEntity heroEntity2 = (HeroEntity) arrayList.get(i2);
            this.blacklistZone.addView(createHeroCard(heroEntity2, true));
        }
        List<HeroEntity> list2 = this.heroes;
        LinkedHashSet<Integer> linkedHashSet = this.preferredIds;
        ArrayList arrayList2 = new ArrayList();
        for (Object obj2 : list2) {
            if (linkedHashSet.contains(Integer.valueOf(((HeroEntity) obj2).getId()))) {
                arrayList2.add(obj2);
            }
        }
        int size3 = arrayList2.size();
        for (int i3 = 0; i3 < size3; i3++) {
            HeroEntity heroEntity3 = (HeroEntity) arrayList2.get(i3);
            this.preferredZone.addView(createHeroCard(heroEntity3, true));
        }
        // Each label gets the set's size and the shared maximum of 20.
        this.blacklistCount.setText(getString(R.string.swipe_ban_count, Integer.valueOf(this.blacklistIds.size()), maxCount));
        this.preferredCount.setText(getString(R.string.swipe_preferred_count, Integer.valueOf(this.preferredIds.size()), maxCount));
    }
}
