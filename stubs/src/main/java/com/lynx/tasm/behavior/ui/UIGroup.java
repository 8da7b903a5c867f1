// Stand-in for the Lynx renderer SDK (com.lynx): an element that holds child elements.
package com.lynx.tasm.behavior.ui;

import android.view.View;
import android.view.ViewGroup;

import com.lynx.tasm.behavior.LynxContext;

import java.util.ArrayList;
import java.util.List;

public abstract class UIGroup extends LynxUI<View> {
    private final List<LynxBaseUI> children = new ArrayList<>();

    public UIGroup(LynxContext context) {
        super(context);
    }

    public void insertChild(LynxBaseUI child, int index) {
        children.add(Math.max(0, Math.min(index, children.size())), child);
        if (child instanceof LynxUI && mView instanceof ViewGroup) {
            View childView = ((LynxUI<?>) child).getView();
            // This stub always adds the child's view last, whatever the index, unlike the Lynx
            // SDK, which places it to match the child's position.
            if (childView != null) ((ViewGroup) mView).addView(childView);
        }
        child.onAttach();
    }

    public void removeChild(LynxBaseUI child) {
        if (children.remove(child)) {
            if (child instanceof LynxUI && mView instanceof ViewGroup) {
                ((ViewGroup) mView).removeView(((LynxUI<?>) child).getView());
            }
            child.onDetach();
        }
    }

    @Override
    public List<LynxBaseUI> getChildren() {
        return java.util.Collections.unmodifiableList(children);
    }

    public int getChildCount() {
        return children.size();
    }

    public LynxBaseUI getChildAt(int index) {
        return children.get(index);
    }
}
