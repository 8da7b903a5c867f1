/*
 * Activity that shows Lynx content in a BDLynxView, chosen from the launching Intent. A "url"
 * extra is loaded directly. Otherwise the Intent's data Uri goes through UriRouter, whose callback
 * loads a URL, a query string or a scoped template entity. Live instances are kept in a companion
 * map keyed by url, so the devtool card listener can replace one with RemoteDebugActivity. The
 * companion's init block enables Lynx devtool debugging and registers that listener once per
 * process.
 */
package com.bytedance.sdk.bdlynx.container

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.bdlynx.BDLynxLoader
import com.bytedance.sdk.bdlynx.R
import com.bytedance.sdk.bdlynx.base.util.PermissionAware
import com.bytedance.sdk.bdlynx.template.AbstractTemplateCallback
import com.bytedance.sdk.bdlynx.template.provider.core.LoadedTemplate
import com.bytedance.sdk.bdlynx.view.BDLynxView
import com.lynx.devtoolwrapper.LynxDevtoolCardListener
import com.lynx.devtoolwrapper.LynxDevtoolGlobalHelper
import com.lynx.tasm.LynxEnv

open class BDLynxActivity : Activity(), PermissionAware {
  private var url: String? = null
  private var uri: Uri? = null
  /**
   * Template scope for BDLynxLoader, taken from the "scope" extra with "default" as the fallback.
   * It is set in onCreate before any load.
   */
  lateinit var scope: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(getLayoutId())
    url = intent.getStringExtra("url")
    scope = intent.getStringExtra("scope") ?: "default"
    uri = intent.data
    // Registering before loading lets the devtool listener find this instance. A later activity
    // with the same url replaces the entry.
    url?.let { activityRegistry[it] = this }
    loadContent(url, uri)
  }

  open fun getLayoutId(): Int {
    return R.layout.bdlynx_container_layout
  }

  override fun onResume() {
    super.onResume()
    val devtoolGlobalHelper: LynxDevtoolGlobalHelper = LynxDevtoolGlobalHelper.getInstance()
    if (devtoolGlobalHelper.isRemoteDebugAvailable()) {
      devtoolGlobalHelper.showDebugView(
        findViewById<View?>(R.id.bdlynx_view_container) as FrameLayout?
      )
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    findViewById<BDLynxView>(R.id.bdlynx_view).destroy()
    // The entry is removed only if it still points here, so a newer activity that took over the
    // same url stays registered.
    url?.let { if (activityRegistry[it] === this) activityRegistry.remove(it) }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    dispatchPermissionResult(this, requestCode, permissions, grantResults)
  }

  fun reloadContent() {
    loadContent(url, uri)
  }

  open fun getBdLynxView(): BDLynxView {
    return findViewById(R.id.bdlynx_view)
  }

  /**
   * url takes precedence over the data Uri, and with neither set nothing loads. Existing LynxView
   * children are removed before each load so content does not stack.
   */
  private fun loadContent(url: String?, uri: Uri?) {
    if (url != null) {
      getBdLynxView().getLynxView().removeAllViews()
      getBdLynxView().load(url)
    } else if (uri != null) {
      UriRouter.Router.route(uri, object : UriCallback {
        override fun onEntity(bdLynxEntity: BDLynxEntity) {
          loadEntity(bdLynxEntity)
        }

        override fun onUrl(url: String) {
          getBdLynxView().getLynxView().removeAllViews()
          getBdLynxView().load(url)
        }

        override fun onQuery(query: String) {
          getBdLynxView().getLynxView().removeAllViews()
          getBdLynxView().load(query)
        }
      })
    }
  }

  open fun loadEntity(bdLynxEntity: BDLynxEntity) {
    // Errors and template updates are ignored; only handleLoad changes the view.
    BDLynxLoader.forScope(scope).loadTemplate(bdLynxEntity.getTemplateGroup(), bdLynxEntity.getTemplateName(), bdLynxEntity.getTemplateOptions() , object : AbstractTemplateCallback() {
      override fun onError(i: Int) {
      }

      override fun handleLoad(template: LoadedTemplate) {
        getBdLynxView().getLynxView().removeAllViews()
        findViewById<BDLynxView>(R.id.bdlynx_view).load(template)
      }

      override fun handleUpdate(template: LoadedTemplate) {
      }
    })
  }

  companion object {
    private val activityRegistry = mutableMapOf<String, BDLynxActivity>()
    public val activities: MutableMap<String, BDLynxActivity> get() = activityRegistry
    /**
     * Must be assigned before the devtool listener fires, because open() launches through it.
     * Reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var sharedContext: Context

    init {
      val lynxEnv = LynxEnv.inst()
      lynxEnv.setEnableDevtoolDebug(true)
      LynxDevtoolGlobalHelper.getInstance().setAppInfo("LynxPlayground", "1.0.0")
      LynxDevtoolGlobalHelper.getInstance().registerCardListener(DevtoolCardListener)
    }
  }

  private object DevtoolCardListener : LynxDevtoolCardListener {
    /**
     * Starts RemoteDebugActivity for the url, then finishes the activity registered under that
     * url, if there is one.
     */
    override fun open(url: String) {
      val activity = activities[url]
      val intent = android.content.Intent()
      intent.setClass(sharedContext, RemoteDebugActivity::class.java)
      intent.putExtra("url", url)
      sharedContext.startActivity(intent)
      activity?.finish()
    }
  }
}
