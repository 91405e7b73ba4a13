/*
 * Serves one of two uses, chosen by its constructor. Built with an activity, it is the
 * (HeroEntity) -> Unit handler that opens HeroDashboardActivity with the hero's id as the hero_id
 * extra. Built with a bitmap, pixel reads single ARGB colours from that frame. Each constructor
 * leaves the other field null, so an instance serves only the use it was built for.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

import com.quaretro.assistant.HeroDashboardActivity;
import com.quaretro.assistant.MetaActivity;
import com.quaretro.assistant.data.local.HeroEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The Heroes grid's tap (kind 5): opens the tapped hero's dashboard. Kind 2 reads a captured
 * frame's pixels for AutoAnalysisLoop's slot sampling (SlotSampler).
 */
public final class PixelSampler implements Function1<HeroEntity, Unit> {
    public final int kind;
    public final MetaActivity activity;
    public final Bitmap bitmap;

    public PixelSampler(int kind, MetaActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.bitmap = null;
    }

    public PixelSampler(int kind, Bitmap bitmap) {
        this.kind = kind;
        this.activity = null;
        this.bitmap = bitmap;
    }

    /** Kind 2: the frame's colour at (x, y). */
    public final int pixel(int x, int y) {
        // getPixel throws when x or y falls outside the bitmap, so callers must keep coordinates
        // in range.
        return this.bitmap.getPixel(x, y);
    }

    @Override
    public final Unit invoke(HeroEntity hero) {
        this.activity.startActivity(new Intent(this.activity, HeroDashboardActivity.class).putExtra("hero_id", hero.getId()));
        return Unit.INSTANCE;
    }
}
