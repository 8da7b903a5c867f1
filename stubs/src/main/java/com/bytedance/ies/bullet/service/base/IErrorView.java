// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the error view a container shows when its page fails.
package com.bytedance.ies.bullet.service.base;

import android.view.View;

public interface IErrorView {
    View getView();

    default void setRetryListener(View.OnClickListener listener) {
    }
}
