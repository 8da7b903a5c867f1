/*
 * Gson mapping for a feed entry: app id, video id read from JSON "id", owner open id, and an
 * optional extra block carrying xigua_uid.
 */
package com.bytedance.awemeopen.bizmodels.feed;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class FeedItem {

    public class FeedExtra {

        @SerializedName("xigua_uid")
        public long xiguaUid;
    }

    @SerializedName("app_id")
    public long appId;

    @SerializedName("extra")
    @Nullable
    public FeedExtra extra;

    @SerializedName("id")
    public long videoId;

    @Nullable
    @SerializedName("owner_open_id")
    public String ownerOpenId;
}
