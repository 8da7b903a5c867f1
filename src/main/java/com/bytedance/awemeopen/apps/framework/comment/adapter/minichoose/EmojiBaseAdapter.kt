/*
 * Base adapter for emoji lists: it fixes the shared view-type constants and requires subclasses to
 * accept a replacement item list through setItems.
 */
package com.bytedance.awemeopen.apps.framework.comment.adapter.minichoose

import androidx.recyclerview.widget.RecyclerView

abstract class EmojiBaseAdapter<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_COMMENT_EMOJI = 10
        const val TYPE_COMMENT_FAST_COMMENT_PLACEHODLER = 2000
        const val TYPE_DEFAULT = 0
    }


    abstract fun setItems(list: List<T>?)
}
