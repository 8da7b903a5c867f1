/*
 * Describes one image built from JSON, a local uri or a Parcel, with its url, url list, dimensions
 * and type code, plus optional trace data that BusinessAsyncImageView reads in setImage. Writing
 * to and reading from a Parcel follow the same field order. The trace data, the transient fields
 * and ignoreMonitor are not parceled.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.utils.commonutils.keep.SerializableCompat;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ss.android.image.event.ImageTraceManager.ImageTraceBusinessData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Image implements Parcelable, SerializableCompat {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_JPEG    = 1;
    public static final int TYPE_GIF     = 2;
    public static final int TYPE_BMP     = 3;
    public static final int TYPE_PNG     = 4;
    private static final long serialVersionUID = -840134817432261960L;
    public String url;
    public String local_uri;
    public List<UrlItem> url_list;
    public String uri;
    public int height;
    public int width;
    public int type;

    private ImageTraceBusinessData mImageTraceBusinessData;

    public Image() {
    }

    public Image(String local_uri, int type) {
        this.url = null;
        this.local_uri = local_uri;
        this.uri = null;
        this.url_list = null;
        this.height = 0;
        this.width = 0;
        this.type = type;
    }

    /**
     * Missing keys take the optString and optInt defaults rather than null. Non-object entries in
     * url_list are skipped, and an absent or non-array url_list leaves the list null.
     */
    public Image(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.url = jsonObject.optString("url");
            this.local_uri = jsonObject.optString("local_uri");
            if (jsonObject.has("url_list")) {
                JSONArray jsonArray = jsonObject.optJSONArray("url_list");
                if (jsonArray != null) {
                    this.url_list = new ArrayList<UrlItem>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if(jsonArray.optJSONObject(i)!=null) {
                            UrlItem urlItem = new UrlItem(
                                    jsonArray.optJSONObject(i));
                            this.url_list.add(urlItem);
                        }
                    }
                }
            }
            this.uri = jsonObject.optString("uri");

            this.height = jsonObject.optInt("height");
            this.width = jsonObject.optInt("width");
            this.type = jsonObject.optInt("type");
        }
    }


    /**
     * Null or empty urls leave any earlier trace data unchanged.
     */
    public void setBusinessData(String source, int sourceId, String url, List<UrlItem> urls) {
        if (CollectionUtils.isEmpty(urls)) {
            return;
        }
        mImageTraceBusinessData = new ImageTraceBusinessData(source, sourceId, url, urls);
    }


    public ImageTraceBusinessData getImageTraceBusinessData() {
        return mImageTraceBusinessData;
    }


    public boolean isGif() {
        return type == TYPE_GIF;
    }

    /**
     * True only for a non-empty local_uri, so JSON without local_uri counts as not local.
     */
    public boolean isLocal() {
        return !TextUtils.isEmpty(local_uri);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.local_uri);
        dest.writeTypedList(this.url_list);
        dest.writeString(this.uri);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeInt(this.type);
    }

    /**
     * Must read in exactly the order writeToParcel writes, or later fields shift.
     */
    protected Image(Parcel in) {
        this.url = in.readString();
        this.local_uri = in.readString();
        this.url_list = in.createTypedArrayList(UrlItem.CREATOR);
        this.uri = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Carries only url, both in JSON and in a Parcel.
     */
    public static class UrlItem implements Parcelable, SerializableCompat {

        private static final long serialVersionUID = -5280086768898673942L;

        public UrlItem() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        public String url;

        public UrlItem(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.url = jsonObject.optString("url");
            }
        }


        protected UrlItem(Parcel in) {
            this.url = in.readString();
        }

        public static final Creator<UrlItem> CREATOR = new Creator<UrlItem>() {
            @Override
            public UrlItem createFromParcel(Parcel source) {
                return new UrlItem(source);
            }

            @Override
            public UrlItem[] newArray(int size) {
                return new UrlItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public transient ImageRequest[] imageRequests;
    public transient boolean isOpenSystrace = false;
    public transient JSONObject extras = null;

    public boolean ignoreMonitor;
}
