package stubs.lib.gson;

/**
 * Stand-in: the holder of gson's shared record helper (private to gson), which
 * unnamed.ExclusionFactory reads.
 */
public final class ExclusionDefaults {
    public static final RecordSupport INSTANCE = new RecordSupport();
}
