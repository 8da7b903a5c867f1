// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the web kit service of a bid.
package com.bytedance.ies.bullet.service.webkit

import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.web.IWebKitService

open class WebKitService : BaseBulletService(), IWebKitService
