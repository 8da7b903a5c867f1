// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) Douyin entry activity, which receives the
// Douyin app's answer; with no Douyin app there is none, so it closes.
package com.bytedance.sdk.account.platform.douyin;

import android.app.Activity;
import android.os.Bundle;

public class a extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
