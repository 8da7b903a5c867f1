/*
 * Supplies the model and QR bitmap for a share, either of which may be null, and accepts title,
 * URL and cancelability settings plus a dismiss request.
 */
package com.evsaria.android.i_sharecontroller

import android.graphics.Bitmap
import com.evsaria.android.base.model.ShareModel

interface ShareContentProvider {

    /**
     * 获取分享的内容model
     */
    fun getShareModel(): ShareModel?

    /**
     * 获取二维码
     */
    fun getQrCode(): Bitmap?

    /**
     * 设置分享时显示的标题
     */
    fun setShareTitle(title: String?)

    /**
     * 设置是否允许取消
     */
    fun setShareCancelable(cancelable: Boolean)

    /**
     * 设置分享链接
     */
    fun setShareUrl(url: String?)

    /**
     * 取消分享
     */
    fun dismiss()

}
