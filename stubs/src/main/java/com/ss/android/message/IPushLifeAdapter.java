// Stand-in for the push SDK's life adapter: a part told when push starts for the device.
package com.ss.android.message;

import android.content.Context;

public interface IPushLifeAdapter {
    void onPushStart(Context context);
}
