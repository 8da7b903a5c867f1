// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the prefetch service: keeps the loader that
// prefetches a page's data and the name its results are published under.
package com.bytedance.ies.bullet.service.prefetch

import com.bytedance.ies.bullet.service.base.IPrefetchService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

open class PrefetchService(val loader: Any?, val globalPropsName: String) : BaseBulletService(), IPrefetchService
