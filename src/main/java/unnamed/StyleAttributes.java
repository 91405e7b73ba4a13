package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.R;

import stubs.lib.VisibilityFlags;

public final class StyleAttributes {
    public float scale;
    public int lane;
    public int role;
    public float weight;

    public final void readAttributes(Context context, AttributeSet attributes) {
        TypedArray a = context.obtainStyledAttributes(attributes, R.styleable.PropertySet);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            // Index values are positions in R.styleable.PropertySet. Indices not matched here
            // are ignored.
            if (attr == 1) {
                scale = a.getFloat(attr, scale);
            } else if (attr == 0) {
                // The raw value is an index into the role table
                int roundDirection = role = a.getInt(attr, role);
                // role first holds the raw index and then the table entry. An index outside
                // VisibilityFlags.VALUES throws.
                role = VisibilityFlags.VALUES[roundDirection];
            } else if (attr == 4) {
                lane = a.getInt(attr, lane);
            } else if (attr == 3) {
                weight = a.getFloat(attr, weight);
            }
        }
        // The TypedArray must not be read after recycle.
        a.recycle();
    }
}
