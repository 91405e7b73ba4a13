/*
 * Long-press listener that starts dragging a hero card. The HeroEntity travels as local state,
 * where DragListener reads it.
 */
package unnamed;

import android.content.ClipData;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.quaretro.assistant.data.local.HeroEntity;

/** Long-pressing a hero card of the pools screen starts dragging it; the hero travels as the drag's local state. */
public final class HeroLongClickListener implements View.OnLongClickListener {
    public final HeroEntity hero;
    public final View card;

    public HeroLongClickListener(HeroEntity hero, View card) {
        this.hero = hero;
        this.card = card;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Gives the long-press haptic before the drag starts.
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // The clip carries the id as plain text. DragListener works from the local state, not from
        // this clip.
        ClipData data = ClipData.newPlainText("hero_id", String.valueOf(this.hero.getId()));
        // The shadow is drawn from the card. Flags 0 keep the drag inside this app.
        this.card.startDragAndDrop(data, new View.DragShadowBuilder(this.card), this.hero, 0);
        // Returning true consumes the long press.
        return true;
    }
}
