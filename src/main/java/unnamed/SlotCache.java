/*
 * Keeps five-slot tables of bitmaps, keys, strings and lists in static ArrayLists. At class load
 * each table is copied from a five-element array, so it starts with five placeholder entries that
 * are nulls, strings or empty lists. setBitmap stores its own copy of a bitmap in one of the five
 * bitmap slots and recycles the bitmap it replaces.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SlotCache {
    public static final SlotCache INSTANCE;

    public final static ArrayList  bitmaps;
    public final static ArrayList  previews;

    public final static ArrayList  keysA;
    public final static ArrayList  keysB;

    public final static ArrayList  listsA;

    public final static ArrayList  bitmapsB;
    public final static ArrayList  listsB;

    public final static ArrayList  listsC;
    public final static ArrayList  stringsA;
    public final static ArrayList  nullsA;

    public final static ArrayList  listsD;
    public final static ArrayList  stringsB;
    public final static ArrayList  nullsB;

    public final static ArrayList  stringsC;
    public final static ArrayList  nullsC;

    static {
        INSTANCE = new SlotCache();
        previews = new ArrayList<>(ArrayHelpers.asList(new Void[]{null, null, null, null, null}));
        bitmaps = new ArrayList<>(ArrayHelpers.asList(new Void[]{null, null, null, null, null}));
        keysA = new ArrayList<>(ArrayHelpers.asList(new String[]{"", "", "", "", ""}));
        bitmapsB = new ArrayList<>(ArrayHelpers.asList(new Void[]{null, null, null, null, null}));
        keysB = new ArrayList<>(ArrayHelpers.asList(new String[]{"", "", "", "", ""}));
        listsA = new ArrayList<>(ArrayHelpers.asList(new List[]{CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList()}));
        listsB = new ArrayList<>(ArrayHelpers.asList(new List[]{CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList()}));
        listsC = new ArrayList<>(ArrayHelpers.asList(new List[]{CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList()}));
        nullsA = new ArrayList<>(ArrayHelpers.asList(new Void[]{null, null, null, null, null}));
        stringsA = new ArrayList<>(ArrayHelpers.asList(new String[]{"", "", "", "", ""}));

        listsD = new ArrayList<>(ArrayHelpers.asList(new List[]{CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList()}));
        nullsB = new ArrayList<>(ArrayHelpers.asList(new Void[]{null, null, null, null, null}));
        stringsB = new ArrayList<>(ArrayHelpers.asList(new String[]{"", "", "", "", ""}));
        nullsC = new ArrayList<>(ArrayHelpers.asList(new Void[]{null, null, null, null, null}));
        stringsC = new ArrayList<>(ArrayHelpers.asList(new String[]{"", "", "", "", ""}));
    }

    public final void setBitmap(int slot, Bitmap bitmap) {
        // Slots outside 0 to 4 are dropped silently, so setBitmap(5, b) changes and recycles
        // nothing.
        if (!(slot >= 0 && slot < 5)) {
            return;
        }
        // The lock is this object's monitor, so it orders only calls made on the same SlotCache,
        // such as INSTANCE, even though the lists are static.
        synchronized (this) {
            Bitmap oldBitmap = (Bitmap) bitmaps.get(slot);
            if (oldBitmap != null) {
                // Only the slot's previous bitmap is recycled; the caller's bitmap is never
                // recycled, since only a copy of it is stored.
                oldBitmap.recycle();
            }
            Bitmap.Config config = bitmap.getConfig();
            ArrayList arrayList = bitmaps;
            if (config == null) {
                // getConfig returns null for some bitmap formats, so ARGB_8888 is used and copy
                // always gets a config.
                config = Bitmap.Config.ARGB_8888;
            }
            // The copy is immutable; if copy returns null, the slot is left null after the old
            // bitmap was already recycled.
            arrayList.set(slot, bitmap.copy(config, false));
        }
    }
}
