// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the loading view a container shows while its page loads.
package com.bytedance.ies.bullet.service.base;

import android.view.View;

public interface ILoadingView {
    View getView();
}
