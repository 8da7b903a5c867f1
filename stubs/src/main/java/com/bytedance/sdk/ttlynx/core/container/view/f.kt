// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.container.view.f): the container view that holds one
// LynxView, loads a template request into it and reports the result to its observer.
package com.bytedance.sdk.ttlynx.core.container.view

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.sdk.ttlynx.api.model.a.d
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.TemplateData

open class f(context: Context, builder: LynxViewBuilder) : FrameLayout(context) {
    /** Told of each load's result. */
    interface Observer {
        fun onSuccess(info: com.bytedance.sdk.ttlynx.api.model.d)
        fun onFail(info: com.bytedance.sdk.ttlynx.api.model.c)
    }

    val lynxView: LynxView = builder.build(context)
    private var observer: Observer? = null
    private var currentUrl: String? = null

    init {
        addView(lynxView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        lynxView.addLynxViewClient(object : LynxViewClient() {
            override fun onLoadSuccess() {
                observer?.onSuccess(com.bytedance.sdk.ttlynx.api.model.d(currentUrl, lynxView.template))
            }

            override fun onReceivedError(error: LynxError?) {
                observer?.onFail(com.bytedance.sdk.ttlynx.api.model.c(currentUrl, error?.errorCode ?: 0, error?.msg))
            }
        })
    }

    fun setObserver(observer: Observer?) {
        this.observer = observer
    }

    fun addLynxViewClient(client: LynxViewClient) = lynxView.addLynxViewClient(client)

    fun sendGlobalEvent(name: String, params: JavaOnlyArray) = lynxView.sendGlobalEvent(name, params)

    /** Loads the template of request, rendered with data (empty data when null). */
    fun loadTemplate(request: d, data: TemplateData?) {
        currentUrl = request.url
        lynxView.renderTemplateUrl(request.url, data ?: TemplateData.empty())
    }

    /** Pushes new data into the rendered template. */
    fun updateData(data: Map<String, Any?>) = lynxView.updateData(data)

    /** The UI element of the rendered template with that name; null when there is none. */
    fun findUIByName(name: String): LynxBaseUI? = lynxView.findUIByName(name)

    fun destroy() = lynxView.destroy()
}
