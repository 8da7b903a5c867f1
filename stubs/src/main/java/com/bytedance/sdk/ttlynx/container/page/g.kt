// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.page.g): the page service of the TTLynx kit; opens a
// TTLynx page Uri in the Activity its page config names.
package com.bytedance.sdk.ttlynx.container.page

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ies.bullet.service.base.IPageConfig
import com.bytedance.ies.bullet.service.base.IPageService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.sdk.ttlynx.container.c.f

class g(val pageConfig: IPageConfig) : BaseBulletService(), IPageService {
    /** Starts the page Activity with uri as its data; false when the config names no Activity. */
    fun open(context: Context, uri: Uri): Boolean {
        val activityClass = (pageConfig as? f.PageConfig)?.activityClass ?: return false
        val intent = Intent(context, activityClass).setData(uri)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
