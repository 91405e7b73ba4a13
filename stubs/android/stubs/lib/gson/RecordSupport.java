package stubs.lib.gson;

/**
 * Stand-in: gson's internal record helper (ReflectionHelper.RecordHelper, private to gson), whose
 * shared instance unnamed.ExclusionFactory loads; no members are used.
 */
public class RecordSupport {
}
