// Stand-in for the Lynx renderer SDK (com.lynx): the "image" element drawn into its parent.
package com.lynx.tasm.ui.image;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.LynxProp;
import com.lynx.tasm.behavior.ui.LynxFlattenUI;

public class FlattenUIImage extends LynxFlattenUI {
    private String src;

    public FlattenUIImage(LynxContext context) {
        super(context);
    }

    @LynxProp(name = "src")
    public void setSource(String src) {
        this.src = src;
    }

    public String getSource() {
        return src;
    }
}
