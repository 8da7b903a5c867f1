// Stand-in for the BPEA privacy-compliance SDK (com.bytedance.bpea.entry.api.ActivityEntry): starts an Activity under a token (no audit here, the call goes straight through).
package com.bytedance.bpea.entry.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.bytedance.bpea.cert.token.TokenCert;

public final class ActivityEntry {
    private ActivityEntry() {
    }

    public static void startActivity(Context context, Intent intent, TokenCert cert) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
