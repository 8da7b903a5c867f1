// Stand-in for the Lynx renderer SDK (com.lynx): the "image" element, drawn by an ImageView.
package com.lynx.tasm.ui.image;

import android.content.Context;
import android.widget.ImageView;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.LynxProp;
import com.lynx.tasm.behavior.ui.LynxUI;

public class UIImage extends LynxUI<ImageView> {
    private String src;

    public UIImage(LynxContext context) {
        super(context);
    }

    @Override
    public ImageView createView(Context context) {
        return new ImageView(context);
    }

    @LynxProp(name = "src")
    public void setSource(String src) {
        this.src = src;
    }

    public String getSource() {
        return src;
    }
}
