// Stand-in for the Rocket open SDK's callback dispatcher (obfuscated name kept): turns the intent the Rocket app returns into an event for the handler.
package com.rocket.android.opensdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class d {
    private final String appId;

    private d(String appId) {
        this.appId = appId;
    }

    public static d a(Context context, String appId) {
        return new d(appId);
    }

    /** Hands a callback intent meant for this app to the handler; false when the intent is none. */
    public boolean a(Intent intent, b_2 handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null) {
            return false;
        }
        String target = extras.getString("rocket_app_id");
        if (target != null && appId != null && !target.equals(appId)) {
            return false;
        }
        handler.a(new com.rocket.android.opensdk.a.b(extras));
        return true;
    }
}
