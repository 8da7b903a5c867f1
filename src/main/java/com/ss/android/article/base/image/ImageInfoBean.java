package com.ss.android.article.base.image;

import com.bytedance.common.utility.DigestUtils;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.Image.UrlItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One size of an article image named in an encoded image URI's parameters ("origin", "thumb",
 * "list640" ...): its URL list in the image JSON form ("uri", "url_list" of {"url"}, "width",
 * "height"), its cache key, and the file already cached under that key, if any.
 */
public class ImageInfoBean {
    public String uri;
    /** The cache key: the md5 hex of the first URL, as BaseImageManager keys its files. */
    public String key;
    public List<UrlItem> imageUrlList = new ArrayList<>();
    public int width;
    public int height;
    /** The cached file for key; null when not cached or no image manager was given. */
    public File localFile;

    public ImageInfoBean(JSONObject json) {
        this(json, null);
    }

    public ImageInfoBean(JSONObject json, BaseImageManager imageManager) {
        if (json == null) {
            return;
        }
        uri = json.optString("uri");
        width = json.optInt("width");
        height = json.optInt("height");
        JSONArray urls = json.optJSONArray("url_list");
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                JSONObject item = urls.optJSONObject(i);
                if (item != null && item.optString("url").length() > 0) {
                    imageUrlList.add(new UrlItem(item));
                }
            }
        }
        if (!imageUrlList.isEmpty()) {
            key = DigestUtils.md5Hex(imageUrlList.get(0).url);
        }
        if (imageManager != null && key != null && imageManager.isImageDownloaded(key)) {
            localFile = new File(imageManager.getImagePath(key));
        }
    }

    public boolean isUrlValid() {
        return !imageUrlList.isEmpty();
    }

    @Override
    public String toString() {
        return "ImageInfoBean{key=" + key + ", urls=" + imageUrlList.size() + "}";
    }
}
