/*
 * Runs an action once, just before the next draw of a view, and then unregisters. install adds one
 * listener as both a pre-draw and an attach-state listener. The first onPreDraw removes it from
 * both and runs the action, while a detach that comes first removes it without running anything.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OneShotPreDraw implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final Runnable action;
    public final View view;
    /**
     * Refreshed on attach because a view's ViewTreeObserver can be replaced when it joins a
     * window; if the stored observer is no longer alive, removal goes through the view's current
     * one.
     */
    public ViewTreeObserver observer;

    public OneShotPreDraw(View view, Runnable action) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = action;
    }

    public static void install(View view, Runnable action) {
        if (view == null) {
            throw new NullPointerException("view == null");
        }
        OneShotPreDraw listener = new OneShotPreDraw(view, action);
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        view.addOnAttachStateChangeListener(listener);
    }

    @Override
    public final boolean onPreDraw() {
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
        this.action.run();
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        this.observer = v.getViewTreeObserver();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
    }
}
