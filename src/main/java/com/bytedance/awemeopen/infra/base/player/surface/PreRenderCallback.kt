/*
 * Listener given the newly available Surface before prepare callbacks run.
 */
package com.bytedance.awemeopen.infra.base.player.surface

import android.view.Surface

interface PreRenderCallback {

    fun onPreRender(surface: Surface)
}
