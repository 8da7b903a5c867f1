/*
 * Base listener whose callbacks all do nothing, so a subclass overrides only those it needs;
 * MorpheusHelper calls one of them per event on each registered instance.
 */
package com.evsaria.android.base.plugin;

public class PluginEventListener {


    public void onReady(com.bytedance.morpheus.a.a morpheusEvent) {
    }

    public void onStart(com.bytedance.morpheus.a.a morpheusEvent) {

    }

    public void onRetry(com.bytedance.morpheus.a.a morpheusEvent) {

    }

    public void onSuccess(com.bytedance.morpheus.a.a morpheusEvent) {

    }


    /**
     * Called when b() is 3, after MorpheusHelper has already logged version info for that event.
     */
    public void onInstall(com.bytedance.morpheus.a.a morpheusEvent) {

    }

    public void onError(com.bytedance.morpheus.a.a morpheusEvent) {

    }

    public void onDownload(com.bytedance.morpheus.a.a morpheusEvent) {

    }

    public void onCancel(com.bytedance.morpheus.a.a morpheusEvent) {

    }


    public void onResume(com.bytedance.morpheus.a.a morpheusEvent) {

    }

    public void onDelete(com.bytedance.morpheus.a.a morpheusEvent) {

    }
}
