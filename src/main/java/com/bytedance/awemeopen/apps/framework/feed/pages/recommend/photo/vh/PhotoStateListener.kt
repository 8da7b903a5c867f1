/*
 * Hooks a photo page holder gets to switch background inversion and refit.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh

interface PhotoStateListener {

    fun setInverted(inverted: Boolean)

    fun reapplyFit()
}
