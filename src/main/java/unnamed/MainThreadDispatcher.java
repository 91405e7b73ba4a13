/*
 * Pairs an exception mapper with a Looper. MAIN is built once at class initialisation from a new
 * ApiExceptionMapper and the main looper, and every caller shares it.
 */
package unnamed;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public final class MainThreadDispatcher {

	public static final MainThreadDispatcher MAIN;
	
	public MainThreadDispatcher(StatusExceptionMapper scheduler, Looper looper) {
	    this.scheduler = scheduler;
	    this.looper = looper;
	}

	static {
		StatusExceptionMapper exceptionMapper = new ApiExceptionMapper();
		Looper mainLooper = Looper.getMainLooper();
		MAIN = new MainThreadDispatcher(exceptionMapper, mainLooper);
	}

	public final StatusExceptionMapper scheduler;

	public final Looper looper;
	
}
