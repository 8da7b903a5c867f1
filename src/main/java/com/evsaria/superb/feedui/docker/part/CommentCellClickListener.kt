/*
 * Forwards any click to the comment_cell_container child of commentItemView via performClick,
 * ignoring the clicked view; throws if that child is absent.
 */
package com.evsaria.superb.feedui.docker.part

import android.view.View
import android.widget.RelativeLayout
import com.evsaria.superb.feedui.R

internal class CommentCellClickListener(private val commentItemView: View) : View.OnClickListener {

    override fun onClick(view: View?) {
        commentItemView.findViewById<RelativeLayout>(R.id.comment_cell_container)!!.performClick()
    }
}
