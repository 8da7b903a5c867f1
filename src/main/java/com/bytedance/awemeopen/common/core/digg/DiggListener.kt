/*
 * Optional digg callbacks; every member has an empty default, so implementers override only what
 * they need.
 */
package com.bytedance.awemeopen.common.core.digg

interface DiggListener {
    fun onAidChanged(aid: String) {}
    fun onStart() {}
    fun onStop() {}
    fun onDestroy() {}
}
