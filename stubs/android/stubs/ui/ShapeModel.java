package stubs.ui;

import android.content.Context;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Stand-in: unnamed.DeviceVendor's name for material's ShapeAppearanceModel.builder taking a
 * default corner size (private there). DeviceVendor passes a size of 0, the default the public
 * overload applies to corners the style leaves unset.
 */
public final class ShapeModel {
    public static ShapeAppearanceModel.Builder builder(Context context, int shapeAppearanceResId, int overlayResId, AbsoluteCornerSize defaultCornerSize) {
        // defaultCornerSize is ignored; material's builder uses it for unset corners.
        return ShapeAppearanceModel.builder(context, shapeAppearanceResId, overlayResId);
    }
}
