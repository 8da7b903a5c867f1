// Stand-in for the drama SDK's (com.bytedance.sdk.djx) initializer: reads the host's config asset (JSON
// with an "app_id"), then gets the access token through the project's TokenManager; init succeeds when a
// token is there, and then fetches the SDK's settings (settings2.SettingsPresenter) and syncs the history
// (SyncHistoryHelper).
package com.bytedance.sdk.djx.core;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.DjxSdk;
import com.bytedance.sdk.djx.ObjectFactory;
import com.bytedance.sdk.djx.Updater;
import com.bytedance.sdk.djx.core.expand.SyncHistoryHelper;
import com.bytedance.sdk.djx.init.SdkInitializer;
import com.bytedance.sdk.djx.net.response.TokenManager;
import com.bytedance.sdk.djx.settings2.SettingsPresenter;
import com.bytedance.sdk.djx.utils.ContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class DjxSdkInitializer implements SdkInitializer {
    private static final ObjectFactory FACTORY = new ObjectFactory() {
        @Override
        public com.bytedance.sdk.djx.n createDramaDetail(com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams params) {
            return new com.bytedance.sdk.djx.core.business.budrama.detail.DramaDetailWidget(params);
        }

        @Override
        public com.bytedance.sdk.djx.DJXWidget createDramaHistory(com.bytedance.sdk.djx.params.DJXWidgetDramaHistoryParam params) {
            return new com.bytedance.sdk.djx.core.business.drama.DramaHistoryWidgetFactory().create(params);
        }
    };
    private volatile JSONObject settings;

    @Override
    public void initialize(Context context, String sdkType, DJXSdkConfig config, DjxSdk.InitCallback callback) {
        ContextHolder.setContext(context);
        settings = null;
        try {
            settings = readAsset(context, sdkType);
        } catch (IOException | JSONException e) {
            callback.onInitComplete(false, "config " + sdkType + " unreadable: " + e.getMessage());
            return;
        }
        if (TextUtils.isEmpty(settings.optString("app_id"))) {
            callback.onInitComplete(false, "config " + sdkType + " has no app_id");
            return;
        }
        CoreConfig.siteId = settings.optString("site_id", null);
        TokenManager.getInstance().addListener(success -> {
            if (success && !TextUtils.isEmpty(TokenManager.getInstance().getToken())) {
                SettingsPresenter.getInstance().fetch();
                SyncHistoryHelper.syncHistory();
                callback.onInitComplete(true, "");
            } else {
                callback.onInitComplete(false, "token request failed");
            }
        });
    }

    private static JSONObject readAsset(Context context, String name) throws IOException, JSONException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    @Override
    public ObjectFactory factory() {
        return settings == null ? null : FACTORY;
    }

    @Override
    public Updater update() {
        return null;
    }
}
