/*
 * Keeps the player's muted flag in step with the system volume. On each volume broadcast it
 * compares the current volume with the last one stored by VolumeHelper. When they differ, or no
 * volume was stored, it sets muted exactly when the volume is 0. Registration goes through the
 * application context and is tracked, so unregistering is attempted only while registered.
 */
package com.evsaria.android.base.videosettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.superb.video.VideoConfig;
import com.evsaria.superb.video.helper.VolumeHelper;

public class VolumeChangeReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect quickRedirect;

    private boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, quickRedirect, false, 10918).isSupported) {
            return;
        }
        try {
            // The current volume is stored as the last one before the comparison, so the next
            // broadcast compares against this value.
            int volume = VolumeHelper.getInstance().getCurrentVolume(context);
            int oldVolume = VolumeHelper.getInstance().getLastVolume(context);
            VolumeHelper.getInstance().setLastVolume(volume);

            // Example: last 5 and now 0 sets muted; last 0 and now 0 changes nothing; a last value
            // of -1 means none was stored, and muted is then set from the current volume.
            if (oldVolume == -1 || oldVolume != volume) {
                VideoConfig.getInstance().setMuted(volume == 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerReceiver(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 10919).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        // Both register and unregister use the application context, so the pair matches whichever
        // context the caller passes.
        Context appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        ReceiverRegisterHelper.register(appContext, this, filter);
        registered = true;
    }

    public void unregisterReceiver(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 10920).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        if (registered) {
            try {
                ReceiverRegisterHelper.unregister(appContext, this);
                // The flag is cleared only when unregistering succeeds, so a failed attempt can be
                // retried.
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
