/*
 * Turns a content URI describing an article image into either the cached local file or the image
 * entry to download. parseFromUri validates the path and builds an instance. The third path
 * segment holds URL-safe Base64 of deflated UTF-8 JSON, which parseCacheImageFile or
 * parseDownloadImageInfoBean decode into one ImageInfoBean per image size.
 * getDownloadImageInfoBean reads the beans that parseCacheImageFile filled, so it must run after
 * that call. Failures on URIs flagged as coming from the web are logged and sent as
 * load_image_error events.
 */
package com.ss.android.article.base.image;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.agilelogger.ALog;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.image.BaseImageManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.zip.Inflater;

import org.json.JSONException;
import org.json.JSONObject;

public class EncodeArticleImageUri {

    private static final String TAG = "EncodeArticleImageUri";

    /**
     * All instances share this 4096-byte buffer, so decoded JSON must fit in fewer than 4096
     * bytes.
     */
    private static final byte[] mDecodeBuf = new byte[4096];

    /**
     * Codes are grouped by tens, with specific failures numbered from their group's base, e.g. 31
     * to 34 under 30.
     */
    private static final int ERR_CODE_PARSEURI_INVALID_ACTION = 12;

    private static final int ERR_CODE_PARSECACHE = 20;
    private static final int ERR_CODE_PARSECACHE_EXP_DECODE_JSON = 21;

    public static final int ERR_CODE_FETCHIMAGEF = 40;
    private static final int ERR_CODE_GETIMAGEF = 30;
    private static final int ERR_CODE_GETIMAGEF_INVALID_GROUPID = 31;
    private static final int ERR_CODE_GETIMAGEF_INVALID_INDEX = 32;
    private static final int ERR_CODE_GETIMAGEF_INVALID_KEY = 33;
    private static final int ERR_CODE_GETIMAGEF_INVALID_URLS = 34;

    public static final int ERR_CODE_OPENFILE = 50;

    private static final int ERR_CODE_PARSEURI = 10;
    private static final int ERR_CODE_PARSEURI_INVALID_PATHSEG = 11;
    private static final int ERR_CODE_PARSEURI_INVALID_TYPE = 13;
    private static final int ERR_CODE_PARSEURI_INVALID_PARAMSTR = 14;

    public static final int ERR_CODE_PARSEIMAGEF = 60;
    public static final int ERR_CODE_GETIMAGEFILE = 70;

    private Uri mUri;
    private String action; // "image" or "getimage"
    private String type; // "thumb" or "origin" or "none" or "list640" or "list300" or "list400"
    private String paramStr; // base64 params;
    /**
     * Set true only for a getimage URI whose type is not none; when true, parseCacheImageFile does
     * not fall back to files of other list sizes.
     */
    private boolean fetch; // 是否是fetch

    private boolean fromWeb;

    private ImageTypeEnum imageType;

    enum ImageTypeEnum {
        LARGE_ONLY,
        LIST_640_ONLY,
        LIST_300_ONLY,
        LIST_400_ONLY,
        UNKNOWN,
    }

    public EncodeArticleImageUri(Uri uri, String action, String type, String paramStr, ImageTypeEnum imageType, boolean fromWeb) {
        this.mUri = uri;
        this.action = action;
        this.type = type;
        this.paramStr = paramStr;
        this.imageType = imageType;
        this.fromWeb = fromWeb;
    }

    public Uri getUri() {
        return mUri;
    }

    public boolean isFetch() {
        return fetch;
    }

    /**
     * Filled only from a five-segment getimage URI whose type is not none; otherwise it stays 0,
     * which getDownloadImageInfoBean reports as invalid.
     */
    private long groupId;
    public long getGroupId(){
        return groupId;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    /**
     * Stays 0 unless parsed from the fifth segment; getDownloadImageInfoBean rejects only negative
     * values.
     */
    private int index;
    public int getIndex(){
        return index;
    }

    public boolean isFromWeb() {
        return fromWeb;
    }

    /**
     * True only for type origin.
     */
    public boolean isLargeDownload() {

        return imageType == ImageTypeEnum.LARGE_ONLY;

    }

    /**
     * 基本的uri检查，组成部分（action,type,paramStr）
     */
    public static EncodeArticleImageUri parseFromUri(Uri uri, boolean fromWeb) {
        String action = null;
        String type = null;
        String paramStr = null;
        try {
            // Only content URIs are accepted; a null URI is reported with the text null.
            if (uri == null || !"content".equals(uri.getScheme())) {
                reportBadUri(uri, "", ERR_CODE_PARSEURI, fromWeb);
                return null;
            }
            // path: {action}/{type}/{paramStr}[/{groupId}/{index}]
            List<String> pathSegments = uri.getPathSegments();
            // Action, type and paramStr must all be present; the exact segment count is checked
            // per action further down.
            if (pathSegments == null || pathSegments.size() < 3) {
                reportBadUri(uri, "invalid pathseg", ERR_CODE_PARSEURI_INVALID_PATHSEG, fromWeb);
                return null;
            }

            action = pathSegments.get(0);
            type = pathSegments.get(1);
            paramStr = pathSegments.get(2);

            if (TextUtils.isEmpty(action)) {
                reportBadUri(uri, action, ERR_CODE_PARSEURI_INVALID_ACTION, fromWeb);
                return null;
            }

            if (TextUtils.isEmpty(type)) {
                reportBadUri(uri, type, ERR_CODE_PARSEURI_INVALID_TYPE, fromWeb);
                return null;
            }

            if (TextUtils.isEmpty(paramStr)) {
                reportBadUri(uri, paramStr, ERR_CODE_PARSEURI_INVALID_PARAMSTR, fromWeb);
                return null;
            }

            ImageTypeEnum mImageTypeEnum;

            // Unrecognised types such as thumb and none map to UNKNOWN, which later resolves to
            // the thumbnail entries.
            if ("origin".equals(type)) {
                mImageTypeEnum = ImageTypeEnum.LARGE_ONLY;
            } else if ("list640".equals(type)) {
                mImageTypeEnum = ImageTypeEnum.LIST_640_ONLY;
            } else if ("list300".equals(type)) {
                mImageTypeEnum = ImageTypeEnum.LIST_300_ONLY;
            } else if ("list400".equals(type)) {
                mImageTypeEnum = ImageTypeEnum.LIST_400_ONLY;
            } else {
                mImageTypeEnum = ImageTypeEnum.UNKNOWN;
            }


            // Built before the action check so the getimage branch can set fetch, groupId and
            // index on it.
            EncodeArticleImageUri encodeArticleImageUri = new EncodeArticleImageUri(uri, action, type, paramStr, mImageTypeEnum, fromWeb);

            int seglen = pathSegments.size();
            if ("image".equals(action)) {
                if (seglen != 3) { // image对应的path prefix只有3个
                    reportBadUri(uri, "invalid size for image action:" + seglen, ERR_CODE_PARSEURI_INVALID_PATHSEG, fromWeb);
                    return null;
                }
            } else if ("getimage".equals(action)){
                if (seglen != 5) { // getimage对应的path prefix有５个
                    reportBadUri(uri, "invalid size for getimage action:" + seglen, ERR_CODE_PARSEURI_INVALID_PATHSEG, fromWeb);
                    return null;
                }
                if (!"none".equals(type)) {
                    encodeArticleImageUri.fetch = true;
                    // 下载的时候需要额外的group_id和index信息。它们分别为第4/5个位置上。
                    encodeArticleImageUri.groupId = Long.parseLong(pathSegments.get(3));
                    encodeArticleImageUri.index = Integer.parseInt(pathSegments.get(4));
                }
            } else {
                reportBadUri(uri, action, ERR_CODE_PARSEURI_INVALID_ACTION, fromWeb);
                return null;
            }

            return encodeArticleImageUri;

        } catch (Exception e) {
            reportBadUri(uri, "excep: " + e, ERR_CODE_PARSEURI, fromWeb);
            return null;
        }
    }

    /**
     * Per-size entries stay null until one of the parse methods fills them; which ones get filled
     * depends on imageType.
     */
    private ImageInfoBean origin = null;
    private ImageInfoBean thumb = null;
    private ImageInfoBean originWebP = null;       // webp_origin
    private ImageInfoBean thumbWebP = null;        // webp_thumb
    private ImageInfoBean list640 = null;
    private ImageInfoBean list300 = null;
    private ImageInfoBean list400 = null;

    private JSONObject getDecodeParamJsonObj () throws Exception {
        try {
            // Decodes URL-safe Base64 and then inflates a zlib stream; a single inflate call must
            // produce the whole JSON.
            byte[] oriparambytes = Base64.decode(paramStr, Base64.URL_SAFE);
            Inflater inflater = new Inflater();
            inflater.setInput(oriparambytes);

            int mDecodBytes;
            synchronized (mDecodeBuf) { // 防止多线程同时复用buf
                try {
                    mDecodBytes = inflater.inflate(mDecodeBuf);
                } finally {
                    inflater.end();
                }

                // Zero bytes, or a result that fills the whole buffer and so may be cut short,
                // returns null instead of being parsed.
                if (mDecodBytes <= 0 || mDecodBytes >= mDecodeBuf.length) {
                    return null;
                }
                String decodedStr = new String(mDecodeBuf, 0, mDecodBytes, "UTF-8");
                return new JSONObject(decodedStr);
            }
        } catch (Exception e) {
            // Any failure, including bad Base64, a bad deflate stream or bad JSON, is rethrown
            // wrapped in one exception.
            throw new Exception("getDecodeParamJsonObj Exception", e);
        }

    }

    /**
     * Always fills origin and originWebP, fills thumb and thumbWebP unless imageType is
     * LARGE_ONLY, and fills each list bean whose key is present. It then returns the first cached
     * file in this order: the requested size, thumbnails for non-large requests, the originals,
     * and any list size for non-fetch requests. WebP variants count only when
     * ImageProvider.isDetailWebPResources() is true. Returns null when nothing matches.
     */
    public File parseCacheImageFile(BaseImageManager imageManager) throws Exception {

        JSONObject jParam = getDecodeParamJsonObj();
        try {
            JSONObject localJson = jParam.optJSONObject("origin");
            origin = new ImageInfoBean(localJson, imageManager);

            localJson = jParam.optJSONObject("webp_origin");
            originWebP = new ImageInfoBean(localJson, imageManager);

            if (imageType == ImageTypeEnum.LARGE_ONLY) {
                if (origin.localFile != null) {
                    return origin.localFile;
                } else if (originWebP.localFile != null && ImageProvider.isDetailWebPResources()) {
                    return originWebP.localFile;
                }
            } else {
                localJson = jParam.optJSONObject("thumb");
                thumb = new ImageInfoBean(localJson, imageManager);
                localJson = jParam.optJSONObject("webp_thumb");
                thumbWebP = new ImageInfoBean(localJson, imageManager);
            }

            if (jParam.has("list640")) {
                localJson = jParam.optJSONObject("list640");
                list640 = new ImageInfoBean(localJson, imageManager);
                // Example: a LIST_640_ONLY request returns here when list640 is cached; otherwise
                // parsing continues and may end with the thumbnail.
                if (imageType == ImageTypeEnum.LIST_640_ONLY && list640.localFile != null) {
                    return list640.localFile;
                }
            }

            if (jParam.has("list300")) {
                localJson = jParam.optJSONObject("list300");
                list300 = new ImageInfoBean(localJson, imageManager);
                if (imageType == ImageTypeEnum.LIST_300_ONLY && list300.localFile != null) {
                    return list300.localFile;
                }
            }
            if (jParam.has("list400")) {
                localJson = jParam.optJSONObject("list400");
                list400 = new ImageInfoBean(localJson, imageManager);
                if (imageType == ImageTypeEnum.LIST_400_ONLY && list400.localFile != null) {
                    return list400.localFile;
                }
            }

            //如果当前的图片类型不是LARGE_ONLY，则返回缩略图
            if (imageType != ImageTypeEnum.LARGE_ONLY) {
                if (thumb != null && thumb.localFile != null)
                    return thumb.localFile;
                else if (thumbWebP != null && thumbWebP.localFile != null && ImageProvider.isDetailWebPResources()) {
                    return thumbWebP.localFile;
                }
            }

            // Reached for every type, so a list or thumbnail request with only the original cached
            // still gets the original.
            if (origin.localFile != null) {
                return origin.localFile;
            } else if (originWebP.localFile != null && ImageProvider.isDetailWebPResources()) {
                return originWebP.localFile;
            }

            // not a fetch request
            if (!fetch) {
                if (list640 != null && list640.localFile != null) {
                    return list640.localFile;
                }

                if (list300 != null && list300.localFile != null) {
                    return list300.localFile;
                }

                if (list400 != null && list400.localFile != null) {
                    return list400.localFile;
                }
            }

            return null;
        } catch (Exception e) {
            throw new Exception("parseCacheImageFile Exception", e);
        }
    }

    /**
     * Picks the bean to download from those parseCacheImageFile filled. For LARGE_ONLY it takes
     * the WebP original when WebP resources are enabled and its URL is valid, else origin. For a
     * list type it takes the matching list bean only when that bean exists and has no local file.
     * Otherwise it takes the WebP or plain thumbnail by the same WebP rule.
     */
    public ImageInfoBean getDownloadImageInfoBean() throws Exception {

        try {
            // groupId stays 0 for image URIs and for getimage with type none, so those are
            // rejected here.
            if (groupId <= 0) {
                reportBadUri(mUri, "" + groupId, ERR_CODE_GETIMAGEF_INVALID_GROUPID, fromWeb);// problem 31-39
                return null;
            }

            if (index < 0) {
                reportBadUri(mUri, "" + index, ERR_CODE_GETIMAGEF_INVALID_INDEX, fromWeb);
                return null;
            }

            ImageInfoBean imageInfoBean;

            if (imageType == ImageTypeEnum.LARGE_ONLY) {
                if (ImageProvider.isDetailWebPResources() && originWebP.isUrlValid()) {
                    imageInfoBean = originWebP;
                } else {
                    imageInfoBean = origin;
                }

            } else if (imageType == ImageTypeEnum.LIST_640_ONLY && list640 != null && list640.localFile == null) {
                imageInfoBean = list640;
            } else if (imageType == ImageTypeEnum.LIST_300_ONLY && list300 != null && list300.localFile == null) {
                imageInfoBean = list300;
            } else if (imageType == ImageTypeEnum.LIST_400_ONLY && list400 != null && list400.localFile == null) {
                imageInfoBean = list400;
            } else {
                if (ImageProvider.isDetailWebPResources() && thumbWebP.isUrlValid()) {
                    imageInfoBean = thumbWebP;
                } else {
                    imageInfoBean = thumb;
                }
            }

            // A bean without a key or without URLs is reported and yields null, so callers only
            // receive beans that carry both.
            if (StringUtils.isEmpty(imageInfoBean.key)) {
                reportBadUri(mUri, imageInfoBean.key + " urlList:" + imageInfoBean.imageUrlList, ERR_CODE_GETIMAGEF_INVALID_KEY, fromWeb);
                return null;
            }
            if (CollectionUtils.isEmpty(imageInfoBean.imageUrlList)) {
                reportBadUri(mUri, "" + imageInfoBean.imageUrlList, ERR_CODE_GETIMAGEF_INVALID_URLS, fromWeb);// urls could be empty
                return null;
            }
            return imageInfoBean;

        } catch (Exception e) {
            throw new Exception("getDownloadImageInfoBean Exception", e);
        }
    }

    /**
     * Decodes the same parameters without an image manager and picks a bean without looking at
     * cached files. Unlike getDownloadImageInfoBean, it returns a list bean whenever that bean's
     * key was present. Any exception is printed and turned into null.
     */
    public ImageInfoBean parseDownloadImageInfoBean() {
        try {
            JSONObject jParam = getDecodeParamJsonObj();
            //如果当前的图片类型是大图
            if (imageType == ImageTypeEnum.LARGE_ONLY) {
                origin = new ImageInfoBean(jParam.optJSONObject("origin"));
                originWebP = new ImageInfoBean(jParam.optJSONObject("webp_origin"));
            } else {
                thumb = new ImageInfoBean(jParam.optJSONObject("thumb"));
                thumbWebP = new ImageInfoBean(jParam.optJSONObject("webp_thumb"));
            }

            if (jParam.has("list640")) {
                list640 = new ImageInfoBean(jParam.optJSONObject("list640"));
            }
            if (jParam.has("list300")) {
                list300 = new ImageInfoBean(jParam.optJSONObject("list300"));
            }
            if (jParam.has("list400")) {
                list400 = new ImageInfoBean(jParam.optJSONObject("list400"));
            }

            if (imageType == ImageTypeEnum.LARGE_ONLY){
                if (ImageProvider.isDetailWebPResources() && originWebP.isUrlValid()) {
                    return originWebP;
                } else {
                    return origin;
                }
            } else {
                if (imageType == ImageTypeEnum.LIST_640_ONLY && list640 != null) {
                    return list640;
                } else if (imageType == ImageTypeEnum.LIST_300_ONLY && list300 != null) {
                    return list300;
                } else if (imageType == ImageTypeEnum.LIST_400_ONLY && list400 != null) {
                    return list400;
                } else {
                    if (ImageProvider.isDetailWebPResources() && thumbWebP.isUrlValid()) {
                        return thumbWebP;
                    } else {
                        return thumb;
                    }
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
            return null;
        }
    }
    /**
     * 上报失败的uri
     */
    private static void reportBadUri(Uri uri, String msg, int errCode, boolean fromWeb) {
        // Failures on URIs not from the web are dropped without any log or event.
        if (!fromWeb) { // 目前只报fromweb的bad uri
            return;
        }
        reportBadUrl(String.valueOf(uri), "fromWeb " + msg, errCode);
    }

    /**
     * Logs the payload under the ImageLoadError tag and sends it as a load_image_error v3 event
     * with source detail.
     */
    public static void reportBadUrl(String uri, String msg, int errCode) {

        JSONObject imageLoadInfoData = new JSONObject();
        try {
            imageLoadInfoData.put("source", "detail");
            imageLoadInfoData.put("uri", uri);
            imageLoadInfoData.put("err_msg", msg);
            imageLoadInfoData.put("err_code", errCode);
        } catch (JSONException e) {
        }
        ALog.e("ImageLoadError", imageLoadInfoData.toString());
        AppLogNewUtils.onEventV3("load_image_error", imageLoadInfoData);
    }

    /**
     * Appends the full stack trace text of e to msg before reporting.
     */
    public static void reportBadUrl(String uri, String msg, Throwable e, int errCode) {
       reportBadUrl(uri, msg + " excep: " + exception2String(e), errCode);
    }

    /**
     * Returns the printed stack trace, or null if flushing throws IOException; both writers are
     * closed either way.
     */
    private static String exception2String(@NonNull Throwable t) {
        Writer writer =  new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            t.printStackTrace(printWriter);
            printWriter.flush();
            writer.flush();
            return writer.toString();
        } catch (IOException e) {
        } finally {
            printWriter.close();
            try {
                writer.close();
            } catch (Exception e) {
            }
        }
        return null;
    }
}
