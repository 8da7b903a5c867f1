// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.text.inlinetruncation.LynxInlineTruncationShadowNode): the layout node of x-inline-truncation; the Lynx renderer is not rebuilt, so it is a plain layout node.
package com.bytedance.ies.xelement.text.inlinetruncation;

import com.lynx.tasm.behavior.shadow.ShadowNode;

public class LynxInlineTruncationShadowNode extends ShadowNode {
}
