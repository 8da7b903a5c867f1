/*
 * Implements IPangolinAdModel over private fields that callers fill through the paired setters.
 * Each interface getter returns the same field as its plain getter, so getAdTitle and getTitle
 * read one value. Several interface methods return fixed values instead of stored data: the
 * progress button style, no interaction, fixed card and button timings, no eCPM and no jump
 * handling. The live callbacks can be set through the interface setters, which first consult
 * PatchProxy.proxy, or through the plain setters, which do not. ritId is exposed as the slot id.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import android.graphics.Bitmap
import android.view.View

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.model.ImageModel

import java.io.Serializable

class AdPangolinModel : IPangolinAdModel, Serializable {

    private var avatarUrl: String? = ""
    private var source: String? = ""
    private var title: String? = ""
    private var type: String? = ""
    private var imageList: List<ImageModel>? = null
    private var buttonText: String? = ""
    private var logo: Bitmap? = null
    private var videoModel: IPangolinVideoModel? = null
    private var bindHelper: IPangolinBindHelper? = null
    private var adView: View? = null
    /**
     * Nullable flag; isLivePangolin treats null the same as false.
     */
    private var isLive: Boolean? = false
    private var liveModelRenderCallback: IPangolinModelRenderCallback? = null
    private var liveModelDislikeCallback: DislikeInteractionCallback? = null
    /**
     * Read back by getSlotId. The setter skips the assignment when the proxy reports isSupported.
     */
    var ritId: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18644).isSupported) {
                return
            }
            field = value
        }

    fun getAvatarUrl(): String? = avatarUrl
    fun setAvatarUrl(value: String?) {
        this.avatarUrl = value
    }

    fun getSource(): String? = source
    fun setSource(value: String?) {
        this.source = value
    }

    fun getTitle(): String? = title
    fun setTitle(value: String?) {
        this.title = value
    }

    fun getType(): String? = type
    fun setType(value: String?) {
        this.type = value
    }

    fun getImageList(): List<ImageModel>? = imageList
    fun setImageList(value: List<ImageModel>?) {
        this.imageList = value
    }

    fun getButtonText(): String? = buttonText
    fun setButtonText(value: String?) {
        this.buttonText = value
    }

    fun getLogo(): Bitmap? = logo
    fun setLogo(value: Bitmap?) {
        this.logo = value
    }

    fun getVideoModel(): IPangolinVideoModel? = videoModel
    fun setVideoModel(value: IPangolinVideoModel?) {
        this.videoModel = value
    }

    fun getBindHelper(): IPangolinBindHelper? = bindHelper
    fun setBindHelper(value: IPangolinBindHelper?) {
        this.bindHelper = value
    }

    fun getAdView(): View? = adView
    fun setAdView(value: View?) {
        this.adView = value
    }

    /**
     * Returns the raw nullable value, whereas isLivePangolin turns null into false.
     */
    fun isLive(): Boolean? = isLive
    fun setLive(value: Boolean?) {
        this.isLive = value
    }

    fun getLiveModelRenderCallback(): IPangolinModelRenderCallback? = liveModelRenderCallback
    fun setLiveModelRenderCallback(value: IPangolinModelRenderCallback?) {
        this.liveModelRenderCallback = value
    }

    fun getLiveModelDislikeCallback(): DislikeInteractionCallback? = liveModelDislikeCallback
    fun setLiveModelDislikeCallback(value: DislikeInteractionCallback?) {
        this.liveModelDislikeCallback = value
    }

    override fun getAdAvatarUrl(): String? = avatarUrl

    override fun getAdSource(): String? = source

    override fun getAdTitle(): String? = title

    override fun getAdType(): String? = type

    override fun getAdImageList(): List<ImageModel>? = imageList

    override fun getAdVideoModel(): IPangolinVideoModel? = videoModel

    override fun getAdButtonText(): String? = buttonText

    override fun getAdBindHelper(): IPangolinBindHelper? = bindHelper

    override fun getPangolinAdLogo(): Bitmap? = logo

    override fun getPangolinView(): View? = adView

    override fun isLivePangolin(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18647)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Only an explicit true counts, so both null and false yield false.
        return isLive == true
    }

    override fun getAdButtonStyle(): Int {
        // The same style for every instance, regardless of type or button text.
        return AdModel.BUTTON_STYLE_ACTION_PROGRESS
    }

    override fun getAdCanInteract(): Boolean {
        return false
    }

    /**
     * The timing values are the same for every instance: 9000 for the card, 5000 for the colour
     * button and 3000 for the side button, in whatever units IPangolinAdModel callers apply.
     */
    override fun getAdShowCardSeconds(): Long {
        return 9000L
    }

    override fun getAdShowColorButtonSeconds(): Long {
        return 5000L
    }

    override fun getAdShowSideButtonTime(): Long {
        return 3000L
    }

    /**
     * No eCPM is stored for this model, so this always returns null.
     */
    override fun getEcpm(): Double? {
        return null
    }

    /**
     * Always false for this model.
     */
    override fun shouldHandleJump(): Boolean {
        return false
    }

    /**
     * Writes the same field as setLiveModelRenderCallback, but only accepts a non-null callback,
     * and the proxy can skip the write.
     */
    override fun setLiveRenderCallback(callback: IPangolinModelRenderCallback) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 18641).isSupported) {
            return
        }
        liveModelRenderCallback = callback
    }

    /**
     * Same pattern as setLiveRenderCallback, for the field behind setLiveModelDislikeCallback.
     */
    override fun setLiveDislikeCallback(callback: DislikeInteractionCallback) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 18639).isSupported) {
            return
        }
        liveModelDislikeCallback = callback
    }

    /**
     * Returns ritId, which starts empty and is never null here, even though the return type allows
     * null.
     */
    override fun getSlotId(): String? {
        return ritId
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
