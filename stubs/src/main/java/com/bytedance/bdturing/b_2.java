// Stand-in for the captcha SDK's (com.bytedance.bdturing) activity provider.
package com.bytedance.bdturing;

import android.app.Activity;

public interface b_2 {
    Activity getActivity();
}
