package stubs.lib.material;

import android.content.Context;

/**
 * Stand-in: com.google.android.material.chip.Chip with its private chipDrawable, which
 * the chip's font callback (unnamed.FontCallback, kind 0) reads.
 */
public class Chip extends com.google.android.material.chip.Chip {
    public ChipTextDrawable chipDrawable;

    public Chip(Context context) {
        super(context);
    }
}
