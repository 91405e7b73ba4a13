/*
 * Watches the property animation of one item change and, when it ends, restores the animated view
 * and reports the change as done to the owning ChangeAnimator. Kind 0 reports the old holder and
 * any other kind reports the new holder.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import stubs.lib.ChangeAnimator;
import stubs.lib.ItemChange;

public final class ItemAnimationListener extends AnimatorListenerAdapter {
    public final ViewPropertyAnimator animator;
    public final ChangeAnimator owner;
    public final ItemChange item;
    public final View view;
    public final int kind;

    public ItemAnimationListener(ChangeAnimator changeAnimator, ItemChange change, ViewPropertyAnimator propertyAnimator, View animatedView, int kind) {
        super();
        this.kind = kind;
        this.owner = changeAnimator;
        this.item = change;
        this.animator = propertyAnimator;
        this.view = animatedView;
    }

    @Override
    public final void onAnimationStart(Animator anim) {
        switch (kind) {
            case 0:
                // getClass has no effect here except that it throws NullPointerException when
                // owner is null.
                owner.getClass();
                return;
            default:
                owner.getClass();
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator anim) {
        switch (kind) {
            case 0:
                // Clearing the listener first stops later runs of the same animator from calling
                // back into this finished change; alpha and translations are then reset to their
                // resting values.
                animator.setListener(null);
                view.setAlpha(1.0f);
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                owner.onChangeFinished(item.oldHolder);
                // The holder leaves changeAnimations before finishIfDone runs, so that check no
                // longer sees this finished animation.
                owner.changeAnimations.remove(item.oldHolder);
                owner.finishIfDone();
                return;
            default:
                animator.setListener(null);
                view.setAlpha(1.0f);
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                owner.onChangeFinished(item.newHolder);
                owner.changeAnimations.remove(item.newHolder);
                owner.finishIfDone();
                return;
        }
    }
}
