package stubs.lib.material;

import java.lang.ref.WeakReference;

/**
 * Stand-in: the private members of com.google.android.material.internal.TextDrawableHelper that
 * its font callback (unnamed.FontCallback, kind 1) uses: the text-width-dirty flag and the weak
 * reference to the drawable.
 */
public class TextSizeTracker {
    public boolean widthDirty;
    public WeakReference drawableRef = new WeakReference(null);
}
