package unnamed;

import android.view.View;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import stubs.lib.ViewRegistry;

public final class InsetsRequestListener implements View.OnAttachStateChangeListener {
    public InsetsRequestListener() {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        WeakHashMap registry = ViewRegistry.viewMap;
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
