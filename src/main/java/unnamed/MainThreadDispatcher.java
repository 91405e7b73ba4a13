package unnamed;

import android.os.Looper;

public final class MainThreadDispatcher {

	/**
	 * Shared instance bound to the main looper, built once when the class loads.
	 */
	public static final MainThreadDispatcher MAIN;
	
	public MainThreadDispatcher(Scheduler scheduler, Looper looper) {
	    this.scheduler = scheduler;
	    this.looper = looper;
	}

	static {
		Scheduler fakeMainScheduler = new Scheduler(14);
		Looper mainLooper = Looper.getMainLooper();
		MAIN = new MainThreadDispatcher(fakeMainScheduler, mainLooper);
	}

	public final Scheduler scheduler;

	public final Looper looper;
	
}
