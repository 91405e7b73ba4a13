package stubs.ui;

/**
 * Stand-in: unnamed.DeviceVendor's name for material's AbsoluteCornerSize, only carried to
 * ShapeModel.builder.
 */
public final class FixedCornerSize {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }
}
