/*
 * Listener given the available Surface last, after pre-render and prepare.
 */
package com.bytedance.awemeopen.infra.base.player.surface

import android.view.Surface

interface ResumeCallback {

    fun onResume(surface: Surface)
}
