/*
 * Points one Player's render output at a neighbouring page's surface ahead of time, so the
 * adjacent video already has output when the pager moves. addPreRenderData requests each
 * AoVideoView's surface and keeps up to three sessions in a deque ordered against the last added
 * index. The scroll direction seen while dragging decides whether the head or the tail is used.
 * Three events can switch the render target: play progress reaching 90, drag scrolling and the
 * pager settling to idle. Each goes through canPrerender, which needs the page visible and a valid
 * surface that does not belong to the playing video.
 */
package com.bytedance.awemeopen.apps.framework.player

import android.view.Surface
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.AoVideoView
import com.bytedance.awemeopen.infra.base.player.Player
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import java.util.LinkedList

class VideoPreRenderHelper(private val player: Player) :
    ViewPager.OnPageChangeListener, PlayerListener {
    /**
     * Armed by onPlayInfoChanged and cleared by the next non-null surface callback, so one info
     * change allows at most one retarget from that callback.
     */
    private var renderEnabled = false
    private var pageVisible = false
    private var currentPage = 0
    /**
     * Last ViewPager scroll state; its initial 0 equals SCROLL_STATE_IDLE.
     */
    private var scrollState = 0
    /**
     * True selects the queue head, false the queue tail.
     */
    private var isForward = false
    private val preRenderDataQueue = LinkedList<PlayerSession>()
    /**
     * Index of the most recently added session, or -1 before any is added.
     */
    private var lastRenderPosition = -1

    override fun onPlayInfoChanged(type: String?, info: String?){
        if (isDragging()) return
        renderEnabled = true
    }

    override fun onPlayProgress(vid: String?, currentPosition: Long, progress: Int){
        val preRenderData = getCurrentPreRenderData()
        if (canPrerender(preRenderData) && !isDragging()) {
            // Below 90 nothing happens. From 90 on, each later progress callback sets the target
            // again while the checks still pass.
            if (progress >= 90) {
                player.setRenderTarget(preRenderData!!.surface!!, preRenderData.request)
                return
            }
        }
    }

    /**
     * 按位置先后把预渲染数据放到队头或队尾，队列最多保留 3 个
     */
    private fun addToQueue(preRenderData: PlayerSession, position: Int) {
        // Example with the queue [A,B,C] and a newer session D: D goes to the head and C is
        // dropped, giving [D,A,B]. A repeat is skipped only when it already sits at the chosen
        // end.
        if (isNewerPosition(position)) {
            if (preRenderDataQueue.firstOrNull() == preRenderData) {
                return
            }
            preRenderDataQueue.addFirst(preRenderData)
            if (preRenderDataQueue.size > 3) {
                preRenderDataQueue.removeLast()
            }
        } else {
            if (preRenderDataQueue.lastOrNull() == preRenderData) {
                return
            }
            preRenderDataQueue.addLast(preRenderData)
            if (preRenderDataQueue.size > 3) {
                preRenderDataQueue.removeFirst()
            }
        }
    }

    private fun isNewerPosition(position: Int): Boolean {
        // Example: with a last index of 5, position 4 gives true and goes to the head, while 6
        // gives false. Position 0 and any position on the first add, where the last index is -1,
        // always go to the tail.
        return lastRenderPosition > position && position != 0
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
            return
        }
        // ViewPager reports the left visible page here. Equal to currentPage means the drag moves
        // toward a higher index; smaller means toward a lower one. Anything else leaves the
        // direction unchanged.
        if (position == currentPage) {
            isForward = false
        } else if (position < currentPage) {
            isForward = true
        } else {
            return
        }
        val preRenderData = getCurrentPreRenderData()
        if (canPrerender(preRenderData)) {
            player.setRenderTarget(preRenderData!!.surface!!, preRenderData.request)
        }
    }

    override fun onPageSelected(position: Int) {
        // Used by onPageScrolled to tell which way a drag is going.
        currentPage = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        // When the pager settles, the target is set again from the last direction seen.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            val preRenderData = getCurrentPreRenderData()
            if (canPrerender(preRenderData)) {
                player.setRenderTarget(preRenderData!!.surface!!, preRenderData.request)
            }
        }
    }

    fun addPreRenderData(preRenderData: PlayerSession) {
        // Other player types are queued but get no surface from this method.
        if (preRenderData.player is AoVideoView) {
            preRenderData.player.requestSurface { surface: Surface? ->
                if (surface == null) return@requestSurface
                preRenderData.surface = surface
                if (renderEnabled && !isCurrentlyPlaying(preRenderData)) {
                    player.setRenderTarget(surface, preRenderData.request)
                }
                // Cleared even when the retarget was skipped because this session's video is the
                // one playing.
                renderEnabled = false
            }
        }
        // This must run before lastRenderPosition is updated, because isNewerPosition compares
        // against the previous session's index.
        addToQueue(preRenderData, preRenderData.index)
        lastRenderPosition = preRenderData.index
    }

    private fun getCurrentPreRenderData(): PlayerSession? {
        return if (isForward) {
            preRenderDataQueue.firstOrNull()
        } else {
            preRenderDataQueue.lastOrNull()
        }
    }

    fun onPageVisible() {
        pageVisible = true
    }

    fun onPageInvisible() {
        pageVisible = false
    }

    fun clearQueue() {
        // lastRenderPosition and the direction are kept, so the next add is still ordered against
        // the old index.
        preRenderDataQueue.clear()
    }

    private fun isPageVisible(): Boolean {
        return pageVisible
    }

    /**
     * Checks run in order and only the first failure is logged.
     */
    private fun canPrerender(preRenderData: PlayerSession?): Boolean {
        if (!isPageVisible()) {
            AoLog.debug("PRERENDER_HELPER", "page is invisible")
            return false
        }
        if (preRenderData == null) {
            AoLog.debug("PRERENDER_HELPER", "preRenderData is null")
            return false
        }
        if (preRenderData.surface == null) {
            AoLog.debug("PRERENDER_HELPER", "surface is null")
            return false
        }
        if (!preRenderData.surface!!.isValid) {
            AoLog.debug("PRERENDER_HELPER", "surface is invalid")
            return false
        }
        if (isCurrentlyPlaying(preRenderData)) {
            AoLog.debug("PRERENDER_HELPER", "current video is playing, can not prerender")
            return false
        }
        return true
    }

    /**
     * 是否正在拖动
     */
    private fun isDragging(): Boolean {
        return scrollState == ViewPager.SCROLL_STATE_DRAGGING
    }

    private fun isCurrentlyPlaying(vendorData: PlayerSession): Boolean {
        return player.getVideoId() == vendorData.request.playItems?.firstOrNull()?.vid
    }

    companion object
}
