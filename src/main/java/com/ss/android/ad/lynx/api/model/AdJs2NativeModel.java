/*
 * Bundles the three things a template's native bridge calls act through into one object made with
 * its Builder. The setters store a value and return the builder, and build() copies the current
 * values into final fields. Nothing is checked, so a getter returns null when its setter was never
 * called.
 */
package com.ss.android.ad.lynx.api.model;

import com.ss.android.ad.lynx.api.ICloseListener;
import com.ss.android.ad.lynx.api.IJs2NativeListener;

/** The ad a template's JS-to-native calls act on, the host's handler of those calls and its close listener. */
public class AdJs2NativeModel {
    /**
     * Typed as Object, so a reader must cast it to the ad type it expects.
     */
    private final Object adObject;
    private final IJs2NativeListener js2NativeListener;
    private final ICloseListener closeListener;

    /**
     * The copy happens only here; changing the builder afterwards does not change a model already
     * built.
     */
    private AdJs2NativeModel(Builder builder) {
        adObject = builder.adObject;
        js2NativeListener = builder.js2NativeListener;
        closeListener = builder.closeListener;
    }

    public Object getAdObject() {
        return adObject;
    }

    public IJs2NativeListener getJs2NativeListener() {
        return js2NativeListener;
    }

    public ICloseListener getCloseListener() {
        return closeListener;
    }

    public static class Builder {
        private Object adObject;
        private IJs2NativeListener js2NativeListener;
        private ICloseListener closeListener;

        public Builder setAdObject(Object adObject) {
            this.adObject = adObject;
            return this;
        }

        public Builder setJs2NativeListener(IJs2NativeListener js2NativeListener) {
            this.js2NativeListener = js2NativeListener;
            return this;
        }

        public Builder setCloseListener(ICloseListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public AdJs2NativeModel build() {
            return new AdJs2NativeModel(this);
        }
    }
}
