/*
 * Holds one image's URI, size, GIF flag and its URL and download lists, filled either by Gson from
 * the JSON keys in the @SerializedName annotations or by constructors that wrap plain URL strings
 * into ImageUrlModel entries. Every non-trivial method first hands its arguments to
 * PatchProxy.proxy and returns that result when isSupported is set, running its own body only
 * otherwise. The static helpers build on each other: fromJson falls back to defaultObject,
 * getUrlFromImageModel takes the first entry from extractImageUrlList, which falls back to the URI
 * when it passes isHttpUrl, and isValid checks both URL list and URI.
 */
package com.evsaria.android.base.model;

import com.evsaria.android.sp_module.video.model.ImageInfoProvider;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ss.android.image.IImageInfo;
import com.evsaria.android.sp_module.utils.gson.GsonProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageModel implements IImageInfo, ImageInfoProvider, Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("uri")
    private String uri;
    @SerializedName("height")
    private int height;
    @SerializedName("width")
    private int width;
    @SerializedName("url_list")
    private List<ImageUrlModel> urlList;
    @SerializedName("download_list")
    private List<ImageUrlModel> downloadList;
    @SerializedName("is_gif")
    private boolean isGif;


    public ImageModel() {
    }

    /**
     * Leaves width and height at 0, so callers that need a size must set it afterwards.
     */
    public ImageModel(List<String> urlList) {
        this(urlList, 0, 0);
    }

    public ImageModel(List<String> urlList, int width, int height) {
        addToUrlList(urlList);
        this.width = width;
        this.height = height;
    }
    
    /**
     * A null or empty url adds nothing, so urlList stays null rather than becoming an empty list.
     */
    public ImageModel(String url, int width, int height) {
        if (url != null && !url.isEmpty()) {
            List<String> tmpList = new ArrayList<>();
            tmpList.add(url);
            addToUrlList(tmpList);
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Appends one ImageUrlModel per string and creates urlList only when the input has at least
     * one entry, so a null or empty input leaves a null urlList null. Null strings inside the list
     * are wrapped as they are.
     */
    private void addToUrlList(List<String> urlList) {
        List<String> urlListTmp = urlList;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlListTmp}, this, changeQuickRedirect, false, 23000);
        if (result.isSupported) {
            return;
        }
        
        if (urlListTmp != null && urlListTmp.size() > 0) {
            if (this.urlList == null) {
                this.urlList = new ArrayList<>();
            }
            for (String strUrl : urlListTmp) {
                ImageUrlModel urlEntity = new ImageUrlModel(strUrl);
                this.urlList.add(urlEntity);
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<ImageUrlModel> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<ImageUrlModel> urlList) {
        this.urlList = urlList;
    }

    public boolean isGif() {
        return this.isGif;
    }

    public void setGif(boolean gif) {
        this.isGif = gif;
    }

    public List<ImageUrlModel> getDownloadList() {
        return this.downloadList;
    }

    /**
     * Round-trips the JSONObject through its string form into Gson; hasDialog is only forwarded to
     * PatchProxy. A null object yields null, while a parse exception or a null Gson result yields
     * defaultObject(), so any non-null input gives a model.
     */
    public static ImageModel fromJson(JSONObject jsonObject, boolean hasDialog) {
        JSONObject imgObj = jsonObject;
        boolean b = hasDialog;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imgObj, Byte.valueOf((byte) (b ? 1 : 0))}, null, changeQuickRedirect, true, 23002);
        if (result.isSupported) {
            return (ImageModel) result.result;
        }

        if (imgObj == null) {
            return null;
        }

        String jsonString = imgObj.toString();
        Gson gson = GsonProvider.getInstance().getGson();
        ImageModel imageModel;

        try {
            imageModel = gson.fromJson(jsonString, ImageModel.class);

        } catch (Exception e) {
            imageModel = null;
        }

        if (imageModel == null) {
            imageModel = defaultObject();
        }
        return imageModel;
    }

    public static String getUrlFromImageModel(ImageModel imageModel, boolean isFirstTry) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageModel, Byte.valueOf((byte) (isFirstTry ? 1 : 0))}, null, changeQuickRedirect, true, 23004);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (imageModel == null) {
            return null;
        }
        List<ImageUrlModel> urlList = extractImageUrlList((isFirstTry) ? imageModel.getUri() : null, imageModel.getUrlList());
        if (urlList != null && urlList.size() > 0) {
            return urlList.get(0).getUrl();
        }
        return null;
    }

    /**
     * A non-null urlList is returned as the same list object, not a copy, so a caller that changes
     * the result changes the model's list.
     */
    public static List<ImageUrlModel> extractImageUrlList(String uri, List<ImageUrlModel> urlList) {
        String strUri = uri;
        List<ImageUrlModel> inputModelList = urlList;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strUri, inputModelList}, null, changeQuickRedirect, true, 23005);
        if (result.isSupported) {
            return (List<ImageUrlModel>) result.result;
        }

        List<ImageUrlModel> imageUrlModels = new ArrayList<>();
        if (inputModelList != null) {
            imageUrlModels = inputModelList;
        }

        if (imageUrlModels.isEmpty()) {
            if (!TextUtils.isEmpty(strUri) && isHttpUrl(strUri.toLowerCase())) {
                ImageUrlModel imageUrlModel = new ImageUrlModel(strUri);
                imageUrlModels = new ArrayList<>();
                imageUrlModels.add(imageUrlModel);
            }
        }
        return imageUrlModels;
    }

    /**
     * The prefix check is case-sensitive; extractImageUrlList lower-cases its input before
     * calling.
     */
    public static boolean isHttpUrl(String url) {
        String urlTmp = url;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlTmp}, null, changeQuickRedirect, true, 23003);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        if (TextUtils.isEmpty(urlTmp)) {
            return false;
        }
        if (!urlTmp.startsWith("http://") && !urlTmp.startsWith("https://")) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the no-argument constructor this gives a non-null empty urlList; uri stays null, so
     * isValid reports false for it.
     */
    public static ImageModel defaultObject() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 23001);
        if (result.isSupported) {
            return (ImageModel) result.result;
        }

        ImageModel imageModel = new ImageModel();
        imageModel.urlList = new ArrayList<>();

        return imageModel;
    }

    /**
     * Needs a non-empty urlList and a non-empty uri; width, height and downloadList are not
     * checked. A model built only from URL strings has no uri and fails.
     */
    public static boolean isValid(ImageModel imageModel) {
        ImageModel model = imageModel;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, null, changeQuickRedirect, true, 23006);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        if (model == null) {
            return false;
        }
        if (model.urlList == null || model.urlList.isEmpty()) {
            return false;
        }
        if (model.uri == null || model.uri.isEmpty()) {
            return false;
        }

        return true;
    }

    @Override
    public List<ImageUrlModel> getImageUrlList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23007);
        if (result.isSupported) {
            return (List<ImageUrlModel>) result.result;
        }

        // When urlList is null a new empty list is returned without being stored, so items added
        // to it never reach the model.
        return this.urlList == null ? new ArrayList<>() : this.urlList;
    }
}
