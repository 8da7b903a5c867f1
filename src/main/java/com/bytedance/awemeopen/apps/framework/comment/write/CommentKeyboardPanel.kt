/*
 * Shows the comment input view over the activity's content area. The view slides up from the
 * bottom over a mask whose color fades from transparent to a tint, and slides back out on hide.
 * createView must run before show: it inflates the layout and hands its root to the
 * PortraitCommentPanel presenter. It also resolves the mask colors, builds the mask and starts a
 * KeyboardPopupWindow whose callbacks resize the panel holder to the keyboard height. show
 * attaches the mask and view, then animates them in. hide animates them out, and the views are
 * detached when the slide-out ends. showState, mAnimating and mOutAnimator coordinate a show that
 * interrupts a hide.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.util.CommentLogTag
import com.bytedance.awemeopen.apps.framework.comment.util.KeyboardUtils2
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PortraitCommentPanel
import com.bytedance.awemeopen.apps.framework.comment.write.utils.KeyboardPopupWindow
import com.bytedance.awemeopen.apps.framework.comment.write.utils.KeyboardUtils
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.log.AoLog

class CommentKeyboardPanel constructor(
    val pageOwner: AosPageOwner
) : CommentPanel {
    var mMaskView: View? = null
        private set
    private var mContentLayout: View? = null
    /**
     * True only while a slide-out runs. It blocks a second slide-out and makes showWhenReady run
     * the slide-in again.
     */
    private var mAnimating: Boolean = false
    /**
     * The latest slide-out animator, kept so that a new show can cancel it.
     */
    private var mOutAnimator: Animator? = null
    /**
     * Start and end colors of the mask fade; both stay 0 until createView resolves them.
     */
    private var mTransparentColor: Int = 0
    private var mPrimaryColor: Int = 0
    private var mColorAnimator: ValueAnimator? = null
    private var mContentContainer: ViewGroup? = null
    var mKeyboardView: View? = null
        private set
    private var mPanelHolder: ViewGroup? = null
    private var mKeyboardWatcher: KeyboardPopupWindow? = null

    // -1: not shown yet, 1: shown, 3: views removed
    private var showState = -1
    /**
     * Created with the panel and never reassigned in this class.
     */
    var presenter: PortraitCommentPanel? = PortraitCommentPanel(pageOwner.activity, this, pageOwner)
        private set

    private var params: CommentWriteParams? = null

    fun getOwner() = pageOwner

    /**
     * Params go straight to the presenter, so an existing view gets new data without another
     * createView.
     */
    fun setParams(param: CommentWriteParams?) {
        this.params = param
        presenter?.setPanelData(this.params)
    }

    override fun isShown(): Boolean = showState == 1

    override fun show(tag: String) {
        AoLog.debug(CommentLogTag.getTag(), "#showDialog:")
        // A finishing activity gets nothing attached or animated.
        if (pageOwner.activity.isFinishing) {
            return
        }

        mKeyboardWatcher?.show()
        mContentContainer?.run {
            // Views are attached only when missing, as after removeViews. The keyboard view is
            // hidden first and made visible only when the slide-in starts. The mask is added
            // first, so it sits beneath the keyboard view.
            if (indexOfChild(mKeyboardView!!) == -1) {
                mKeyboardView?.let { ViewVisibilityUtils.hide(it) }
                this.addView(mMaskView)
                this.addView(mKeyboardView)
            }
        }
        showWhenReady()
    }

    fun showWhenReady() {
        val slidingOut = mAnimating
        mOutAnimator?.cancel()
        // Animates when not yet shown, or when a slide-out was running even though showState is
        // still 1. The cancel above stops that slide-out before it can remove the views.
        if (showState != 1 || slidingOut) {
            // Posted so the view has been measured before the slide starts.
            mKeyboardView?.post {
                animateIn(mKeyboardView!!)
                animateBackground(true)
                showState = 1
            }
        }
    }

    private fun animateIn(view: View) {
        // Slides from one full height below its resting place up to 0; a 600 px tall view starts
        // 600 px down.
        val animator = ObjectAnimator.ofFloat(
            view, "translationY", view.measuredHeight.toFloat(), 0F
        )
        animator.run {
            duration = ANIM_SHOW_TIME
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    mKeyboardView?.let { ViewVisibilityUtils.show(it) }
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    private fun animateBackground(toShow: Boolean) {
        // Cancelling the running fade keeps two animators from setting the mask color at once.
        if (mColorAnimator != null) {
            mColorAnimator?.cancel()
        }
        // Jumps to the start color, so an interrupted fade restarts from its end point rather than
        // from the current tint.
        mMaskView?.setBackgroundColor(if (toShow) mTransparentColor else mPrimaryColor)
        val duration: Long = if (toShow) ANIM_SHOW_TIME else ANIM_HIDE_TIME
        mColorAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(), if (toShow) mTransparentColor else mPrimaryColor,
            if (toShow) mPrimaryColor else mTransparentColor
        )
        mColorAnimator?.run {
            this.duration = duration
            addUpdateListener {
                mMaskView?.setBackgroundColor(it.animatedValue as Int)
            }
            start()
        }
    }

    override fun hide() {
        AoLog.debug(CommentLogTag.getTag(), "Fragment#hideFragment")
        // The keyboard watcher is released before the slide-out is scheduled.
        mKeyboardWatcher?.release()
        hideWhenReady()
    }

    fun hideWhenReady() {
        mKeyboardView?.post {
            mKeyboardView?.let { view ->
                animateBackground(false)
                animateOut(this.pageOwner.activity, view)
            }
        }
    }

    private fun animateOut(activity: Activity?, view: View) {
        activity?.let {
            // A hide during a running slide-out is ignored.
            if (mAnimating) {
                return@let
            }
            mAnimating = true
            val animator = ObjectAnimator.ofFloat(view, "translationY", 0F, view.measuredHeight.toFloat())
            mOutAnimator = animator
            animator.run {
                duration = ANIM_HIDE_TIME
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // Only a slide-out that runs to its end detaches the views.
                    override fun onAnimationEnd(animation: Animator) {
                        mAnimating = false
                        animator.removeListener(this)
                        removeViews()
                    }

                    // The listener removes itself here, so the end callback that follows a cancel
                    // does not reach it. This keeps the views attached when a show interrupts the
                    // slide-out.
                    override fun onAnimationCancel(animation: Animator) {
                        mAnimating = false
                        animator.removeListener(this)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                start()
            }
        }
    }

    private fun removeViews() {
        // State 3 makes the next show attach the views again and run the slide-in.
        showState = 3
        mContentContainer?.run {
            if (indexOfChild(mKeyboardView!!) != -1) {
                this.removeView(mMaskView)
                this.removeView(mKeyboardView)
            }
        }
    }

    private fun getLayoutId(): Int {
        return R.layout.aos_comment_keyboard_portrait_view
    }

    private fun addMaskView() {
        mMaskView = View(pageOwner.activity)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        mMaskView?.layoutParams = params
        mMaskView?.setBackgroundColor(mTransparentColor)
    }

    fun createView() {
        AoLog.debug(CommentLogTag.getTag(), "#onCreate begin")
        // Inflated without a parent; show attaches it to the content container later.
        mKeyboardView = View.inflate(pageOwner.activity, getLayoutId(), null)
        mContentContainer = pageOwner.activity.findViewById(android.R.id.content)
        // The presenter needs the root view before its own createView runs.
        presenter?.setRootView(mKeyboardView!!)
        presenter?.setPanelData(this.params)
        presenter?.createView()
        mPanelHolder = mKeyboardView?.findViewById(R.id.panel_holder)
        mContentLayout = mKeyboardView?.findViewById(R.id.layout_content)

        mTransparentColor = pageOwner.activity.resources.getColor(R.color.aos_transparent)
        mPrimaryColor = pageOwner.activity.resources.getColor(R.color.aos_sd_tertiary)
        mKeyboardWatcher = KeyboardPopupWindow(pageOwner.activity, mKeyboardView!!)
        mKeyboardWatcher?.setListener(object : KeyboardPopupWindow.KeyboardListener {
            override fun onKeyboardShow(height: Int) {
                presenter?.updateSoftKeyboardState(true, height)

                // The holder height comes from the keyboard height stored by KeyboardUtils2, not
                // from the height passed to this callback.
                val panelHeight: Int = KeyboardUtils2.getKeyboardHeight()
                AoLog.debug(CommentLogTag.getTag(), "KeyboardFragment#onOpened: panelHeight=$panelHeight")
                // A layout pass is requested only when the height differs; with a null holder, the
                // run block below does nothing.
                if (mPanelHolder == null || mPanelHolder?.height != panelHeight) {
                    mPanelHolder?.run {
                        layoutParams?.height = panelHeight
                        requestLayout()
                    }
                }
            }

            override fun onKeyboardHide() {
                // The hide path reads its height from KeyboardUtils, a different helper from the
                // one the show path uses.
                presenter?.updateSoftKeyboardState(false, KeyboardUtils.getKeyboardHeight())
            }
        })
        mKeyboardWatcher?.show()
        val observer: ViewTreeObserver? = mKeyboardView?.viewTreeObserver
        observer?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // Removes itself on the first pre-draw and returns true so that frame is drawn; it
            // does nothing else.
            override fun onPreDraw(): Boolean {
                if (observer.isAlive) {
                    observer.removeOnPreDrawListener(this)
                }
                return true
            }
        })
        // Runs after the colors are resolved, because the mask starts at mTransparentColor.
        addMaskView()
        AoLog.debug(CommentLogTag.getTag(), "#onCreate finish")
    }

    /**
     * Not null, because presenter is set at construction and never cleared in this class.
     */
    override fun getWriter(): CommentWriter = presenter!!

    companion object {
        /**
         * The slide-in and fade-in take 200 ms; the slide-out and fade-out take 300 ms.
         */
        private const val ANIM_SHOW_TIME: Long = 200L
        private const val ANIM_HIDE_TIME: Long = 300L
    }
}
