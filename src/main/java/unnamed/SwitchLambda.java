/*
 * Function0 whose result depends on kind: kind 2 returns a size from TourOverlay.dp, and any other
 * kind calls updateLaunchImage and returns Unit.
 */
package unnamed;

import com.quaretro.assistant.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Tour callbacks by kind: 2 the mascot icon size in px (the lazy TourOverlay.iconSize), 3 the
 * end of the tour, after which the home screen shows its launch image.
 */
public final class SwitchLambda implements Function0<Object> {
    private final int kind;
    private final Object target;

    public SwitchLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        if (kind == 2) {
            // The target must be a TourOverlay for kind 2 and a MainActivity otherwise; the casts
            // throw ClassCastException on a mismatch.
            return ((TourOverlay) target).dp(72);
        }
        ((MainActivity) target).updateLaunchImage();
        return Unit.INSTANCE;
    }
}
