// Stand-in for the in-house splash ad SDK's start options (com.ss.android.ad.splash.SplashAdInitServiceBuilder).
package com.ss.android.ad.splash;

import com.ss.android.ad.splashapi.CommonParamsCallBack;
import com.ss.android.ad.splashapi.origin.OriginSplashOperation;

import org.json.JSONObject;

import java.util.concurrent.Executor;

public final class SplashAdInitServiceBuilder {
    private final CommonParamsCallBack commonParamsCallBack;
    private final Executor netWorkExecutor;
    private final Executor scheduleDispatcherExecutor;
    private final Executor trackDispatcherExecutor;
    private final OriginSplashOperation originSplashOperation;
    private final JSONObject splashSettingsJson;

    private SplashAdInitServiceBuilder(Builder builder) {
        commonParamsCallBack = builder.commonParamsCallBack;
        netWorkExecutor = builder.netWorkExecutor;
        scheduleDispatcherExecutor = builder.scheduleDispatcherExecutor;
        trackDispatcherExecutor = builder.trackDispatcherExecutor;
        originSplashOperation = builder.originSplashOperation;
        splashSettingsJson = builder.splashSettingsJson;
    }

    public CommonParamsCallBack getCommonParamsCallBack() {
        return commonParamsCallBack;
    }

    public Executor getNetWorkExecutor() {
        return netWorkExecutor;
    }

    public Executor getScheduleDispatcherExecutor() {
        return scheduleDispatcherExecutor;
    }

    public Executor getTrackDispatcherExecutor() {
        return trackDispatcherExecutor;
    }

    public OriginSplashOperation getOriginSplashOperation() {
        return originSplashOperation;
    }

    public JSONObject getSplashSettingsJson() {
        return splashSettingsJson;
    }

    public static final class Builder {
        private CommonParamsCallBack commonParamsCallBack;
        private Executor netWorkExecutor;
        private Executor scheduleDispatcherExecutor;
        private Executor trackDispatcherExecutor;
        private OriginSplashOperation originSplashOperation;
        private JSONObject splashSettingsJson;

        public Builder setCommonParamsCallBack(CommonParamsCallBack callBack) {
            commonParamsCallBack = callBack;
            return this;
        }

        public Builder setNetWorkExecutor(Executor executor) {
            netWorkExecutor = executor;
            return this;
        }

        public Builder setScheduleDispatcherExecutor(Executor executor) {
            scheduleDispatcherExecutor = executor;
            return this;
        }

        public Builder setTrackDispatcherExecutor(Executor executor) {
            trackDispatcherExecutor = executor;
            return this;
        }

        public Builder setOriginSplashOperation(OriginSplashOperation operation) {
            originSplashOperation = operation;
            return this;
        }

        public Builder setSplashSettingsJson(JSONObject json) {
            splashSettingsJson = json;
            return this;
        }

        public SplashAdInitServiceBuilder build() {
            return new SplashAdInitServiceBuilder(this);
        }
    }
}
