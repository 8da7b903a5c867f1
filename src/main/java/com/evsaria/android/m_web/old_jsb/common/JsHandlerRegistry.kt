/*
 * Maps the method names a web page may call onto the handler classes that serve them, by
 * registering each name with the shared JsMethodRegistry. The registry is given classes, not
 * instances. The one exception is LaunchMiniProgramHandler, which is also kept as a live instance
 * in a concurrent map under the same name. A name can be routed to its handler only once
 * registerHandlers has registered it.
 */
package com.evsaria.android.m_web.old_jsb.common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.m_web.old_jsb.common.product.GetSelectedProductHandler
import com.evsaria.android.m_web.old_jsb.common.product.SelectProductHandler
import com.evsaria.android.web.jsbridge.JsMethodRegistry
import java.util.concurrent.ConcurrentHashMap

object JsHandlerRegistry {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Concurrent, so entries can be read from any thread. registerHandlers puts only
     * "launchWXMiniPro" here, and that stored instance keeps its state, such as the cached WeChat
     * manager, across calls.
     */
    val handlers = ConcurrentHashMap<String, JsCallbackSender>()
    fun registerHandlers() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18172).isSupported) return
        JsMethodRegistry.getInstance().register("login", LoginHandler::class.java)
        JsMethodRegistry.getInstance().register("is_login", IsLoginHandler::class.java)
        JsMethodRegistry.getInstance().register("toast", ToastJsHandler::class.java)
        JsMethodRegistry.getInstance().register("appInfo", AppInfoHandler::class.java)
        JsMethodRegistry.getInstance().register("alert", AlertHandler::class.java)
        JsMethodRegistry.getInstance().register("showSharePanel", ShareJsHandler::class.java)
        // "showSharePanel" and "share" are served by two different classes. ShareHandler builds
        // its share model from the url, title, desc and image params.
        JsMethodRegistry.getInstance().register("share", ShareHandler::class.java)
        JsMethodRegistry.getInstance().register("close", CloseHandler::class.java)
        JsMethodRegistry.getInstance().register("sendNotification", SendNotificationHandler::class.java)
        JsMethodRegistry.getInstance().register("sendLog", SendLogHandler::class.java)
        JsMethodRegistry.getInstance().register("gallery", GalleryHandler::class.java)
        // The JS name "takePhoto" differs from the class name, so renaming either side must keep
        // this pairing.
        JsMethodRegistry.getInstance().register("takePhoto", ChooseImageHandler::class.java)
        JsMethodRegistry.getInstance().register("confirmUploadPhoto", ConfirmUploadPhotoHandler::class.java)
        JsMethodRegistry.getInstance().register("isAppInstalled", IsAppInstalledHandler::class.java)
        JsMethodRegistry.getInstance().register("pay", PayHandler::class.java)
        JsMethodRegistry.getInstance().register("launchWXMiniPro", LaunchMiniProgramHandler::class.java)
        JsMethodRegistry.getInstance().register("impression", ImpressionHandler::class.java)
        JsMethodRegistry.getInstance().register("onGetSelectedProduct", GetSelectedProductHandler::class.java)
        JsMethodRegistry.getInstance().register("onSelectProduct", SelectProductHandler::class.java)

        // Calling registerHandlers again replaces the stored instance with a fresh one, dropping
        // the old instance's state.
        handlers["launchWXMiniPro"] = LaunchMiniProgramHandler()
    }
}
