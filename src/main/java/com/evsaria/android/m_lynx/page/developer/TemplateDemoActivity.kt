/*
 * Developer screen that loads a Lynx template from the url intent extra into a LynxContainerView.
 * onCreate runs prepareDebug before initLynxView: prepareDebug reads url and may set up remote
 * debugging, and initLynxView needs url already set when it builds the container with a bridge
 * module and a component fetcher. A template load follows. The refresh button reloads the same url
 * with a TaskConfig carrying the Gecko access key and a fixed channel and bid. Touch events are
 * forwarded to diggView through a listener registered with BaseActivity, and every method is gated
 * by PatchProxy with the class-wide changeQuickRedirect.
 */
package com.evsaria.android.m_lynx.page.developer

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.lynx.LynxDelegateBridgeModule
import com.bytedance.sdk.bridge.lynx.i
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.core.container.view.LynxContainerView
import com.lynx.devtoolwrapper.LynxDevtoolGlobalHelper
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.TemplateData
import com.ss.android.article.base.ui.multidigg.MultiDiggView
import com.evsaria.android.i_developer.DeveloperDepend
import com.evsaria.android.i_developer.IDeveloperService
import com.evsaria.android.m_lynx.R
import com.evsaria.android.m_lynx.init.LynxComponentLoader
import com.evsaria.android.uikit.base.BaseActivity
import com.evsaria.android.utils.GeckoXBusinessHelper

class TemplateDemoActivity : BaseActivity() {

    private var container: LynxContainerView? = null
    private var diggView: MultiDiggView? = null
    private var url = ""

    private val touchListener = object : BaseActivity.DispatchTouchEventListener {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Returns what diggView's dispatchTouchEvent returns, or false when diggView is null.
        override fun onDispatchTouchEvent(ev: MotionEvent?): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(ev), this, changeQuickRedirect, false, 15788)
            if (result.isSupported) {
                return result.result as Boolean
            } else {
                return diggView?.dispatchTouchEvent(ev) ?: false
            }
        }
    }
    private val mDepend: DeveloperDepend? = ServiceManager.getService(IDeveloperService::class.java)?.getDepend()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 15793).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        prepareDebug()
        initClickListeners()
        initLynxView()
        // Runs whenever the container exists, regardless of url. With a non-empty url,
        // initLynxView has already issued one load with the same default TaskConfig.
        container?.run {
            val option = ResourceLoaderOption(url)
            option.taskConfig = TaskConfig()
            loadTemplate(option, TemplateData.empty())
        }
        addDispatchTouchEventListener(touchListener)
    }

    private fun prepareDebug() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15797).isSupported) {
            return
        }
        // A missing extra becomes an empty string, and the debug step below is then skipped.
        url = intent.getStringExtra("url") ?: ""
        if (url.length > 0) {
            LynxDevtoolGlobalHelper.getInstance().apply {
                // Remote debugging is set up only for urls the devtool helper accepts.
                if (shouldPrepareRemoteDebug(url)) {
                    prepareRemoteDebug(url)
                }
            }
        }
    }

    private fun initClickListeners() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15789).isSupported) {
            return
        }
        findViewById<View>(R.id.developer_back)?.setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (!PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15786).isSupported) {
                    this@TemplateDemoActivity.onBackPressed()
                }
            }
        })
        findViewById<View>(R.id.refresh)?.setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15787).isSupported) {
                    return
                }
                // Unlike the loads in onCreate and initLynxView, this config carries the Gecko
                // access key, the url as cdnUrl, and a fixed channel and bid, and it turns off the
                // assets and Gecko loader flags.
                val config = TaskConfig()
                config.accessKey = GeckoXBusinessHelper.getGeckoAccessKey()
                config.cdnUrl = this@TemplateDemoActivity.url
                config.useAssetsLoader = false
                config.useGeckoLoader = false
                config.channel = "ppx_lite_lynx"
                config.bid = "ttlynx"
                // Does nothing when the container was not created.
                this@TemplateDemoActivity.container?.let {
                    val option = ResourceLoaderOption(this@TemplateDemoActivity.url)
                    option.taskConfig = config
                    it.loadTemplate(option, TemplateData.empty())
                }
            }
        })
    }

    private fun initLynxView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15791).isSupported) {
            return
        }
        LynxViewBuilder().apply {
            registerModule("bridge", LynxDelegateBridgeModule::class.java)
            setDynamicComponentFetcher(LynxComponentLoader())
        }.let {
            // create2 receives the built LynxViewBuilder, so the bridge module and dynamic
            // component fetcher must be registered before this call.
            container = LynxContainerView.create2(this, it, 1)
        }
        // The container fills the frame in both directions.
        container?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // If the lynx_view_container frame is absent, the container is created but never attached.
        findViewById<FrameLayout>(R.id.lynx_view_container)?.addView(container)
        if (url.length > 0) {
            container?.run {
                val option = ResourceLoaderOption(url)
                option.taskConfig = TaskConfig()
                loadTemplate(option, TemplateData.empty())
            }
        }
    }

    override fun getLayout(): Int = R.layout.developer_template_demo_activity


    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15795).isSupported) {
            return
        }
        super.onResume()
        i.a.a(this)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15790).isSupported) {
            return
        }
        // super.onStop is not called here; it runs only through stopActivity.
        TemplateDemoActivityHooks.preDrawOnStop(this)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15798).isSupported) {
            return
        }
        super.onDestroy()
        // Passes null only when i.a.a() still returns this activity, so a value set by another
        // activity's onResume is left alone.
        if (i.a.a() == this) {
            i.a.a(null)
        }
    }

    /**
     * Calls the BaseActivity onStop that this class's onStop bypasses.
     */
    fun stopActivity() {
        if (!PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15799).isSupported) {
            super.onStop()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
