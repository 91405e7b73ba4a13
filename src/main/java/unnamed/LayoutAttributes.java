/*
 * Fills a set of public fields from the Motion styleable of an AttributeSet. ATTR_INDEX_MAP turns
 * each styleable index into a case number. applyAttributes then walks only the attributes actually
 * present and reads each into its field, passing the current field value as the default, so unset
 * fields keep what they held before the call.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.widget.R;

import stubs.lib.AttrLookup;

public final class LayoutAttributes {
    /**
     * Maps a styleable index to a case number in applyAttributes; for example, index 3 maps to
     * case 1 and fills scale, and index 6 maps to case 10 and fills the resource fields.
     */
    public static final SparseIntArray ATTR_INDEX_MAP = new SparseIntArray();
    public float offset;
    public float scale;
    public int priority;
    public String resourceName;
    public int fixedSize;
    public int resourceId;
    public int count;
    public int gravity;
    public float ratio;

    static {
        ATTR_INDEX_MAP.append(3, 1);
        ATTR_INDEX_MAP.append(5, 2);
        ATTR_INDEX_MAP.append(9, 3);
        ATTR_INDEX_MAP.append(2, 4);
        ATTR_INDEX_MAP.append(1, 5);
        ATTR_INDEX_MAP.append(0, 6);
        ATTR_INDEX_MAP.append(4, 7);
        ATTR_INDEX_MAP.append(8, 8);
        ATTR_INDEX_MAP.append(7, 9);
        ATTR_INDEX_MAP.append(6, 10);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Motion);
        // getIndexCount counts only attributes given in the XML or a style, so an empty
        // AttributeSet skips the loop and changes nothing.
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            // SparseIntArray.get returns 0 for a key it lacks, and no case is 0, so unmapped
            // attributes are ignored.
            switch (ATTR_INDEX_MAP.get(attr)) {
                case 1:
                    this.scale = a.getFloat(attr, this.scale);
                    break;
                case 2:
                    this.count = a.getInt(attr, this.count);
                    break;
                case 3:
                    // type 3 is a string value; anything else is an index into the preset names
                    if (a.peekValue(attr).type == 3) {
                        a.getString(attr);
                    } else {
                        String lookupKey = Easing.NAMED_EASING[a.getInteger(attr, 0)];
                    }
                    break;
                case 4:
                    a.getInt(attr, 0);
                    break;
                case 5:
                    this.fixedSize = AttrLookup.resolveId(a, attr, this.fixedSize);
                    break;
                case 6:
                    this.priority = a.getInteger(attr, this.priority);
                    break;
                case 7:
                    this.ratio = a.getFloat(attr, this.ratio);
                    break;
                case 8:
                    this.gravity = a.getInteger(attr, this.gravity);
                    break;
                case 9:
                    this.offset = a.getFloat(attr, this.offset);
                    break;
                case 10:
                    // type 1 is a reference, type 3 a string that may name a resource
                    TypedValue tv = a.peekValue(attr);
                    int valueType = tv.type;
                    if (valueType == 1) {
                        this.resourceId = a.getResourceId(attr, -1);
                        break;
                    } else if (valueType == 3) {
                        this.resourceName = a.getString(attr);
                        String str = this.resourceName;
                        // A string with a slash after its first character, such as "layout/row"
                        // with the slash at index 6, is also resolved to an id; a string that
                        // starts with a slash or has none only sets resourceName.
                        if (str.indexOf("/") > 0) {
                            this.resourceId = a.getResourceId(attr, -1);
                            break;
                        }
                    } else {
                        a.getInteger(attr, this.resourceId);
                        break;
                    }
                    break;
            }
        }
        // Must come after the loop, because the TypedArray goes back to a shared pool and cannot
        // be read once recycled.
        a.recycle();
    }
}
