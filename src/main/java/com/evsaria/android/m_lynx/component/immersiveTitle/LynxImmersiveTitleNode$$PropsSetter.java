/*
 * Routes each changed Lynx property of an immersive-title shadow node to the matching typed setter
 * on LynxImmersiveTitleNode. Values are read from the diff map with a default of false or 0 when
 * the key carries no usable value. Any key not listed is passed to the base shadow-node setter.
 */
package com.evsaria.android.m_lynx.component.immersiveTitle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.lynx.tasm.behavior.StylesDiffMap;
import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.shadow.ShadowNode$$PropsSetter;

public class LynxImmersiveTitleNode$$PropsSetter extends ShadowNode$$PropsSetter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(ShadowNode object, String key, StylesDiffMap map) {
        // When the proxy reports the call as supported, no property is applied here at all, not
        // even through the superclass.
        if (PatchProxy.proxy(new Object[]{object, key, map}, this, changeQuickRedirect, false, 15208).isSupported) {
            return;
        }

        LynxImmersiveTitleNode shadowNode = (LynxImmersiveTitleNode) object;
        switch (key) {
            case "content": {
                shadowNode.setContent(map.getString(key));
                break;
            }
            case "douYinIcon": {
                shadowNode.setDouYinIcon(map.getBoolean(key, false));
                break;
            }
            case "maxLine": {
                shadowNode.setMaxLine(map.getInt(key, 0));
                break;
            }
            case "textSize": {
                shadowNode.setTextSize(map.getInt(key, 0));
                break;
            }
            case "width": {
                shadowNode.setWidth(map.getInt(key, 0));
                break;
            }
            // Falling through to the superclass keeps the shared shadow-node properties working
            // for this node.
            default: {
                super.a(object, key, map);
                break;
            }
        }
    }
}
