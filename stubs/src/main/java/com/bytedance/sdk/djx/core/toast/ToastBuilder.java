// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.toast) toast builder: a Toast over the SDK's toast
// layout, with text, size, gravity and duration; an anchor view places it above that view.
package com.bytedance.sdk.djx.core.toast;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaria.android.sp_module.shortplay.R;

public final class ToastBuilder {
    private final Context context;
    private final View content;
    private View anchorView;
    private int duration = 2000;
    private int gravity = android.view.Gravity.CENTER;
    private int offsetX;
    private int offsetY;

    ToastBuilder(Context context) {
        this.context = context;
        this.content = LayoutInflater.from(context).inflate(R.layout.djx_toast, null);
    }

    public ToastBuilder setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    /** Duration in ms; up to 2000 is a short toast, longer a long one. */
    public ToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ToastBuilder setGravity(int gravity, int offsetX, int offsetY) {
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public ToastBuilder setText(int viewId, CharSequence text) {
        View view = content.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /** The text with its size in px. */
    public ToastBuilder setText(int viewId, CharSequence text, float sizePx) {
        setText(viewId, text);
        View view = content.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
        return this;
    }

    public void show() {
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(content);
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.START, location[0] + offsetX,
                    location[1] - anchorView.getHeight() + offsetY);
        } else {
            toast.setGravity(gravity, offsetX, offsetY);
        }
        ToastManager.shown(context, toast);
        toast.show();
    }
}
