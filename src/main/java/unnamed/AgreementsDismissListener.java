/*
 * Shares one BooleanRef with AcceptClickListener and finishes MainActivity on dismissal unless
 * that flag is set. The accept handler sets the flag before it dismisses, so only other dismissals
 * end the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.quaretro.assistant.MainActivity;

import kotlin.jvm.internal.Ref;

/** The agreements dialog closing without acceptance closes the app's home screen as well. */
public final class AgreementsDismissListener implements DialogInterface.OnDismissListener {
    private final Ref.BooleanRef accepted;
    private final MainActivity activity;

    public AgreementsDismissListener(Ref.BooleanRef accepted, MainActivity activity) {
        this.accepted = accepted;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!accepted.element) {
            activity.finish();
        }
    }
}
