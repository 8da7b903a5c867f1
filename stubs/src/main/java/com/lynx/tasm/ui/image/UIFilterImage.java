// Stand-in for the Lynx renderer SDK (com.lynx): the "filter-image" element.
package com.lynx.tasm.ui.image;

import com.lynx.tasm.behavior.LynxContext;

public class UIFilterImage extends UIImage {
    public UIFilterImage(LynxContext context) {
        super(context);
    }
}
