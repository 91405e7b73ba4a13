/*
 * Creates Editable instances through SpannableBuilder.create using the class held in editableClass
 * when one is set, and otherwise falls back to the platform's default factory.
 */
package unnamed;

import android.text.Editable;
import androidx.emoji2.text.SpannableBuilder;

public final class CustomEditableFactory extends Editable.Factory {
    public static volatile CustomEditableFactory instance;
    public static final Object lock = new Object();
    public static Class editableClass;

    @Override
    public final Editable newEditable(CharSequence source) {
        Class type = editableClass;
        return type != null ? SpannableBuilder.create(type, source) : super.newEditable(source);
    }
}
