/*
 * Listener for a ViewPropertyAnimator that moves one RecyclerView item by deltaX and deltaY. A
 * cancel resets the translation on each axis that moved. The end, which Android also reports after
 * a cancel, hands the holder back to the owning ListItemAnimator, which may then finish if it is
 * idle.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import stubs.lib.ListItemAnimator;

public final class AnimationCleanup extends AnimatorListenerAdapter {
    public final ListItemAnimator owner;
    public final RecyclerView.ViewHolder holder;
    public final int deltaX;
    public final View view;
    public final int deltaY;
    public final ViewPropertyAnimator animator;

    public AnimationCleanup(ListItemAnimator owner, RecyclerView.ViewHolder holder, int deltaX, View view, int deltaY, ViewPropertyAnimator animator) {
        this.owner = owner;
        this.holder = holder;
        this.deltaX = deltaX;
        this.view = view;
        this.deltaY = deltaY;
        this.animator = animator;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        if (this.deltaX != 0) {
            this.view.setTranslationX(0.0f);
        }
        if (this.deltaY != 0) {
            this.view.setTranslationY(0.0f);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Detached first because a view's ViewPropertyAnimator is reused, so a later animation on
        // the same view would otherwise call this listener again.
        this.animator.setListener(null);
        this.owner.dispatchFinished(this.holder);
        this.owner.activeHolders.remove(this.holder);
        this.owner.finishIfIdle();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.getClass();
    }
}
