package stubs.lib.kotlin;

/**
 * Stand-in: the synthetic multifile-facade part of kotlin.io.FilesKt (not accessible outside the
 * stdlib) that unnamed.FileUtils extends; it has no members used.
 */
public abstract class BaseUtils {
}
