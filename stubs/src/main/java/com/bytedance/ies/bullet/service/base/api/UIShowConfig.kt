// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): how a container is shown: the monitor
// session it belongs to (empty = none yet) and the caller's bundle of extras.
package com.bytedance.ies.bullet.service.base.api

import android.os.Bundle

class UIShowConfig @JvmOverloads constructor(
    val sessionId: String = "",
    val bundle: Bundle = Bundle(),
)
