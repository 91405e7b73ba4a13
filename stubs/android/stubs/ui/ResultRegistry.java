package stubs.ui;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stand-in: androidx.activity's ActivityResultRegistry as unnamed.ResultLauncher uses it: the
 * registry's private key-to-request-code map and launched keys, and onLaunch without the launch
 * options that the served one also takes.
 */
public abstract class ResultRegistry {
    public final LinkedHashMap keyToRequestCode = new LinkedHashMap();
    public final ArrayList launchedKeys = new ArrayList();

    public abstract void onLaunch(int requestCode, ActivityResultContract contract, Object input);
}
