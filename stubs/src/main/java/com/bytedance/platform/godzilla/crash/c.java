// Stand-in for the godzilla SDK's receiver-registration fix (obfuscated name kept): registers the
// receiver with the context, returning null instead of throwing when the system refuses it.
package com.bytedance.platform.godzilla.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class c {
    private c() {
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, Context context) {
        try {
            return context.getApplicationContext().registerReceiver(receiver, filter);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
