package unnamed;

import android.content.Intent;

import com.quaretro.assistant.HeroDashboardActivity;
import com.quaretro.assistant.MetaActivity;
import com.quaretro.assistant.data.local.HeroEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The Heroes grid's tap (kind 5): opens the tapped hero's dashboard. */
public final class PixelSampler implements Function1<HeroEntity, Unit> {
    public final int kind;
    public final MetaActivity activity;

    public PixelSampler(int kind, MetaActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(HeroEntity hero) {
        this.activity.startActivity(new Intent(this.activity, HeroDashboardActivity.class).putExtra("hero_id", hero.getId()));
        return Unit.INSTANCE;
    }
}
