/*
 * Turns an Aweme's image list into PhotoModel objects, one for each ImageUrlStruct, in list order.
 * An optional consumer can change the list before it is returned.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ImageUrlStruct

object PhotoModelMapper {

    fun buildPhotoModels(
        aweme: Aweme?,
        consumer: ((ArrayList<PhotoModel>) -> Unit)? = null
    ): List<PhotoModel> {
        val imageUrls = aweme?.images

        return convertToPhotoModels(imageUrls, consumer)
    }

    private fun convertToPhotoModels(
        itemImageData: MutableList<ImageUrlStruct>?,
        consumer: ((ArrayList<PhotoModel>) -> Unit)?
    ): List<PhotoModel> {
        val photoModelList = arrayListOf<PhotoModel>()
        // A null aweme or a null image list gives an empty list, and the consumer still runs on
        // it.
        itemImageData?.let { imageDataList ->
            for (i in imageDataList) {
                photoModelList.add(PhotoModel().apply {
                    this.urlStruct = i
                })
            }
        }
        // 允许调用方对生成的图片模型列表统一处理
        consumer?.invoke(photoModelList)
        return photoModelList
    }
}
