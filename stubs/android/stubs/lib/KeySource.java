package stubs.lib;

/**
 * Stand-in: the unidentified library key holder (R8 residue) that unnamed.SettingsLookup reads
 * its key from.
 */
public interface KeySource {
    Object key();
}
