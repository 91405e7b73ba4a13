/*
 * Runs a text field's end icon as a password visibility toggle. It keeps the EditText given to
 * onApplyEditTextConfig and masks it with PasswordTransformationMethod in setUp and tearDown. It
 * reports the icon as checked while the text shows unmasked. The icon defaults to the design eye
 * drawable, and clicks go to the ViewClickHandler built with this delegate.
 */
package unnamed;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.dewise.assistant.R;

import stubs.lib.material.EndIconLayout;
import stubs.lib.material.IconDelegate;
import stubs.lib.material.ViewClickHandler;

public final class PasswordToggleDelegate extends IconDelegate {
    public final ViewClickHandler clickListener = new ViewClickHandler(5, this);

    public EditText editText;

    public int iconResId = R.drawable.design_password_eye;

    public PasswordToggleDelegate(EndIconLayout layout, int passwordToggleRes) {
        super(layout);

        // A resource id of 0 means none was given, so the default eye icon is kept.
        if (passwordToggleRes != 0) {
            iconResId = passwordToggleRes;
        }
    }

    @Override
    public final void onApplyEditTextConfig(EditText input) {
        editText = input;
        updateIcon();
    }

    @Override
    public final void setUp() {
        // The whole input type is compared with each password variation constant, so masking
        // happens only on an exact match; a null editText skips it.
        if (editText != null &&
                (editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD ||
                        editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                        editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final void tearDown() {
        if (editText != null) {
            // Masking is applied here without checking the input type, so the field ends up masked
            // after teardown.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final int getIconRes() {
        return iconResId;
    }

    @Override
    public final int getContentDescriptionRes() {
        return R.string.password_toggle_content_description;
    }

    @Override
    public final boolean isCheckable() {
        return true;
    }

    @Override
    public final boolean isChecked() {
        // Checked means the text is visible. With no EditText yet, or with any transformation
        // other than password masking, the toggle reads as checked.
        return editText == null || !(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Override
    public final View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public final void onStateChanged() {
        updateIcon();
    }
}
