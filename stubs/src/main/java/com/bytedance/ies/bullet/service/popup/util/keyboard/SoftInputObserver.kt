// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.popup.util.keyboard.SoftInputObserver): told the soft
// keyboard's height when it changes (0 when hidden).
package com.bytedance.ies.bullet.service.popup.util.keyboard

interface SoftInputObserver {
    fun onSoftInputChanged(height: Int)
}
