/*
 * One-shot attach listener. When its view is attached to a window, it removes itself and asks for
 * window insets to be dispatched again.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class InsetsRequestListener implements View.OnAttachStateChangeListener {
    public InsetsRequestListener() {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removal happens first, so later re-attachments do not trigger another insets request.
        view.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
