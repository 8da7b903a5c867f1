// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.input.LynxInputView): the input element,
// a single-line EditText.
package com.bytedance.ies.xelement.input;

import android.content.Context;
import android.widget.EditText;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxUI;

public class LynxInputView extends LynxUI<EditText> {
    public LynxInputView(LynxContext context) {
        super(context);
    }

    @Override
    public EditText createView(Context context) {
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        return editText;
    }
}
