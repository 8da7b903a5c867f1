/*
 * A RecyclerView holder that also records the view type it was created for.
 */
package com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ViewTypeHolder(val viewType: Int, view: View) : RecyclerView.ViewHolder(view)
