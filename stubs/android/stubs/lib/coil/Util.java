package stubs.lib.coil;

/**
 * Stand-in: the hash step that R8 outlined from coil.request.ImageRequest.hashCode, which
 * unnamed.ImageRequest (an R8-pruned ImageRequest) uses for its boolean fields: the flag's
 * Boolean.hashCode added, then multiplied.
 */
public final class Util {
    private Util() {
    }

    public static int mixBoolean(int hash, int multiplier, boolean flag) {
        return (hash + Boolean.hashCode(flag)) * multiplier;
    }
}
