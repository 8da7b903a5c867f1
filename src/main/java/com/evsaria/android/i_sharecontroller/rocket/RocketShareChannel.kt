/*
 * Abstract sharelet that builds a request from share content, sets the subclass's fixed scene on
 * it and passes it to the API object created at construction. shareWithHandler wraps only
 * info.content, while shareData wraps model.filePath and also copies a title clipped to 511
 * characters, the package name and the target URL. Both paths need non-null input and
 * isRocketReady(), return the API call's Boolean and post that value to an optional Handler. Each
 * function first consults PatchProxy with quickRedirect and returns its result when it is
 * supported.
 */
package com.evsaria.android.i_sharecontroller.rocket

import android.content.Context
import android.os.Handler
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.rocket.android.opensdk.RocketAPIFactory
import com.rocket.android.opensdk.a.e
import com.rocket.android.opensdk.a.f
import com.rocket.android.opensdk.a.g
import com.rocket.android.opensdk.a.h
import com.rocket.android.opensdk.a_2
import com.evsaria.android.social.base.sharebase.model.EditableShareInfo
import com.evsaria.android.social.base.sharebase.model.ExtendedEditableShareInfo
import com.evsaria.android.social.base.sharebase.sharelet.DataHandlerSharelet
import com.evsaria.android.social.base.sharebase.sharelet.HandlerSharelet

abstract class RocketShareChannel(
    context: Context,
    appId: String,
    //0：表示无场景；1：表示默认场景
    private val scene: Int) :
    HandlerSharelet, DataHandlerSharelet {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Both factories pass this value as the appId, so every channel they build uses it.
         */
        private var rocketAppId = "YOUR_ROCKET_APP_ID"

        /**
         * RocketFriendChannel takes 0 through getNoneScene and RocketMomentChannel takes 1 through
         * getDefaultScene, matching the meanings in the constructor comment.
         */
        private val DEFAULT_NONE_SCENE = 0
        private var defaultScene = 1

        fun getNoneScene(): Int {
            var patchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                quickRedirect,
                false,
                11931)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            return DEFAULT_NONE_SCENE
        }

        fun getDefaultScene(): Int {
            var patchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                quickRedirect,
                false,
                11933)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            return defaultScene
        }

        fun getRocketAppId(): String {
            var patchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                quickRedirect,
                false,
                11932)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String
            }
            return rocketAppId
        }
    }

    val context: Context = context
    private var mRocketApi: a_2

    /**
     * The API object is created once per channel, so isRocketReady and both share methods reuse
     * it.
     */
    init {
        mRocketApi = RocketAPIFactory.a(this.context, appId, true)
    }

    override fun shareWithHandler(message: Int, info: EditableShareInfo?, handler: Handler?): Boolean {
        var patchProxyResult = PatchProxy.proxy(
            arrayOf(message, info, handler),
            this,
            quickRedirect,
            false,
            11934)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        // When info is null or the API is not ready, this returns false and sends no handler
        // message.
        if (info != null && isRocketReady()) {
            val request = g.a()
            request.b = f()
            request.b.f = e(info.content)
            request.c = scene
            var success = mRocketApi.a(request)

            if (handler != null) {
                // obtainMessage(0, success) sets what to 0 and obj to the boxed Boolean, so the
                // handler receives the same value this method returns.
                var message1 = handler.obtainMessage(0, success)
                if (message1 != null) {
                    message1.sendToTarget()
                }
            }

            return success
        }
        return false
    }

    override fun shareData(message: Int, model: ExtendedEditableShareInfo?, handler: Handler?): Boolean {

        var patchProxyResult = PatchProxy.proxy(
            arrayOf(message, model, handler),
            this,
            quickRedirect,
            false,
            11935)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        // Uses the same guard and the same handler posting as shareWithHandler.
        if (model != null && isRocketReady()) {
            val request = g.a()
            request.b = f()
            request.b.f = h(model.filePath)
            val shareInfo = request.b
            // 标题最多保留511个字符
            val textContent = model.title
            // Only over-long titles are clipped: a 600-character title keeps characters 0 to 510
            // (511 in all), a 511-character title stays whole, and null stays null.
            var content: String? = if (textContent != null && textContent.length > 511) textContent.substring(0, 511) else textContent
            shareInfo.a = content
            shareInfo.b = model.packageName
            shareInfo.d = model.targetUrl
            request.c = scene
            var success = mRocketApi.a(request)
            if (handler != null) {
                var message1 = handler.obtainMessage(0, success)
                if (message1 != null) {
                    message1.sendToTarget()
                }
            }

                    return success
        }
        return false
    }

    /**
     * Being open, this can be overridden by a subclass. The default needs both mRocketApi.a() and
     * mRocketApi.b() to return true, and b() is skipped when a() is false.
     */
    open fun isRocketReady(): Boolean {
        var patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            quickRedirect,
            false,
            11937)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        return mRocketApi.a() && mRocketApi.b()
    }
}
