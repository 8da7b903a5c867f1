// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.view.refresh) round image view of the refresh
// header: an image clipped to a circle whose background colour fills the circle.
package com.bytedance.sdk.djx.core.business.view.refresh;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class DJXRCircleView extends ImageView {
    public DJXRCircleView(Context context) {
        this(context, null);
    }

    public DJXRCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int size = Math.min(view.getWidth(), view.getHeight());
                outline.setOval(0, 0, size, size);
            }
        });
        setClipToOutline(true);
    }
}
