// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the service giving loading and error views to containers.
package com.bytedance.ies.bullet.service.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public interface IViewService extends IBulletService {
    default ILoadingView createLoadingView(Context context, String type) {
        return null;
    }

    default IErrorView createErrorView(Context context, String type) {
        return null;
    }

    default FrameLayout.LayoutParams getLoadingViewLayoutParams(String type) {
        return null;
    }

    default FrameLayout.LayoutParams getErrorViewLayoutParams(String type) {
        return null;
    }
}
