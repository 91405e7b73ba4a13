package stubs.lib;

/**
 * Stand-in: the synthetic multifile-facade part of kotlin.sequences.SequencesKt (not accessible
 * outside the stdlib) that unnamed.CollectionListUtils extends; it has no members used.
 */
public abstract class SequenceUtilsBase {
}
