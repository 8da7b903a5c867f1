// Stand-in for the Lynx renderer SDK (com.lynx): an element drawn by an Android view.
package com.lynx.tasm.behavior.ui;

import android.content.Context;
import android.view.View;

import com.lynx.react.bridge.Callback;
import com.lynx.react.bridge.ReadableMap;
import com.lynx.tasm.behavior.LynxContext;

public abstract class LynxUI<T extends View> extends LynxBaseUI {
    protected T mView;

    public LynxUI(LynxContext context) {
        super(context);
        if (context != null) {
            mView = createView(context);
        }
    }

    public LynxUI(Context context) {
        this(context instanceof LynxContext ? (LynxContext) context : null);
    }

    protected abstract T createView(Context context);

    public T getView() {
        return mView;
    }

    @Override
    public int getWidth() {
        return mView != null && mView.getWidth() > 0 ? mView.getWidth() : super.getWidth();
    }

    @Override
    public int getHeight() {
        return mView != null && mView.getHeight() > 0 ? mView.getHeight() : super.getHeight();
    }

    @Override
    public void scrollIntoView(ReadableMap params) {
        if (mView != null) {
            mView.requestRectangleOnScreen(new android.graphics.Rect(0, 0, mView.getWidth(), mView.getHeight()));
        }
    }

    @Override
    public void requestAccessibilityFocus(ReadableMap params, Callback callback) {
        boolean done = mView != null && mView.performAccessibilityAction(
                android.view.accessibility.AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        if (callback != null) callback.invoke(done ? 0 : 1);
    }

    @Override
    public void innerText(ReadableMap params, Callback callback) {
        CharSequence text = mView instanceof android.widget.TextView ? ((android.widget.TextView) mView).getText() : "";
        if (callback != null) callback.invoke(0, text.toString());
    }
}
