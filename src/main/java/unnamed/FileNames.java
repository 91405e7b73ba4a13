/*
 * Joins a prefix and a decimal number, for example appendNumber(3, "part") gives "part3".
 */
package unnamed;

/** The compiler's string concatenations under the names the callers use. */
public final class FileNames {
    private FileNames() {
    }

    public static String appendNumber(int number, String prefix) {
        return prefix + number;
    }
}
