// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.text.inlineimage.LynxInlineImageShadowNode): the layout node of x-inline-image; the Lynx renderer is not rebuilt, so it is a plain layout node.
package com.bytedance.ies.xelement.text.inlineimage;

import com.lynx.tasm.behavior.shadow.ShadowNode;

public class LynxInlineImageShadowNode extends ShadowNode {
}
