// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the Activity a kit opens its pages in.
package com.bytedance.ies.bullet.service.page

import android.app.Activity
import com.bytedance.ies.bullet.service.base.IPageConfig

open class PageConfig(val activityClazz: Class<out Activity>) : IPageConfig
