// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.a.b, obfuscated): the load callback hosts pass to AdRifleLoader.
package com.bytedance.ies.android.rifle.initializer.depend.business.a

import com.bytedance.ies.android.rifle.initializer.depend.business.callback.RifleLoadCallback

interface b : RifleLoadCallback
