// Stand-in for Facebook Keyframes (com.facebook.keyframes, not served by a registry): builds a KeyframesDrawable.
package com.facebook.keyframes;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.facebook.keyframes.model.KFImage;

import java.util.ArrayList;
import java.util.List;

public class KeyframesDrawableBuilder {
    private KFImage image;
    private final List<Drawable> particles = new ArrayList<>();

    public KeyframesDrawableBuilder withImage(KFImage image) {
        this.image = image;
        return this;
    }

    public KeyframesDrawableBuilder withExperimentalFeatures() {
        return this;
    }

    /** Each config names a drawable drawn by the animation's particle layer. */
    @SafeVarargs
    public final KeyframesDrawableBuilder withParticleFeatureConfigs(Pair<String, Pair<Drawable, Matrix>>... configs) {
        for (Pair<String, Pair<Drawable, Matrix>> config : configs) {
            if (config.second != null && config.second.first != null) {
                particles.add(config.second.first);
            }
        }
        return this;
    }

    public KeyframesDrawable build() {
        return new KeyframesDrawable(image, particles);
    }
}
