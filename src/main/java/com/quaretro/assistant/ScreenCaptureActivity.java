/*
 * Asks the user for screen-capture consent and, on approval, hands the result to OverlayService.
 * onCreate gets the MediaProjectionManager and launches its consent screen under kRequestCapture.
 * onActivityResult receives the answer, puts it into the service Intent's extras and starts the
 * service. Every path through onActivityResult, and every failure in onCreate, ends in finish().
 * Opening and closing transitions are both suppressed, and the activity sets no layout of its own.
 */
package com.quaretro.assistant;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.dewise.assistant.R;

import androidx.core.content.ContextCompat;

public final class ScreenCaptureActivity extends Activity {
  /**
   * Request code that ties the consent answer to this activity; any other code in onActivityResult
   * just closes the screen.
   */
  private static final int kRequestCapture = 100;
  private static final int noAnimation = 0;

  @Override
  public final void finish() {
    super.finish();
    // Runs after super.finish() so the closing transition is replaced by none (0 means no
    // animation resource), matching the call in onCreate.
    overridePendingTransition(noAnimation, noAnimation);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode != kRequestCapture) {
      finish();
      return;
    }
    // A refusal, or a missing data Intent, leaves nothing to start a projection with, so the user
    // gets an error toast instead of a service start.
    if (resultCode != RESULT_OK || data == null) {
      Toast.makeText(this, R.string.error_screen_capture, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    Intent svc = new Intent(this, OverlayService.class);
    // Both the result code and the returned Intent travel to OverlayService under the keys
    // resultCode and data.
    svc.putExtra("resultCode", resultCode);
    svc.putExtra("data", data);
    // From API 26 (O) the start goes through startForegroundService; older releases call
    // startService directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ContextCompat.startForegroundService(this, svc);
    } else {
      startService(svc);
    }
    Toast.makeText(this, R.string.overlay_started_info, Toast.LENGTH_LONG).show();
    finish();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    overridePendingTransition(noAnimation, noAnimation);
    super.onCreate(savedInstanceState);
    Object msObj = getSystemService(MEDIA_PROJECTION_SERVICE);
    // getSystemService may give null or another type; both end up as msgr == null and take the
    // error-toast path.
    MediaProjectionManager msgr =
        (msObj instanceof MediaProjectionManager) ? (MediaProjectionManager) msObj : null;
    if (msgr == null) {
      Toast.makeText(this, R.string.error_screen_capture, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    // The catch covers any failure while creating or launching the consent Intent, for example no
    // activity to handle it; the user sees the same error toast.
    try {
      startActivityForResult(msgr.createScreenCaptureIntent(), kRequestCapture);
    } catch (Exception e) {
      Toast.makeText(this, R.string.error_screen_capture, Toast.LENGTH_SHORT).show();
      finish();
    }
  }
}
