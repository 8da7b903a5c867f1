/*
 * A single callback that starts a share from an Activity for one image, reporting through an event
 * listener and a lifecycle listener.
 */
package com.evsaria.android.i_gallery;

import android.app.Activity;

import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.i_sharecontroller.ShareLifecycleListener;
import com.evsaria.android.i_sharecontroller.ShareEventListener;

public interface ShareListener {
    void share(Activity activity,ImageModel imageModel,ShareModel shareModel,ShareEventListener eventListener,ShareLifecycleListener shareLifecycleListener);

}
