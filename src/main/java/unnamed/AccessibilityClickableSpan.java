/*
 * Turns a click on a span of text into an accessibility action. onClick packs this span's id into
 * a Bundle under the key "ACCESSIBILITY_CLICKABLE_SPAN_ID", then asks the stored node to perform
 * the stored action id with that bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {

    public final int actionId;
    public final AccessibilityNodeInfoCompat helper;
    public final int spanId;

    @Override
    public final void onClick(View view) {

        Bundle bundleArguments = new android.os.Bundle();

        String ACCESSIBILITY_CLICKABLE_SPAN_ID = "ACCESSIBILITY_CLICKABLE_SPAN_ID";

        bundleArguments.putInt(ACCESSIBILITY_CLICKABLE_SPAN_ID, spanId);

        int targetAction = actionId;

        AccessibilityNodeInfoCompat accessibilityHelper = helper;

        accessibilityHelper.performAction(targetAction, bundleArguments);

    }

    /**
     * All three values are fixed here, and every later click reuses them unchanged.
     */
    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat helper, int actionId) {

        this.spanId = spanId;
        this.helper = helper;
        this.actionId = actionId;

    }
}
