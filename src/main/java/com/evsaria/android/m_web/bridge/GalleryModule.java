/*
 * Opens the app's image gallery screen for "app.gallery". Each entry of the images array becomes
 * an ImageModel, either parsed from a JSON object or wrapped around a plain URL string, and
 * entries of any other kind, or that fail to parse, are dropped. buildLogBundle flattens the
 * optional gd_ext_json string into a Bundle of strings that travels with the route. The screen is
 * opened through SmartRouter, and a success result is sent as soon as open returns, without
 * waiting for the screen.
 */
package com.evsaria.android.m_web.bridge;

import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.router.SmartRouter;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.utils.gson.GsonCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod("app.gallery")
    public void gallery(@BridgeContext IBridgeContext context,
                        @BridgeParam("images") JSONArray images,
                        @BridgeParam(value = "can_download", defaultBoolean = true) boolean canDownload,
                        @BridgeParam("index") int index,
                        @BridgeParam("gd_ext_json") String extJson,
                        @BridgeParam("item_id") String itemId,
                        @BridgeParam("comment_id") String commentId) {
        if (PatchProxy.proxy(new Object[]{context, images, new Byte(canDownload ? (byte) 1 : (byte) 0), index, extJson, itemId, commentId},
                this, changeQuickRedirect, false, 17939).isSupported) return;

        // A null or empty array sends an error result and opens no screen.
        if (images == null || images.length() <= 0) {
            context.callback(BridgeResult.Companion.createErrorResult());
            return;
        }

        List<ImageModel> imageModels = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            ImageModel model = null;
            try {
                // Entries such as numbers leave the model null and are skipped, so the gallery can
                // receive fewer images than the page sent, while index is passed on unchanged.
                if (images.get(i) instanceof JSONObject) {
                    model = ImageModel.fromJson(images.getJSONObject(i), false);
                } else if (images.get(i) instanceof String) {
                    List<String> list = new ArrayList<String>();
                    list.add(images.get(i).toString());
                    model = new ImageModel(list);
                    // The GIF flag is a case-sensitive suffix check; "a.gif" is flagged but
                    // "a.GIF" is not.
                    model.setGif(((String) images.get(i)).endsWith("gif"));
                }
            } catch (JSONException e) {
                Logger.e("GalleryModule", "error", e);
            }

            if (model != null) {
                imageModels.add(model);
            }
        }

        Bundle bundle = buildLogBundle(extJson);

        // reply_id is always an empty string and show_cell_data is always true for gallery calls
        // from the page.
        SmartRouter.buildRoute(context.getActivity(), "//image/gallery")
                .withParam("images", imageModels)
                .withParam("position", index)
                .withParam("show_cell_data", true)
                .withParam("can_download", canDownload)
                .withParam("item_id", itemId)
                .withParam("comment_id", commentId)
                .withParam("reply_id", "")
                .withParam("__bundle_app_log_key_", bundle)
                .open();
        context.callback(BridgeResult.Companion.createSuccessResult());
    }

    /**
     * Flattens the ext JSON object into a Bundle with one string per top-level key. A JSON null
     * stays null, primitives use their string form, and nested values keep their JSON text; for
     * example, {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}". Empty input returns null, and
     * malformed JSON is printed and leaves the bundle empty.
     */
    private static Bundle buildLogBundle(String extJson) {
        // This is a static method, so the proxy call gets a null receiver and the static flag;
        // when the call is handled, the proxy's result is returned as the bundle.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extJson}, null, changeQuickRedirect, true, 17940);
        if (proxyResult.isSupported) return (Bundle) proxyResult.result;

        Bundle bundle = new Bundle();
        if (StringUtils.isEmpty(extJson)) {
            return null;
        }

        Gson gson = GsonCache.Companion.inst().getGson();
        try {
            JsonObject map = gson.fromJson(extJson, JsonObject.class);
            if (map != null) {
                for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
                    JsonElement value = entry.getValue();
                    bundle.putString(entry.getKey(), value.isJsonNull() ? null
                            : value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

}
