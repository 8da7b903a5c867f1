// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.text.inlinetext.LynxInlineTextShadowNode): the layout node of x-inline-text; the Lynx renderer is not rebuilt, so it is a plain layout node.
package com.bytedance.ies.xelement.text.inlinetext;

import com.lynx.tasm.behavior.shadow.ShadowNode;

public class LynxInlineTextShadowNode extends ShadowNode {
}
