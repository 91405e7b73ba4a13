package stubs.lib;

/**
 * Stand-in: the unidentified library owner of a resolver (R8 residue) whose lookup
 * unnamed.SettingsLookup asks again on every call.
 */
public class ResolverOwner {
    public final Resolver resolver = new Resolver();

    /** Stand-in: the owner's resolver; its lookup finds nothing. */
    public static class Resolver {
        public Object lookup(Object key, Object qualifier) {
            return null;
        }
    }
}
