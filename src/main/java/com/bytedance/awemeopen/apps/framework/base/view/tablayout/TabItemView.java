/*
 * A plain View subclass that carries an icon, a title and a count in package-visible fields, with
 * no drawing or layout logic of its own.
 */
package com.bytedance.awemeopen.apps.framework.base.view.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class TabItemView extends View {
    Drawable icon;
    CharSequence title;
    int count;

    public TabItemView(Context context) {
        super(context);
    }

}
