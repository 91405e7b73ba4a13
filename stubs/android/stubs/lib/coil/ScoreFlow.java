package stubs.lib.coil;

import kotlin.coroutines.Continuation;

/**
 * Stand-in: coil.RealImageLoader (internal to coil), whose suspend function executeMain
 * (R8-made static, named process here) unnamed.CoroutineContinuation is the continuation of; the
 * loader cannot be reached from here: it returns null.
 */
public class ScoreFlow {
    public static Object process(ScoreFlow loader, Object request, Object type, Object state,
            Object scope, Object store, Object job, Continuation continuation) {
        return null;
    }
}
