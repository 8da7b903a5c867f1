/*
 * Debug variant of BDLynxActivity with its own layout and a reload button that re-runs the
 * original url or Uri load. Template entities load with fetching and caching turned off.
 */
package com.bytedance.sdk.bdlynx.container

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.bytedance.sdk.bdlynx.R

class RemoteDebugActivity : BDLynxActivity() {
  override fun getLayoutId(): Int {
    return R.layout.activity_remote_debug_container
  }

  override fun loadEntity(bdLynxEntity: BDLynxEntity) {
    // The options are changed in place on the entity before the parent builds the request. Null
    // options are left as they are.
    bdLynxEntity.getTemplateOptions()?.apply {
      this.fetchEnabled = false
      this.cacheEnabled = false
    }
    super.loadEntity(bdLynxEntity)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    findViewById<ImageButton>(R.id.reload_button).setOnClickListener(object :
      View.OnClickListener {
      override fun onClick(view: View?) {
        reloadContent()
      }
    })
  }

  fun finishOnStop() {
    super.onStop()
    finish()
  }

  // Stop handling goes through RemoteDebugActivityStopHook rather than calling super.onStop() here.
  override fun onStop() {
    RemoteDebugActivityStopHook.onActivityStop(this)
  }
}
