package unnamed;

public interface ShapeAppearanceAware {
    /**
     * Replaces the shape appearance model of the implementer.
     */
    void setShapeAppearanceModel(ShapeAppearance shapeAppearanceModel);
}
