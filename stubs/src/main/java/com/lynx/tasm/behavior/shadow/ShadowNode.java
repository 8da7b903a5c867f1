// Stand-in for the Lynx renderer SDK (com.lynx): the layout side of an element.
package com.lynx.tasm.behavior.shadow;

import com.lynx.tasm.behavior.LynxContext;

import java.util.ArrayList;
import java.util.List;

public class ShadowNode extends LayoutNode {
    private static int nextSignature = 1;
    private final int signature = nextSignature++;
    private final List<ShadowNode> children = new ArrayList<>();
    private ShadowNode parent;
    private LynxContext context;
    private String tagName;

    public ShadowNode() {
    }

    public int getSignature() {
        return signature;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public LynxContext getContext() {
        return context;
    }

    public void setContext(LynxContext context) {
        this.context = context;
        if (context != null) {
            context.registerShadowNode(this);
        }
    }

    public ShadowNode getParent() {
        return parent;
    }

    public int getChildCount() {
        return children.size();
    }

    public ShadowNode getChildAt(int index) {
        return children.get(index);
    }

    public void addChildAt(ShadowNode child, int index) {
        children.add(index, child);
        child.parent = this;
    }

    public void removeChildAt(int index) {
        children.remove(index).parent = null;
    }

    public boolean isVirtual() {
        return false;
    }

    public Object getExtraBundle() {
        return null;
    }

    public void onLayoutBefore() {
    }

    public void destroy() {
        children.clear();
    }
}
