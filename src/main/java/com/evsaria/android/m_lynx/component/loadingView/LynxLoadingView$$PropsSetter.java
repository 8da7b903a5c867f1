/*
 * Declares no properties of its own. After the proxy check, every key goes to the LynxUI setter.
 */
package com.evsaria.android.m_lynx.component.loadingView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.lynx.tasm.behavior.StylesDiffMap;
import com.lynx.tasm.behavior.ui.LynxBaseUI;
import com.lynx.tasm.behavior.ui.LynxUI$$PropsSetter;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

public class LynxLoadingView$$PropsSetter extends LynxUI$$PropsSetter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setProperty(LynxBaseUI object, String key, StylesDiffMap map) throws IllegalAccessException, InvocationTargetException, JSONException {
        if (PatchProxy.proxy(new Object[]{object, key, map}, this, changeQuickRedirect, false, 15288).isSupported) {
            return;
        }

        // All keys, including unknown ones, are handled by the base LynxUI property setter.
        super.setProperty(object, key, map);
    }
}
