/*
 * Pairs a getter and setter for one nullable PublishPromotionInfo value.
 */
package com.evsaria.android.mi.publish

import com.evsaria.android.mi.publish.bean.PublishPromotionInfo

interface PublishPromotionCallback {
    fun getPromotionInfo(): PublishPromotionInfo?
    fun setPromotionInfo(value: PublishPromotionInfo?)
}
