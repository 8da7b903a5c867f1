/*
 * Opens an in-app route named by the page's "url" and reports success at once, before the target
 * screen appears. Extra route parameters come from the string map in "gd_ext_json". When an
 * "image" data URI is given, a queued task decodes it into a cache file, and the save callback
 * opens the route, with the file path added on success and without it on failure. Otherwise the
 * route opens right away.
 */
package com.evsaria.android.m_web.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.router.SmartRoute;
import com.bytedance.router.SmartRouter;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.m_web.storage.HttpHeaderJsonUtils;
import com.evsaria.android.utils.CancelableTaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewOpenBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod(privilege = "protected", sync = "SYNC", value = "view.open")
    public BridgeResult open(
            @BridgeContext IBridgeContext iBridgeContext,
            @BridgeParam("__all_params__") JSONObject alljson,
            @BridgeParam("gd_ext_json") String gd_ext_json,
            @BridgeParam("image") String image) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{iBridgeContext, alljson, gd_ext_json, image}, this, changeQuickRedirect, false, 17993);
        if (result.isSupported) {
            return (BridgeResult) result.result;
        }
        // A missing object or empty url is reported twice: once through the callback and once as
        // the returned error result.
        if (alljson == null || TextUtils.isEmpty(alljson.optString("url"))) {
            iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
            return BridgeResult.Companion.createErrorResult("fail");
        }
        final SmartRoute route = SmartRouter.buildRoute(iBridgeContext.getActivity(), alljson.optString("url"));
        // Each parsed entry becomes one route parameter; a string that parses to null or to an
        // empty map adds nothing.
        if (gd_ext_json != null && gd_ext_json.length() > 0) {
            Map<String, String> params = HttpHeaderJsonUtils.INSTANCE.parseStringMap(gd_ext_json);
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    route.withParam(key, params.get(key));
                }
            }
        }
        if (!TextUtils.isEmpty(image)) {
            // Here the route opens inside the callback, so the success result below can reach the
            // page before the route opens.
            this.saveDataUriImage(iBridgeContext.getActivity(), image, new ImageSaveCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(File file) {
                    if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 17991).isSupported) {
                        return;
                    }
                    route.withParam("publish_image_path", file.getAbsolutePath());
                    route.open();
                }

                @Override
                public void onFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17992).isSupported) {
                        return;
                    }
                    route.open();
                }
            });
        } else {
            route.open();
        }
        // The returned code is 1 whether or not the image gets saved, since saving may finish
        // after this point.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return BridgeResult.Companion.createErrorResult("error", jsonObject);
        }
        return BridgeResult.Companion.createSuccessResult(jsonObject, "success");
    }

    private void saveDataUriImage(Context context, String dataUrl, ImageSaveCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, dataUrl, callback}, this, changeQuickRedirect, false, 17994).isSupported) {
            return;
        }
        // Only strings starting with "data:" go to the task manager; anything else, such as an
        // http link, fails at once and the route opens without an image.
        if (TextUtils.isEmpty(dataUrl) || !dataUrl.startsWith("data:")) {
            callback.onFailed();
        } else {
            CancelableTaskManager.inst().commit(() -> {
                decodeAndSaveImage(dataUrl, context, callback);
            });
        }
    }

    private static void decodeAndSaveImage(String dataUrl, Context context, ImageSaveCallback callback) {
        if (PatchProxy.proxy(new Object[]{dataUrl, context, callback}, null, changeQuickRedirect, true, 17995).isSupported) {
            return;
        }
        OutputStream outputStream = null;
        try {
            // For "data:image/png;base64,AAAA", the part after the first comma is "AAAA" and the
            // part before the first semicolon is "data:image/png", which selects .png; any type
            // text without "png" is saved as JPEG. A URI without a comma throws here and ends in
            // onFailed.
            String base64Data = dataUrl.split(",")[1];
            String mimeType = dataUrl.split(";")[0];
            // 确定文件扩展名
            String extension = mimeType.contains("png") ? ".png" : ".jpg";

            // 解码Base64
            byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);

            // 创建文件
            File tempFile = new File(context.getExternalCacheDir(), "ppx_publish_image_cache" + extension);

            // 写入文件
            outputStream = new FileOutputStream(tempFile);
            // decodeByteArray returns null for bytes it cannot read; compress then throws, and
            // that is reported as failure after the output file was already created.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            bitmap.compress(".png".equals(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            callback.onSuccess(tempFile);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed();
        } finally {
            // The stream is closed only here, so it is flushed but still open when onSuccess runs.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    // 回调接口
    interface ImageSaveCallback {
        /**
         * Receives the cache file after the bitmap has been compressed into it.
         */
        void onSuccess(File file);
        /**
         * Reports an unusable data URI or an exception while decoding or writing.
         */
        void onFailed();
    }
}
