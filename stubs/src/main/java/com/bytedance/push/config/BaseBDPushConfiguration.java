// Stand-in for the push SDK's configuration base (com.bytedance.push.config.BaseBDPushConfiguration):
// the app subclasses it as com.bytedance.push.BDPushConfiguration, which the push SDK creates by that
// name when it starts (see com.bytedance.push.b_2). Defaults are the SDK's plain ones.
package com.bytedance.push.config;

import android.app.Application;

import com.bytedance.push.frontier.service.FrontierService;
import com.bytedance.push.interfaze.IEventSender;
import com.bytedance.push.interfaze.OnPushClickListener;
import com.bytedance.push.interfaze.RegisterResultCallback;
import com.bytedance.push.monitor.PushMonitor;
import com.ss.android.message.IPushLifeAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBDPushConfiguration {
    protected final Application application;

    public BaseBDPushConfiguration(Application application) {
        this.application = application;
    }

    /** The app's identity and the push server's host. */
    public abstract PushBaseConfiguration getBDPushBaseConfiguration();

    public OnPushClickListener getOnPushClickListener() {
        return null;
    }

    public boolean isDebug() {
        return false;
    }

    public String getProcess() {
        return application.getPackageName();
    }

    public PushMonitor getPushMonitor() {
        return null;
    }

    public IEventSender getEventSender() {
        return null;
    }

    public List<IPushLifeAdapter> getPushLifeAdapters() {
        return new ArrayList<>();
    }

    public RegisterResultCallback getRegisterResultCallback() {
        return null;
    }

    public boolean optAnr() {
        return false;
    }

    public boolean enableALog() {
        return true;
    }

    public boolean autoRequestNotificationPermission() {
        return true;
    }

    public FrontierService getFrontierService() {
        return null;
    }
}
