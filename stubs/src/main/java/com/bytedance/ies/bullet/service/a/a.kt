// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a page configuration (obfuscated name).
package com.bytedance.ies.bullet.service.a

import android.app.Activity
import com.bytedance.ies.bullet.service.page.PageConfig

class a(activityClazz: Class<out Activity>) : PageConfig(activityClazz)
