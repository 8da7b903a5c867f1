// Stand-in for the Lynx renderer SDK (com.lynx): a custom element: its tag name and how to make its UI and shadow node.
package com.lynx.tasm.behavior;

import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.ui.LynxUI;

public abstract class Behavior {
    private final String name;
    private final boolean flatten;
    private final boolean createAsync;

    public Behavior(String name) {
        this(name, false, false);
    }

    public Behavior(String name, boolean flatten) {
        this(name, flatten, false);
    }

    public Behavior(String name, boolean flatten, boolean createAsync) {
        this.name = name;
        this.flatten = flatten;
        this.createAsync = createAsync;
    }

    public String getName() {
        return name;
    }

    public boolean supportUIFlatten() {
        return flatten;
    }

    public boolean canCreateAsync() {
        return createAsync;
    }

    public LynxUI createUI(LynxContext context) {
        throw new UnsupportedOperationException("createUI not implemented by " + name);
    }

    public com.lynx.tasm.behavior.ui.LynxFlattenUI createFlattenUI(LynxContext context) {
        return null;
    }

    public ShadowNode createShadowNode() {
        return null;
    }
}
