/*
 * Supplies a custom view: it creates the view from a Context, binds it alone or with JSON data,
 * refreshes it, takes an optional listener and releases it.
 */
package com.bytedance.awemeopen.export.api.series

import android.content.Context
import android.view.View
import org.json.JSONObject

interface SeriesViewProvider {

    fun createView(context: Context): View

    fun release()

    fun bindView(view: View)

    fun bindViewWithData(view: View, data: JSONObject)

    fun setListener(listener: ViewListener?)

    fun refresh()

    /**
     * 自定义对应的View的Listener
     */
    interface ViewListener {

    }

}
