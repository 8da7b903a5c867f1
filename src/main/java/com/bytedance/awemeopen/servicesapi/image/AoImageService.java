/*
 * Declares the image service: both methods take a Context and a mutable ImageLoadRequest carrying
 * sources, sizing, placeholders, cache flags and callbacks. Neither returns a value, so the
 * request's callback fields are how a caller can hear back.
 */
package com.bytedance.awemeopen.servicesapi.image;

import android.content.Context;

import com.bytedance.bdp.bdpbase.annotation.BdpService;
import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc;
import com.bytedance.bdp.bdpbase.annotation.doc.ReturnDoc;
import com.bytedance.bdp.bdpbase.service.IBdpService;

@BdpService(title = "图片加载服务",
        category = "图片加载服务",
        desc = "图片加载服务，用于加载图片，以及图片预览",
        owner = "jmorgan",
        since = "5.0.0"
)
public interface AoImageService extends IBdpService {

    @MethodDoc(desc = "创建一个地图实例。")
    @ReturnDoc(desc = "void返回值")
    void createMapView(Context context, ImageLoadRequest request);

    void previewImage(Context context, ImageLoadRequest request);

}
