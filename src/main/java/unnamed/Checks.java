/*
 * Forwards each call unchanged to its library. lifecycleScope returns the owner's coroutine scope,
 * which is cancelled when the lifecycle is destroyed. throwUninitialized always throws
 * UninitializedPropertyAccessException, and areEqual treats two nulls as equal. checkNotNull
 * returns the reference unchanged, or throws NullPointerException carrying
 * String.valueOf(errorMessage).
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.resources.MaterialResources;

import kotlin.jvm.internal.Intrinsics;

/**
 * Library functions under the name Checks the callers use (one-line delegates): androidx.lifecycle's
 * lifecycleScope, material's MaterialResources.getColorStateList, kotlin's uninitialized-property
 * throw, gms' Preconditions.checkNotNull.
 */
public final class Checks {
    private Checks() {
    }

    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        // Repeated calls for one owner return the same scope.
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        return MaterialResources.getColorStateList(context, attributes, index);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        return com.google.android.gms.common.internal.Preconditions.checkNotNull(reference, errorMessage);
    }
}
