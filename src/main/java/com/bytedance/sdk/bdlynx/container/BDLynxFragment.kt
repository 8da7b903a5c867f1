/*
 * Fragment counterpart of BDLynxActivity. It loads Lynx content into the BDLynxView of its
 * inflated layout, using a required "uri" argument routed through UriRouter. The view reference
 * lives only between onCreateView and onDestroyView, so every load goes through a null-safe call
 * and is skipped once the view is gone.
 */
package com.bytedance.sdk.bdlynx.container

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.bdlynx.BDLynxLoader
import com.bytedance.sdk.bdlynx.R
import com.bytedance.sdk.bdlynx.base.util.PermissionAware
import com.bytedance.sdk.bdlynx.template.AbstractTemplateCallback
import com.bytedance.sdk.bdlynx.template.provider.core.LoadedTemplate
import com.bytedance.sdk.bdlynx.view.BDLynxView
import com.lynx.devtoolwrapper.LynxDevtoolGlobalHelper

open class BDLynxFragment : Fragment(), PermissionAware {
  private var uri: Uri? = null
  private var scope: String? = null
  var bdLynxView: BDLynxView? = null
    private set

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing "uri" argument throws NullPointerException at creation.
    uri = arguments?.getParcelable<Uri>("uri") ?: throw NullPointerException()
    // Defaults to "default". A null arguments bundle already threw on the line above, so scope is
    // non-null here.
    scope = arguments?.getString("scope", "default")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.bdlynx_container_layout, container, false)
    bdLynxView = view.findViewById(R.id.bdlynx_view)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Loading starts only after onCreateView has set bdLynxView.
    uri?.let { loadUri(it) }
  }

  override fun onResume() {
    super.onResume()
    val devtoolGlobalHelper = LynxDevtoolGlobalHelper.getInstance()
    if (devtoolGlobalHelper.isRemoteDebugAvailable()) {
      val container = view?.findViewById<ViewGroup>(R.id.bdlynx_view_container)
      devtoolGlobalHelper.showDebugView(container)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clears the reference so that callbacks arriving after the view is destroyed load nothing
    // instead of touching a dead view.
    bdLynxView = null
  }

  private fun loadUri(uri: Uri) {
    UriRouter.Router.route(uri, object : UriCallback {
      override fun onUrl(url: String) {
        bdLynxView?.let { it.load(url) }
      }

      override fun onEntity(bdLynxEntity: BDLynxEntity) {
        loadEntity(bdLynxEntity)
      }

      override fun onQuery(query: String) {
        bdLynxView?.let { it.load(query) }
      }
    })
  }

  /**
   * Unlike the activity, no views are removed before loading. Errors and template updates are
   * ignored.
   */
  open fun loadEntity(bdLynxEntity: BDLynxEntity) {
    scope?.let {
      BDLynxLoader.forScope(it).loadTemplate(bdLynxEntity.getTemplateGroup(), bdLynxEntity.getTemplateName(), bdLynxEntity.getTemplateOptions(), object : AbstractTemplateCallback() {
        override fun handleLoad(template: LoadedTemplate) {
          bdLynxView?.let { it.load(template) }
        }

        override fun handleUpdate(template: LoadedTemplate) {}

        override fun onError(i: Int) {}
      })
    }
  }

  companion object {
  }
}
