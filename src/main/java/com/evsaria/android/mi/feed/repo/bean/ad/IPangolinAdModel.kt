/*
 * The interface a third-party ad model exposes to the feed. It covers display content (title,
 * images, avatar, video, button text and style, logo), timing values, ecpm, a bind helper for
 * views and callbacks, and a few optional hooks. Members with bodies are defaults that
 * implementations may skip: adn type -1, no live data, no video controller, no shake support, and
 * empty video listener and reward display.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.evsaria.android.base.model.ImageModel

interface IPangolinAdModel {

    fun getAdnType(): Int {
        return -1
    }

    fun getSlotId(): String?

    fun getAdTitle(): String?

    fun getAdImageList(): List<ImageModel>?

    /**
     * 头像地址
     */
    fun getAdAvatarUrl(): String?

    fun getAdVideoModel(): IPangolinVideoModel?

    fun getAdType(): String?

    /**
     * 广告来源
     */
    fun getAdSource(): String?

    fun getAdCanInteract(): Boolean

    /**
     * 广告按钮的样式
     */
    fun getAdButtonStyle(): Int

    fun getAdBindHelper(): IPangolinBindHelper?

    fun getPangolinView(): View?

    fun getLiveData(): AdPangolinLiveData? = null

    fun getAdShowCardSeconds(): Long

    fun getAdShowSideButtonTime(): Long

    fun getAdShowColorButtonSeconds(): Long

    /**
     * 穿山甲角标
     */
    fun getPangolinAdLogo(): Bitmap?

    /**
     * 按钮文案
     */
    fun getAdButtonText(): String?

    /**
     * ecpm
     */
    fun getEcpm(): Double?

    fun getVideoController(): IPangolinVideoController? = null

    fun setVideoListener(videoListener: IPangolinVideoListener?) {}

    fun setLiveDislikeCallback(callback: DislikeInteractionCallback)

    fun setLiveRenderCallback(callback: IPangolinModelRenderCallback)

    fun shouldHandleJump(): Boolean

    fun isLivePangolin(): Boolean

    fun isSupportShake(): Boolean = false

    /**
     * 激励广告展示
     */
    fun showReward(activity: Activity?) {}

}
