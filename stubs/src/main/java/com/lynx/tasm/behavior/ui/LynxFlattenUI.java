// Stand-in for the Lynx renderer SDK (com.lynx): an element drawn into its parent without a view of its own.
package com.lynx.tasm.behavior.ui;

import com.lynx.tasm.behavior.LynxContext;

public abstract class LynxFlattenUI extends LynxBaseUI {
    protected LynxFlattenUI(LynxContext context) {
        super(context);
    }
}
