/*
 * Sets up drag-to-dismiss for a video view and builds a shared-element transition animator for it.
 * startDrag gets the video view, video model and feed rect from the host's DragHelperCallback and
 * binds the view to SimpleDragView with a VideoDragCallback. That callback forwards each drag
 * event to the caller's DragCallback and also switches the helper's animating and finished flags,
 * the video's drag mode, the controller's visibility and the host's drag state.
 * createTransitionAnimator does not depend on the drag flow and needs a Context that is, or wraps,
 * an Activity.
 */
package com.evsaria.superb.video.helper

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Rect
import android.util.Pair
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.animation.SceneViewTransition
import com.evsaria.android.uikit.widget.SimpleDragView
import com.evsaria.superb.video.R
import java.util.LinkedList

/**
 * dragCallback receives the forwarded drag events; helperCallback supplies the view, model and
 * rect and receives drag-state changes.
 */
class VideoDragHelper(val dragView: SimpleDragView,
                      val dragCallback: SimpleDragView.DragCallback,
                      val helperCallback: DragHelperCallback) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
    // 是否在拖拽动画过程
    private var animating = false
    /**
     * VideoDragCallback.onExitEnd sets this to true, and isFinished() reads it; only setFinished
     * clears it.
     */
    private var finished = false

    /**
     * VideoDragCallback sets this to true when a drag starts and to false once a restore ends.
     */
    fun setTransitioning(transitioning: Boolean) {
        animating = transitioning
    }

    fun isFinished() = finished

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    /**
     * Returns without enabling drag if the host's view, model or feed rect is null; the model is
     * only checked, never used. The single drag item takes the feed rect as its origin.
     */
    fun startDrag() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37004).isSupported) {
            return
        }
        val videoModel = helperCallback.getVideoModel() ?: return
        val videoView : SupVideoView = helperCallback.getVideoView() ?: return
        val rect = helperCallback.getFeedRect() ?: return
        dragView.setEnableDrag(true)
        val list = LinkedList<SimpleDragView.DragItem>()
        val item = SimpleDragView.DragItem().apply {
            setView(videoView)
            setOriginRect(rect)
            setEnabled(true)
        }
        list.add(item)
        val callback = VideoDragCallback(dragView, this, videoView)
        // The full-screen flag is read from the host once, at bind time, so later changes in the
        // host do not reach this binding.
        val option = SimpleDragView.DragConfig().apply {
            setBackgroundColorRes(android.R.color.black)
            setFullScreen(helperCallback.isFullScreen())
        }
        dragView.bindDragViews(list, callback, option, false)
    }

    /**
     * The shared element starts at feedVideoRect, and when targetRect is given it is mapped as the
     * end rect under the same element name; the run lasts 500 ms with a decelerate factor of 3.
     * Returns null and starts nothing when no Activity can be reached from the context.
     */
    fun createTransitionAnimator(feedVideoRect: Rect,
                                 targetRect: Rect?,
                                 videoView: SupVideoView,
                                 context: Context): AnimatorSet? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(feedVideoRect, targetRect, videoView, context), this, quickRedirect, false, 37006)
        if (result.isSupported) {
            return result.result as AnimatorSet?
        }
        val viewAttrs = SceneViewTransition.SceneTransition.ViewAttrs().apply {
            setSharedElementNam(context.getString(R.string.anim_element_name_comment_video))
            setLeft(feedVideoRect.left)
            setTop(feedVideoRect.top)
            setWidth(feedVideoRect.width())
            setHeight(feedVideoRect.height())
        }
        val transition = SceneViewTransition.SceneTransition().apply {
            // This key must match the name in elements and in targetRectMap; all of them come from
            // the same string resource.
            attrMap[context.getString(R.string.anim_element_name_comment_video)] = viewAttrs
        }
        val config = SceneViewTransition.SceneTransitionBuilder()
            .apply {
                duration = 500L
                animatorList = ArrayList<ValueAnimator>()
                isClearStartCache = true
                if (targetRect != null) {
                    viewAttrs.getSharedElementNam()?.let { targetRectMap.put(it, targetRect) }
                }
                interpolator = DecelerateInterpolator(3f)
            }
        val elements = arrayOf(Pair(context.getString(R.string.anim_element_name_comment_video),
            videoView as View))
        val activity = findActivity(context)
        return if (activity != null) {
            SceneViewTransition.Companion.startTransition(activity, transition, elements, config)
        } else {
            null
        }
    }

    /**
     * Unwraps ContextWrapper.baseContext recursively until it finds an Activity; a context that is
     * not a wrapper ends the search with null.
     */
    private fun findActivity(context: Context): Activity? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(context), this, quickRedirect, false, 37003)
        if (result.isSupported) {
            return result.result as Activity?
        }
        return if (context is Activity) {
            context
        } else {
            if (context is ContextWrapper) {
                findActivity(context.baseContext)
            } else {
                null
            }
        }
    }

    /**
     * The getters may return null, and startDrag then does nothing; setDragState receives 4 when a
     * drag starts and 0 when it ends.
     */
    interface DragHelperCallback {

        fun getVideoView(): SupVideoView?

        fun getVideoModel(): VideoModel?

        fun getFeedRect(): Rect?

        fun setDragState(dragState: Int)

        fun isFullScreen(): Boolean

    }

    class VideoDragCallback(private val dragView: SimpleDragView,
                            private val helper: VideoDragHelper,
                            private val videoView: SupVideoView) :
        SimpleDragView.DragCallback {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun onDrag(x: Float, y: Float, fraction: Float) {
            if (PatchProxy.proxy(arrayOf(x, y, fraction), this, quickRedirect, false, 36998).isSupported) {
                return
            }
            helper.dragCallback.onDrag(x, y, fraction)
        }

        override fun onScroll(x: Float, y: Float) {
        }

        override fun onExitAnimatorCreated(animatorSet: AnimatorSet) {
            if (PatchProxy.proxy(arrayOf<Any>(animatorSet), this, quickRedirect, false, 36996).isSupported) {
                return
            }
            helper.dragCallback.onExitAnimatorCreated(animatorSet)
        }

        override fun interceptDrag(x: Float, y: Float): Boolean {
            return false
        }

        /**
         * The alpha of 0 set here is set back to 1 only in onRestoreStart.
         */
        override fun onDragStart() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 36999).isSupported) {
                return
            }
            helper.dragCallback.onDragStart()
            helper.setTransitioning(true)
            videoView.setMediaControllerViewVisible(false)
            helper.helperCallback.setDragState(4)
            helper.helperCallback.getVideoView()?.enterDragMode()
            helper.dragView.setAlpha(0f)
        }

        override fun canExitTo(rect: Rect): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(rect), this, quickRedirect, false, 36995)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return true
        }

        override fun onRestoreStart() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37001).isSupported) {
                return
            }
            helper.dragView.setAlpha(1f)
            helper.dragCallback.onRestoreStart()
        }

        /**
         * On exit, clears the drag, removes any translation and scale left on the video view, and
         * marks the helper finished before telling the caller, so isFinished() is already true
         * inside dragCallback.onExitEnd.
         */
        override fun onExitEnd() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37000).isSupported) {
                return
            }
            dragView.resetDrag()
            resetVideoTransform()
            videoView.getBackgroundView()?.setBackgroundColor(Color.BLACK)
            helper.helperCallback.setDragState(0)
            helper.setFinished(true)
            helper.dragCallback.onExitEnd()
        }

        /**
         * Undoes onDragStart: state back to 0, drag mode off, controller shown and animating
         * cleared; the caller is notified last.
         */
        override fun onRestoreEnd() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 36997).isSupported) {
                return
            }
            videoView.getBackgroundView()?.setBackgroundColor(Color.BLACK)
            helper.helperCallback.setDragState(0)
            helper.helperCallback.getVideoView()?.exitDragMode()
            videoView.setMediaControllerViewVisible(true)
            helper.setTransitioning(false)
            helper.dragCallback.onRestoreEnd()
        }

        /**
         * Translation 0 and scale 1 put the view back at its laid-out position and size.
         */
        private fun resetVideoTransform() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37002).isSupported) {
                return
            }

            with(videoView) {
                translationX = 0f
                translationY = 0f
                scaleX = 1f
                scaleY = 1f
            }
        }
    }


}
