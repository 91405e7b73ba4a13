package stubs.lib;

/**
 * Stand-in: the unidentified library source (R8 residue) whose details' qualifier
 * unnamed.SettingsLookup passes to the resolver.
 */
public class Address {
    public final Details details = new Details();

    /** Stand-in: the source's details; the qualifier is unset. */
    public static class Details {
        public Object qualifier;
    }
}
