/*
 * Routes one property update for a LottieViewShadowNode: the size prop is read as an int and
 * handed to setSize, and every other name falls through to the base setter.
 */
package com.evsaria.android.m_lynx.component.lottie;

import com.lynx.tasm.behavior.StylesDiffMap;
import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.shadow.ShadowNode$$PropsSetter;

/**
 * ShadowNode的PropSetter，用于处理JS层设置的属性，自己只处理自定义属性，
 * 其余属性交给父类处理
 */
public class LottieViewShadowNode$$PropsSetter extends ShadowNode$$PropsSetter {
    @Override
    public void a(ShadowNode node, String name, StylesDiffMap styleMap) {
        // The cast assumes this setter is paired with LottieViewShadowNode; any other node type
        // throws ClassCastException here.
        LottieViewShadowNode shadowNode = (LottieViewShadowNode) node;
        switch (name) {
            // 处理size属性，直接透传给shadowNode里的setSize
            case "size":
                // getInt的第二个参数是兜底
                shadowNode.setSize(styleMap.getInt(name, 0));
                break;
            default:
                super.a(node, name, styleMap);
        }
    }
}
