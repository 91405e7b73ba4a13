package stubs.lib.coil;

/**
 * Stand-in: coil.intercept.EngineInterceptor (internal to coil), the receiver of
 * unnamed.TransformCoroutine's transformImage (its transform); no members are used.
 */
public class EngineInterceptor {
}
