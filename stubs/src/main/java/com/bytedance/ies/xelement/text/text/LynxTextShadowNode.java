// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.text.text.LynxTextShadowNode): the layout node of the x-text element; the Lynx renderer is not rebuilt, so it is a plain layout node.
package com.bytedance.ies.xelement.text.text;

import com.lynx.tasm.behavior.shadow.ShadowNode;

public class LynxTextShadowNode extends ShadowNode {
}
