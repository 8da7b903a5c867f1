/*
 * Routes property updates for a MultiImageShadowNode: showImageInfo is read as a string and
 * maxShowCount as an int defaulting to 0, each passed to its setter, and other names go to the
 * base setter.
 */
package com.evsaria.android.m_lynx.shadowNode;

import com.lynx.tasm.behavior.StylesDiffMap;
import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.shadow.ShadowNode$$PropsSetter;

public class MultiImageShadowNode$$PropsSetter extends ShadowNode$$PropsSetter {
    @Override
    public void a(ShadowNode node, String name, StylesDiffMap styleMap) {
        MultiImageShadowNode shadowNode = (MultiImageShadowNode) node;
        switch (name) {
            case "showImageInfo":
                // A null or empty string is ignored by setShowImageInfo, so the node is not marked
                // dirty.
                shadowNode.setShowImageInfo(styleMap.getString(name));
                break;
            case "maxShowCount":
                // A missing value becomes 0 and is still forwarded.
                shadowNode.setMaxShowCount(styleMap.getInt(name, 0));
                break;
            default:
                super.a(node, name, styleMap);
        }
    }
}
