/*
 * One Function1 whose behaviour is chosen by kind, with payload carrying the context for that
 * branch. Kind 0 renders a collection element and uses a fixed marker when the element is the
 * collection itself. Kind 1 takes app update info and starts the update flow through a launcher.
 * Kind 2 puts a bitmap into an activity's image view. Kind 3 dismisses a dialog when the value is
 * true. Every other kind formats a hero name with a number looked up in a map. Each branch casts
 * payload and value, so kind must be paired with matching types, or a ClassCastException follows.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quaretro.assistant.AuthActivity;
import com.quaretro.assistant.data.local.HeroEntity;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import android.app.Dialog;

import com.google.android.play.core.install.model.UpdateAvailability;

import androidx.activity.result.IntentSenderRequest;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;

import stubs.ui.ActivityLauncher;
import stubs.ui.AppUpdateInfoFields;
import stubs.ui.Owner;

public final class CallbackHandler implements Function1<Object, Object> {
	
	@Override
	public final Object invoke(Object value) {
		int kind = this.kind;
		Unit unit = Unit.INSTANCE;
		Object payload = this.payload;
		
		switch (kind) {
			case 0:
				// This is an identity check, so a collection that contains itself prints the
				// marker instead of recursing into itself.
				return value == (AbstractCollection) payload ? "(this Collection)" : String.valueOf(value);
				
			case 1:{
				ActivityLauncher launcher = (ActivityLauncher) payload;
				AppUpdateInfoFields info = (AppUpdateInfoFields) value;

				int updateType = info.updateAvailability;
				PendingIntent pendingIntent = info.updateIntent;
				
				// Only UPDATE_AVAILABLE goes on; any other value returns without launching.
				if (updateType != UpdateAvailability.UPDATE_AVAILABLE) {
					return unit;
				}

				byte flags = 0;
				flags = (byte) (flags | 1);
				flags = (byte) (flags | 2);
				
				if (flags != 3) {
					StringBuilder builder = new StringBuilder();
					if ((flags & 1) == 0) {
						builder.append(" appUpdateType");
					}
					if ((flags & 2) == 0) {
						builder.append(" allowAssetPackDeletion");
					}
					Preconditions.throwCheckFailure("Missing required properties:".concat(builder.toString()));
					return null;
				}

				// Without an intent there is nothing to launch, so the call returns Unit.
				if (pendingIntent == null) {
					return unit;
				}

				byte primaryByte = 0;
				primaryByte = (byte) (primaryByte | 1);
				primaryByte = (byte) (primaryByte | 2);
				
				if (primaryByte == 3) {
					if (launcher != null && pendingIntent != null) {
						// updateStarted is set before launch, so the same info delivered again
						// does not start a second update flow.
						if (!info.updateStarted) {
							info.updateStarted = true;
							// Wraps the intent sender with no fill-in intent and zero flag mask
							// and flag values.
							IntentSenderRequest request = new IntentSenderRequest(
									pendingIntent.getIntentSender(), null, 0, 0);
							launcher.launch(request);
						}
					}
					return unit;
				}
				
				StringBuilder builder2 = new StringBuilder();
				if ((primaryByte & 1) == 0) {
					builder2.append(" appUpdateType");
				}
				if ((primaryByte & 2) == 0) {
					builder2.append(" allowAssetPackDeletion");
				}
				Preconditions.throwCheckFailure("Missing required properties:".concat(builder2.toString()));
				return null;
			}
				
			case 2:{
				AuthActivity activity = (AuthActivity) payload;
				Bitmap bitmap = (Bitmap) value;

				// getClass() fails fast with a NullPointerException on a null bitmap.
				bitmap.getClass();
				ImageView view = activity.dewi;
				
				if (view != null) {
					view.setImageBitmap(bitmap);
				} else {
					// dewi was never set; the throw that follows means this branch never
					// returns normally.
					Checks.throwUninitialized("dewi");
					throw null;
				}
				
				return unit;
			}
				
			case 3:{
				Dialog dialog = (Dialog) payload;
				// Unboxing throws on a null value, and false leaves the dialog open.
				if (((Boolean) value).booleanValue()) {
					dialog.dismiss();
				}
				return unit;
			}
				
			default:{
				Map map = (Map) payload;
				HeroEntity entity = (HeroEntity) value;
				
				Locale locale = Locale.US;
				// Ids missing from the map fall back to 1.0. The US locale fixes the decimal
				// point, so a name with value 1.5 yields name=1.50.
				Double d = (Double) map.get(entity.getId());
				String formatted = String.format(
						locale, 
						"%.2f", 
						Arrays.copyOf(new Object[] { Double.valueOf(d != null ? d.doubleValue() : 1.0D) }, 1));
				
				return entity.getName() + "=" + formatted;
			}
		}
	}

	/**
	 * 0 to 3 each pick a branch of invoke, and any other value takes the hero formatting branch.
	 */
	public final int kind;
	public final Object payload;

	// Constructor: kind = switch selector, payload = captured context
	public CallbackHandler(int kind, Object payload) {
	    this.kind = kind;
	    this.payload = payload;
	}
	
	/**
	 * Always selects kind 1 and stores only the launcher. The owner argument is not kept.
	 */
	public CallbackHandler(Owner owner, ActivityLauncher launcher) {
		this.kind = 1;
	    this.payload = launcher;
	}
	
}
