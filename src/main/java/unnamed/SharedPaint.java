/*
 * One static Paint shared by all callers, so a change to it affects every user.
 */
package unnamed;

import android.graphics.Paint;

public abstract class SharedPaint {
    // 3 = ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG
    public static final Paint sharedPaint = new Paint(3);
}
