// Stand-in for Material Components' ShapeAppearanceModel (material 1.1.0 does not link with this
// build's aapt): a shape with one corner radius for all four corners.
package com.google.android.material.shape;

public class ShapeAppearanceModel {
    private final float cornerSize;

    private ShapeAppearanceModel(float cornerSize) {
        this.cornerSize = cornerSize;
    }

    public float getCornerSize() {
        return cornerSize;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private float cornerSize;

        public Builder setAllCornerSizes(float size) {
            this.cornerSize = size;
            return this;
        }

        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(cornerSize);
        }
    }
}
