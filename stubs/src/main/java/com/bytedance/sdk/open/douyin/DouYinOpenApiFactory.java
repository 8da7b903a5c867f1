// Stand-in for the Douyin open SDK's factory (com.bytedance.sdk.open.douyin.DouYinOpenApiFactory): keeps the config, makes the API for an Activity.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

import java.util.ArrayList;

public class DouYinOpenApiFactory {
    /** The Douyin app the share goes to. */
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        if (openConfig == null) {
            return false;
        }
        config = openConfig;
        return true;
    }

    /** Null before init, as the SDK gives no API without a client key. */
    public static DouYinOpenApi create(final Activity activity) {
        if (config == null || activity == null) {
            return null;
        }
        return new DouYinOpenApi() {
            @Override
            public boolean isAppSupportShareToContacts() {
                // Supported here only means the Douyin package is installed; the SDK itself also
                // checks that the installed Douyin version supports sharing to contacts.
                try {
                    activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean shareToContacts(com.bytedance.sdk.open.douyin.b.a request) {
                if (request == null || !isAppSupportShareToContacts()) {
                    return false;
                }
                // This stub sends a plain ACTION_SEND Intent, unlike the SDK, which sends its own
                // request Bundle to a Douyin activity.
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(DOUYIN_PACKAGE);
                intent.putExtra("client_key", config.clientKey);
                if (request.e instanceof ContactHtmlObject) {
                    ContactHtmlObject html = (ContactHtmlObject) request.e;
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TITLE, html.getTitle());
                    intent.putExtra(Intent.EXTRA_TEXT, html.getHtml());
                } else if (request.d != null && request.d.mMediaObject instanceof ImageObject) {
                    ArrayList<String> paths = ((ImageObject) request.d.mMediaObject).mImagePaths;
                    intent.setType("image/*");
                    intent.putStringArrayListExtra("image_paths", paths);
                } else {
                    return false;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return true;
            }
        };
    }
}
