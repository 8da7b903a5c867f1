// Stand-in for the deep-link (zlink) SDK (com.bytedance.ug.sdk.deeplink): what the host gives DeepLinkApi.init.
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;

import com.bytedance.ug.sdk.deeplink.interfaces.IZlinkDepend;

import java.util.HashMap;
import java.util.Map;

public final class DeepLinkDependAbility {
    final Application application;
    final boolean autoCheck;
    final IZlinkDepend depend;
    final CallBackForAppLink callBack;
    final Map<Class<?>, Object> services;

    private DeepLinkDependAbility(Builder b) {
        application = b.application;
        autoCheck = b.autoCheck;
        depend = b.depend;
        callBack = b.callBack;
        services = new HashMap<>(b.services);
    }

    @SuppressWarnings("unchecked")
    <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }

    public static final class Builder {
        private Application application;
        private boolean autoCheck = true;
        private IZlinkDepend depend;
        private CallBackForAppLink callBack;
        private final Map<Class<?>, Object> services = new HashMap<>();

        public Builder withApplication(Application app) {
            application = app;
            return this;
        }

        public Builder withAutoCheck(boolean check) {
            autoCheck = check;
            return this;
        }

        public Builder withDeepLinkDepend(IZlinkDepend d) {
            depend = d;
            return this;
        }

        public Builder withCallBackForAppLink(CallBackForAppLink cb) {
            callBack = cb;
            return this;
        }

        public <T> Builder withService(Class<T> type, T impl) {
            services.put(type, impl);
            return this;
        }

        public DeepLinkDependAbility build() {
            return new DeepLinkDependAbility(this);
        }
    }
}
