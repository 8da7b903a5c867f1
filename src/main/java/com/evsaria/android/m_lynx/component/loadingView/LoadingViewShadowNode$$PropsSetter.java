/*
 * Routes the "size" property of a loading-view shadow node to setSize, reading it as an int with a
 * default of 0. Every other key goes to the base shadow-node setter, so the shared properties
 * still apply.
 */
package com.evsaria.android.m_lynx.component.loadingView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.lynx.tasm.behavior.StylesDiffMap;
import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.shadow.ShadowNode$$PropsSetter;

public class LoadingViewShadowNode$$PropsSetter extends ShadowNode$$PropsSetter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(ShadowNode object, String key, StylesDiffMap map) {
        if (PatchProxy.proxy(new Object[]{object, key, map}, this, changeQuickRedirect, false, 15283).isSupported) {
            return;
        }

        LoadingViewShadowNode shadowNode = (LoadingViewShadowNode) object;
        switch (key) {
            case "size": {
                shadowNode.setSize(map.getInt(key, 0));
                break;
            }
            // Any key other than "size" is handled by the superclass.
            default: {
                super.a(object, key, map);
                break;
            }
        }
    }
}
