package com.evsaria.android.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Tests' look-up of a shown view by its text. */
public final class ViewSearch {
    private ViewSearch() {
    }

    /** The first TextView under view (itself included) whose text is text, else null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
