// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.OnUpdateListener): result of an offline-package update.
package com.bytedance.ies.android.rifle.initializer.depend.global;

import java.util.List;

public interface OnUpdateListener {
    void onUpdateSuccess(List<String> channelList, String detail);

    void onUpdateFailed(List<String> channelList, Throwable error);
}
