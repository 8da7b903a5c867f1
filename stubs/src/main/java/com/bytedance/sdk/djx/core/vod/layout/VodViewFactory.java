// Stand-in for the drama SDK's (com.bytedance.sdk.djx) factory of player views.
package com.bytedance.sdk.djx.core.vod.layout;

import android.content.Context;

import com.bytedance.sdk.djx.core.vod.VodView;

public final class VodViewFactory {
    private VodViewFactory() {
    }

    public static VodView create(Context context) {
        return new VodView(context);
    }
}
