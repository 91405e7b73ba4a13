package stubs.lib.material;

import android.view.View;

/**
 * Stand-in: the R8-merged click listener (kind 5: the password toggle's click lambda in material's
 * PasswordToggleEndIconDelegate, not exposed) that unnamed.PasswordToggleDelegate hands out; its
 * toggling body cannot be reached from here: it does nothing.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public ViewClickHandler(int kind, Object owner) {
    }

    @Override
    public void onClick(View view) {
    }
}
