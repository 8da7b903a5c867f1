// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the host Activity, passing its lifecycle to delegates.
package com.bytedance.ies.bullet.core.container;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IBulletActivityWrapper {
    Activity getActivity();

    void registerDelegate(IBulletActivityDelegate delegate);

    void unregisterDelegate(IBulletActivityDelegate delegate);

    // A host that passes its lifecycle itself (a fragment container) calls these.
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
