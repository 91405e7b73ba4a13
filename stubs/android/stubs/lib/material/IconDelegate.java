package stubs.lib.material;

import android.view.View;
import android.widget.EditText;

/**
 * Stand-in: com.google.android.material.textfield.EndIconDelegate (package-private in the
 * material library), the base unnamed.PasswordToggleDelegate extends: its hooks and updateIcon.
 */
public abstract class IconDelegate {
    public final EndIconLayout layout;

    public IconDelegate(EndIconLayout layout) {
        this.layout = layout;
    }

    public void onApplyEditTextConfig(EditText editText) {
    }

    public void setUp() {
    }

    public void tearDown() {
    }

    public int getIconRes() {
        return 0;
    }

    public int getContentDescriptionRes() {
        return 0;
    }

    public boolean isCheckable() {
        return false;
    }

    public boolean isChecked() {
        return false;
    }

    public View.OnClickListener getClickListener() {
        return null;
    }

    public void onStateChanged() {
    }

    /**
     * The body is empty in this stub; in material, the base delegate's refresh asks the end layout
     * to update the icon's state.
     */
    public void updateIcon() {
    }
}
