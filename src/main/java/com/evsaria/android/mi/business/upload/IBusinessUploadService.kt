/*
 * Declares an image upload service. Six startUploadImage overloads take one path or an array of
 * paths, optionally with a name, tag, dimension flag and extra parameters, and all report through
 * an UploadCallback.
 */
package com.evsaria.android.mi.business.upload

import com.bytedance.news.common.service.manager.IService

interface IBusinessUploadService : IService {

    fun startUploadImage(
            image: String?,
            callback: UploadCallback) ;

    fun startUploadImage(
            image: String?,
            name: String?,
            callback: UploadCallback) ;

    fun startUploadImage(
            images: Array<String?>,
            callback: UploadCallback);

    fun startUploadImage(
            images: Array<String?>,
            name: String?,
            callback: UploadCallback);

    fun startUploadImage(
            images: Array<String?>,
            name: String?,
            callback: UploadCallback,
            tag: String);

    /**
     * This is the widest overload. extraParams defaults to null, and implementations inherit that
     * default because overrides cannot declare their own.
     */
    fun startUploadImage(
            images: Array<String?>,
            name: String?,
            dimension: Boolean,
            callback: UploadCallback,
            tag: String,
            extraParams: MutableMap<String, String>? = null);

    fun cancel();

    fun init(uploadDepend: UploadDepend);

}
