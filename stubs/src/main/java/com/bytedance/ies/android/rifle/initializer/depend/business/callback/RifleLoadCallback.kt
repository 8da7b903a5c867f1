// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.callback.RifleLoadCallback): page-load callbacks of a container, as the Bullet web kit reports them.
package com.bytedance.ies.android.rifle.initializer.depend.business.callback

import com.bytedance.ies.bullet.kit.web.callback.WebKitLoadCallback

interface RifleLoadCallback : WebKitLoadCallback
