/*
 * Applies changed Lynx props to an EmbeddedWebUI by property name, reading each value from the
 * diff map and calling the matching setter. Boolean defaults match the @LynxProp declarations:
 * false for intercept-gesture and muted, true for touchable and user-visible. Names not listed
 * here go to the parent setter for the base LynxUI props.
 */
package com.ss.android.ad.lynx.components.embeddedweb;

import com.lynx.tasm.behavior.StylesDiffMap;
import com.lynx.tasm.behavior.ui.LynxBaseUI;
import com.lynx.tasm.behavior.ui.LynxUI$$PropsSetter;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

public class LynxEmbeddedWebComponent$EmbeddedWebUI$$PropsSetter extends LynxUI$$PropsSetter {
    @Override
    public void setProperty(LynxBaseUI ui, String setter, StylesDiffMap props)
            throws IllegalAccessException, InvocationTargetException, JSONException {
        // The cast is unchecked; any other UI type here throws ClassCastException.
        LynxEmbeddedWebComponent.EmbeddedWebUI mLynxUI = (LynxEmbeddedWebComponent.EmbeddedWebUI)ui;
        switch (setter) {
            case "intercept-gesture" : {
                mLynxUI.setInterceptGesture(props.getBoolean(setter, false));
                return;
            }
            case "touchable" : {
                mLynxUI.setTouchable(props.getBoolean(setter, true));
                return;
            }
            case "muted" : {
                mLynxUI.setMuted(props.getBoolean(setter, false));
                return;
            }
            case "intercept-event" : {
                // May throw JSONException, which this method declares and passes on.
                mLynxUI.setInterceptEvent(props.getString(setter));
                return;
            }
            case "user-visible" : {
                mLynxUI.setUserVisible(props.getBoolean(setter, true));
                return;
            }
            case "url" : {
                mLynxUI.loadUrl(props.getString(setter));
                return;
            }
            case "preload" : {
                // Preload takes effect once; see EmbeddedWebUI.setPreload.
                mLynxUI.setPreload(props.getString(setter));
                return;
            }
        }
        super.setProperty(ui, setter, props);
    }
}
