/*
 * Exposes images held in the image pipeline's main disk cache as plain files. isImageCached checks
 * the cache for the URI's encoded cache key. On a hit, getCachedImagePath looks up the backing
 * file and copies it into FileCache's temp image directory under an MD5-derived name, then returns
 * that copy's absolute path.
 */
package com.evsaria.android.m_sharecontroller.utils;

import android.content.Context;
import android.net.Uri;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.evsaria.android.cache.FileCache;

import java.io.File;

public class ShareImageCache {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * 获取已缓存的图片路径
     *
     * @return 图片路径，如果图片不存在，为空字符串
     */
    public static String getCachedImagePath(Context context, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, url}, null, patchRedirect, true, 17538);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if(StringUtils.isEmpty(url)){
            return "";
        }
        // The cache key is built exactly as in isImageCached, from an ImageRequest on the parsed
        // URI with a null caller context, so both lookups address the same entry.
        Uri originImageUri = Uri.parse(url);
        String path = "";
        if (isImageCached(originImageUri)) {
            ImageRequest imageRequest = ImageRequest.fromUri(originImageUri);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
            final BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            // The entry can be evicted between the hasKey check and this lookup, so a null
            // resource is treated as a miss.
            if (resource == null) {
                return "";
            }

            // The cast requires the main file cache to return a FileBinaryResource; any other
            // resource type throws ClassCastException here.
            File file = ((FileBinaryResource) resource).getFile();
            if (file != null) {
                FileCache fileCache = new FileCache(context);
                String tmpImageDir = fileCache.getTmpImagesDir();
                // Naming the copy by the MD5 of the cache file's name maps the same cached entry
                // to the same temp file, so repeat calls skip the copy and return the existing
                // path.
                String fileName = DigestUtils.md5Hex(file.getName());
                File targetFile = new File(tmpImageDir,fileName);
                if (!targetFile.exists()){
                    FileUtils.copyFile(file.getAbsolutePath(),tmpImageDir,fileName);
                }
                path = targetFile.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * Returns false for a null URI; otherwise it only reports whether the main disk cache holds
     * the encoded key, without reading the entry.
     */
    public static boolean isImageCached(Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 17539);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (uri == null) {
            return false;
        }
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
    }
}
