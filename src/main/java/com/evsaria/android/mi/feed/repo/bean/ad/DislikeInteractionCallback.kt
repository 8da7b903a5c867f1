/*
 * Callbacks from a dislike dialog: a selection with its position and value, plus show, cancel and
 * refuse.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

interface DislikeInteractionCallback {
    fun onSelected(position: Int, value: String?)
    fun onShow()
    fun onCancel()
    fun onRefuse()
}
