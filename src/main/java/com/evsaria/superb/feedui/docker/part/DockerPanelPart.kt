/*
 * Shows a long-press menu for a feed cell. bind stores the DockerContext, the cell and the cell's
 * author info, then registers this part as a touch listener with the CellListenerRegistry taken
 * from the dependency container. onLongPress hands the stored values and itemView to
 * FeedCellActionHandler.showLongPressMenu and returns its result. bind must run first; before it,
 * onLongPress returns false. Touch interception and lifecycle callbacks do nothing.
 */
package com.evsaria.superb.feedui.docker.part

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.base.CellListenerRegistry
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.util.FeedCellActionHandler
import com.evsaria.superb.i_feedui.docker.depend.DockerPartLifecycle

internal open class DockerPanelPart(private val itemView: View, private val dependencyCenter: DependencyContainer) : TouchEventListener,
    DockerPartLifecycle {

    /**
     * Nullable; when null, bind still stores its state but registers no touch listener, so long
     * presses never reach this part.
     */
    private val uikitService: CellListenerRegistry? = dependencyCenter.resolve(CellListenerRegistry::class.java)
    /**
     * The helper is only created on the first long press after a bind.
     */
    private val panelHelperDelegate = lazy { FeedCellActionHandler() }
    private val panelHelper by panelHelperDelegate
    private var userInfo: UserInfo? = null
    private var dockerContext: DockerContext? = null
    private var feedCell: AbsFeedCell? = null

    open fun bind(context: DockerContext, cell: AbsFeedCell?) {
        this.dockerContext = context
        this.feedCell = cell
        this.userInfo = FeedCellUtils.getAuthorInfo(cell)
        this.uikitService?.addTouchEventListener(this)
    }

    override fun onLongPress(): Boolean {
        // Stays false, leaving the press unhandled, when either the cell or the context has not
        // been bound.
        var shown = false
        feedCell?.let { cell ->
            dockerContext?.let {
                shown = panelHelper.showLongPressMenu(it, cell, userInfo, itemView)
            }
        }
        return shown
    }

    override fun onInterceptTouchEvent(parent: android.view.ViewGroup, event: android.view.MotionEvent): Boolean {
        return false
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }
}
