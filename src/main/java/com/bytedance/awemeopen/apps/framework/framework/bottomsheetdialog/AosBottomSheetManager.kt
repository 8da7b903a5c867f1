/*
 * Shows an AosBaseFragment as a bottom sheet over the activity content and hides it again, using
 * slide animations. show2 adds or re-shows the fragment by tag, and the fragment's view is then
 * wrapped by attachContent in a sheet container that is inflated once. Outside taps, back presses
 * and drag-to-hide all lead to hideFragment, either directly or after the slideOut animation. That
 * step either removes or hides the fragment according to removeOnHide. A private state value,
 * shared by show2, handleBackPress and hideFragment, decides whether the next show adds a new
 * fragment or shows the hidden one.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.google.android.material.internal.AosBottomSheetBehavior

class AosBottomSheetManager {
    private var container: FrameLayout? = null
    private var coordinator: CoordinatorLayout? = null
    private var bottomSheetLayout: FrameLayout? = null
    private var behavior: AosBottomSheetBehavior<FrameLayout>? = null
    private var listener: BottomSheetVisibilityListener? = null

    /**
     * When true, a dismissed fragment is removed and the next show2 adds it again; when false, it
     * is only hidden and then shown again.
     */
    private var removeOnHide: Boolean = true

    private var currentFragment: AosBaseFragment<*>? = null

    /**
     * Guards against registering the behavior callback more than once, because attachContent may
     * run again while the container is reused.
     */
    private var callbackAdded = false

    /**
     * Updated on every attachContent call, so the single registered callback always hides the most
     * recently attached fragment.
     */
    private var callbackFragment: AosBaseFragment<*>? = null

    private val tag = "AosBSFragmentInfoManager"

    /**
     * Starts at STATE_IDOL (-1), so the first show2 call takes the add path.
     */
    private var state = -1

    /**
     * True while a slide-out runs, so repeated back presses or outside taps start only one hide.
     */
    private var animating = false

    @SuppressLint("ClickableViewAccessibility")
    fun attachContent(
        fragment: AosBaseFragment<*>,
        view: View,
        params: ViewGroup.LayoutParams?
    ): View? {
        // Builds the container only on the first call; later calls reuse it and only swap the
        // sheet's content.
        ensureBottomSheet(fragment)

        val coordinator = container?.findViewById<View>(R.id.coordinator)
        bottomSheetLayout?.removeAllViews()
        if (params == null) {
            bottomSheetLayout?.addView(view)
        } else {
            bottomSheetLayout?.addView(view, params)
        }

        val outsideTouchView = coordinator?.findViewById<View>(R.id.touch_outside)

        outsideTouchView?.setOnClickListener(View.OnClickListener {
            dismiss(fragment.activity, fragment)
        })
        // Consuming every touch on the sheet keeps taps inside it from reaching the touch_outside
        // view, which would dismiss it.
        bottomSheetLayout?.setOnTouchListener(ConsumeTouchListener)
        callbackFragment = fragment
        if (!callbackAdded) behavior?.addBottomSheetCallback(object :
            AosBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Log.d("AosBottomSheetFragment", "STATE_HIDDEN " + newState);
                if (newState == AosBottomSheetBehavior.STATE_HIDDEN) {
                    callbackFragment?.let { hideFragment(it.activity, it) }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        callbackAdded = true

        // Posted so that the slide-in starts after layout, when measuredHeight gives the real
        // distance to slide from.
        bottomSheetLayout?.post {
            slideIn(bottomSheetLayout!!)
            bottomSheetLayout?.let { ViewVisibilityUtils.show(it) }
        }
        return container
    }

    private fun ensureBottomSheet(fragment: AosBaseFragment<*>): FrameLayout? {
        if (container == null) {
            currentFragment = fragment
            container = View.inflate(
                fragment.context,
                R.layout.aos_design_bottom_sheet,
                null
            ) as FrameLayout
            coordinator = container!!.findViewById<View>(R.id.coordinator) as CoordinatorLayout
            bottomSheetLayout = container!!.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val lp = bottomSheetLayout!!.layoutParams as CoordinatorLayout.LayoutParams
            // A fragment that implements BottomSheetHeightProvider with a positive value fixes the
            // sheet height; 0 or no provider keeps the height from the layout.
            var height = (fragment as? BottomSheetHeightProvider)?.getBottomSheetHeight() ?: 0
            if (height > 0) {
                lp.height = height
            }
            behavior = AosBottomSheetBehavior.from(bottomSheetLayout!!)
            behavior?.setHideable(true)
            // 3: expanded
            behavior?.setState(AosBottomSheetBehavior.STATE_EXPANDED)
            // Kept invisible until the posted slide-in in attachContent makes it visible, so the
            // sheet does not flash at its final position first.
            bottomSheetLayout?.let { ViewVisibilityUtils.invisible(it) }
        }
        return container
    }

    fun show2(activity: FragmentActivity?, tag: String, fragment: AosBaseFragment<*>) {
        if (activity == null) {
            return
        }
        // While the sheet counts as shown, repeated calls are ignored.
        if (state == STATE_ADDING) {
            return
        }
        // An existing fragment under this tag means it was only hidden, so it is shown rather than
        // added a second time.
        if (activity.supportFragmentManager.findFragmentByTag(tag) != null) {
            state = STATE_INVISIBLE
        }
        when (state) {
            STATE_REMOVED, STATE_IDOL -> {
                // add
                addFragment(activity, tag, fragment)
            }

            STATE_INVISIBLE -> {
                showFragment(activity, tag, fragment)
            }
            else -> {

            }
        }
        // Set after any branch, so isShown and handleBackPress treat the sheet as visible from now
        // on.
        state = STATE_ADDING
    }

    private fun addFragment(activity: FragmentActivity?, s: String, fragment: AosBaseFragment<*>) {
        if (activity != null) {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, s).commitAllowingStateLoss()
        }
    }

    private fun showFragment(activity: FragmentActivity?, s: String, fragment: AosBaseFragment<*>) {
        if (activity != null) {
            activity.supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
            // A drag-to-hide leaves the behavior in STATE_HIDDEN, so it is set back to expanded
            // before sliding in again.
            bottomSheetLayout?.post {
                // 3: expanded
                behavior?.setState(AosBottomSheetBehavior.STATE_EXPANDED)
                slideIn(bottomSheetLayout!!)
            }
        }
    }

    private fun isShown(): Boolean {
        return state == STATE_ADDING
    }

    /**
     * Returns true when the press was used to start a dismiss, and false when no sheet is showing.
     */
    fun handleBackPress(): Boolean {
        if (isShown()) {
            currentFragment?.let { dismiss(it.activity, it) }
            return true
        }
        return false
    }

    fun dismiss(activity: FragmentActivity?, fragment: AosBaseFragment<*>) {
        bottomSheetLayout?.post {
            slideOut(activity, bottomSheetLayout!!, fragment)
        }
    }

    fun setRemoveOnHide(removeOnHide: Boolean) {
        this.removeOnHide = removeOnHide
    }

    fun setListener(listener: BottomSheetVisibilityListener?) {
        this.listener = listener
    }

    companion object {
        private const val STATE_IDOL = -1
        private const val STATE_ADDING = 1
        private const val STATE_REMOVED = 2
        private const val STATE_INVISIBLE = 3
    }

    /**
     * Reached both when the slide-out ends and when the behavior reports STATE_HIDDEN. The state
     * written here decides whether the next show2 adds or shows.
     */
    private fun hideFragment(activity: FragmentActivity?, fragment: AosBaseFragment<*>) {
        if (activity != null) {
            if (removeOnHide) {
                state = STATE_REMOVED
                activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            } else {
                state = STATE_INVISIBLE
                activity.supportFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
            }
            listener?.onHide()
        }
    }

    private fun slideIn(v: View) {
        // Starts one sheet-height below (for example 600f for a 600 px sheet) and moves to 0 over
        // 300 ms. onShow fires as the animation starts, not when it ends.
        val animator = ObjectAnimator.ofFloat(v, "translationY", v.measuredHeight.toFloat(), 0f)
        animator.duration = 300L
        animator.start()
        listener?.onShow()
    }

    private fun slideOut(activity: FragmentActivity?, v: View, fragment: AosBaseFragment<*>) {
        if (activity == null) {
            return;
        }
        if (animating) {
            return
        }
        animating = true
        // The reverse of slideIn. The fragment is hidden only by HideAnimatorListener once the
        // animation ends.
        val animator = ObjectAnimator.ofFloat(v, "translationY", 0f, v.measuredHeight.toFloat())
        animator.duration = 300L
        animator.addListener(HideAnimatorListener(animator, this, v, activity, fragment))
        animator.start()
    }

    private class HideAnimatorListener constructor(
        private val animator: ObjectAnimator,
        private val manager: AosBottomSheetManager,
        private val v: View,
        private val activity: FragmentActivity,
        private val fragment: AosBaseFragment<*>
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            manager.animating = false
            animator.removeListener(this)
            manager.hideFragment(activity, fragment)
        }

        /**
         * A cancelled slide-out only clears the flag, so the fragment stays attached and can be
         * dismissed again.
         */
        override fun onAnimationCancel(animation: Animator) {
            manager.animating = false
            animator.removeListener(this)
        }

        override fun onAnimationStart(animation: Animator) {

        }

    }

    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }
}
