/*
 * Read-only description of a live broadcast room, parsed from a Gson JsonObject by fromJson. The
 * fields have getters only, so values arrive only through Gson's reflective field mapping.
 */
package com.evsaria.android.mi.usercenter.model;

import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.evsaria.android.base.model.ImageModel;

import java.io.Serializable;

public class BroadcastInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("room_id")
    private long roomId;
    @SerializedName("broadcast_title")
    private String title;
    @SerializedName("broadcast_cover")
    private ImageModel cover;
    @SerializedName("open_id")
    private String openId;

    public long getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public ImageModel getCover() {
        return cover;
    }

    public String getOpenId() {
        return openId;
    }

    @Nullable
    public static BroadcastInfo fromJson(JsonObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 19137);
        if (proxyResult.isSupported) {
            return (BroadcastInfo) proxyResult.result;
        }
        // A null input returns null before any Gson instance is created.
        if (jsonObject == null) {
            return null;
        }
        try {
            // A fresh Gson is built on each call. Keys missing from the object leave roomId at 0
            // and the title, cover and open id null.
            return new Gson().fromJson(jsonObject, BroadcastInfo.class);
        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
