/*
 * Keeps a test JVM from exiting while any thread is still inside ONNX Runtime or
 * unnamed.HeroRoleClassifier. Once the run finishes, this JUnit run listener polls every thread's
 * stack every 50 ms and returns after three quiet polls in a row, or after one minute.
 */
package com.quaretro.assistant;

import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Registered with surefire: before a test JVM exits, waits out the recogniser's model runs that
 * the app still has under way in background threads (the overlay service loads its classifier off
 * the main thread, and a test may end before it is done). ONNX Runtime releases its native
 * environment in a JVM shutdown hook, and a run still going then crashes the JVM.
 */
public final class ModelRunsAtExit extends RunListener {

    @Override
    public void testRunFinished(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        int quiet = 0;
        // The three polls must be quiet in a row, so about 150 ms in all. A single quiet poll
        // could fall in the gap between two runs. Any busy poll resets the count to zero.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            quiet = modelRunning() ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    private static boolean modelRunning() {
        // A matching frame anywhere in any thread's stack counts, not only the top frame.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("ai.onnxruntime.")
                        || frame.getClassName().equals("unnamed.HeroRoleClassifier")) {
                    return true;
                }
            }
        }
        return false;
    }
}
