/*
 * Line-break and indent settings, validated on construction, with UNSPACED as the empty, no-space
 * instance.
 */
package unnamed;

import stubs.lib.ErrorHelper;

public final class LineFormat {
    public static final LineFormat UNSPACED = new LineFormat("", "", false);
    public final String newline;
    public final String indent;
    public final boolean spaceAfterColon;

    static {
        new LineFormat("\n", "  ", true);
    }

    /**
     * Empty strings pass both patterns; on any other character reject is called, and if it
     * returns, throw null raises NullPointerException, so no invalid instance is built.
     */
    public LineFormat(String str, String str2, boolean z) {
        if (!str.matches("[\r\n]*")) {
            ErrorHelper.reject("Only combinations of \\n and \\r are allowed in newline.");
            throw null;
        }
        if (!str2.matches("[ \t]*")) {
            ErrorHelper.reject("Only combinations of spaces and tabs are allowed in indent.");
            throw null;
        }
        this.newline = str;
        this.indent = str2;
        this.spaceAfterColon = z;
    }
}
