/*
 * Launches an activity-result request registered under a key. It looks up the request code for the
 * key, records the key as launched, then hands code, contract and input to the registry. A key
 * without a code throws IllegalStateException before the launched list is touched. If onLaunch
 * throws, the key is removed again before the exception is rethrown, so the list does not keep a
 * request that never started.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import androidx.activity.result.contract.ActivityResultContract;

import stubs.ui.ActivityLauncher;
import stubs.ui.ResultRegistry;

/**
 * Launches through a registry by key; mode 0 casts the contract to ActivityResultContract, and other
 * modes pass it as is.
 */
public final class ResultLauncher extends ActivityLauncher {

	/**
	 * Any value other than 0 takes the default branch, which repeats the same steps.
	 */
	public final int mode;
	public final ResultRegistry registry;
	public final String key;
	public final ActivityResultContract contract;

	public ResultLauncher(ResultRegistry registry, String key, ActivityResultContract contract, int mode) {
		super();
		this.mode = mode;
		this.registry = registry;
		this.key = key;
		this.contract = contract;
	}

	@Override
	public final void launch(Object input) {
		int i = this.mode;
		ActivityResultContract contract = this.contract;
		String key = this.key;
		ResultRegistry registry = this.registry;

		switch (i) {
		case 0:
			LinkedHashMap map0 = registry.keyToRequestCode;
			ArrayList pendingKeys0 = registry.launchedKeys;
			// A null result means there is no request code for this key.
			Object obj = map0.get(key);

			if (obj == null) {
				ActivityResultContract contract2 = (ActivityResultContract) contract;
				String msg = "Attempting to launch an unregistered ActivityResultLauncher with contract "
						+ contract2 + " and input " + input + ". You must ensure the ActivityResultLauncher is "
						+ "registered before calling launch().";
				throw new IllegalStateException(msg.toString());
			}

			int requestCode0 = ((Number) obj).intValue();
			// The key is added before onLaunch, so it counts as launched during the call. The
			// catch below undoes this on failure.
			pendingKeys0.add(key);

			try {
				registry.onLaunch(requestCode0, contract, input);
			} catch (Exception ex) {
				// remove(Object) drops only the first matching entry, so an earlier launch of the
				// same key stays recorded.
				pendingKeys0.remove(key);
				throw ex;
			}
			break;

		default:
			ArrayList pendingKeys1 = registry.launchedKeys;
			Object obj1 = registry.keyToRequestCode.get(key);
			String msg1;

			if (obj1 == null) {
				msg1 = "Attempting to launch an unregistered ActivityResultLauncher with contract "
						+ contract + " and input " + input + ". You must ensure the ActivityResultLauncher is "
						+ "registered before calling launch().";
				throw new IllegalStateException(msg1.toString());
			}

			int requestCode1 = ((Number) obj1).intValue();
			pendingKeys1.add(key);

			try {
				registry.onLaunch(requestCode1, contract, input);
			} catch (Exception ex) {
				pendingKeys1.remove(key);
				throw ex;
			}
			break;
		}
	}
	
}
