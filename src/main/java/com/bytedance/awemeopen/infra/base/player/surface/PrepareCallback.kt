/*
 * Listener given the available Surface after pre-render and before resume.
 */
package com.bytedance.awemeopen.infra.base.player.surface

import android.view.Surface

interface PrepareCallback {

    fun onPrepare(surface: Surface)
}
