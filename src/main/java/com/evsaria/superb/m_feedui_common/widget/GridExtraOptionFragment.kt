/*
 * Shows a list of options in a dialog that can open a second-level list, and reports the chosen
 * pair of indexes to a callback. The options and the anchor geometry arrive as fragment arguments;
 * onActivityCreated then sizes and places the root panel and plays an enter animation picked by
 * dialogType. Tapping a main option either finishes the selection or swaps in a detail panel (a
 * two-column grid or a single-choice list with a confirm button) while the root height animates.
 * Every close path runs through OptionDialog.dismiss, which plays an exit animation and calls
 * listener with confirmed, mainIndex and subIndex. The adapters and holders are inner classes that
 * read and write the fragment's selection fields directly.
 */
package com.evsaria.superb.m_feedui_common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.image.IImageInfo
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.uikit.animation.InterpolatorHelper
import com.evsaria.android.uikit.base.dialog.BaseDialog
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.superb.m_feedui_common.R
import java.io.Serializable
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

class GridExtraOptionFragment : DialogFragment() {

    companion object {
        private val TAG = GridExtraOptionFragment::class.java.simpleName
    }

    /**
     * Receives the result once per dismissal; confirm is false when the dialog closed without a
     * selection, and subIndex is -1 when no second-level item was chosen.
     */
    @SuppressLint("CI_ByteDanceKotlinRules_Class_Camel_Case")
    interface IOptionSelectCallback {
        fun onOptionSelect(confirm: Boolean, mainIndex: Int, subIndex: Int)
    }

    /**
     * FRONT_PAGE sizes the main list, while EXTRA_GRID and EXTRA_CHECK_BOX choose the layout, item
     * view and height rules of the detail panel.
     */
    enum class OptionStyle {
        FRONT_PAGE,
        EXTRA_GRID,
        EXTRA_CHECK_BOX
    }

    /**
     * One main entry; extraOptionList holds its title at index 0 followed by the second-level
     * labels, so a list of size n gives n - 1 selectable items. It is Serializable so a list of
     * them can travel in the arguments bundle.
     */
    class Option(
        var icon: ImageModel? = null,
        var mainOption: String? = null,
        var extraOptionList: List<String>? = null,
        var loadLocalImage: Boolean = false,
        var localImageResource: Int = 0,
        var extraListStyle: OptionStyle = OptionStyle.EXTRA_GRID
    ) : Serializable

    /**
     * Set on the first dismiss call so that later calls, such as a tap during the exit animation,
     * return at once.
     */
    private var isDismissing = false
    /**
     * Screen y position and height of the anchoring icon, used by computeDialogTop to place the
     * panel above or below it.
     */
    private var iconY = 0
    private var iconHeight = 0
    /**
     * 0 places the panel next to the icon, 1 docks it full width at the bottom with a cancel view,
     * 2 centres it vertically.
     */
    private var dialogType = 0
    /**
     * Size of the root panel for the main list; height is applied again when the detail panel
     * closes.
     */
    private var width = 0
    private var height = 0
    /**
     * Root height for the detail panel, worked out each time showExtraOptions runs.
     */
    private var detailHeight = 0
    /**
     * Margin kept from the screen edges, also used as the lower bound for the panel top.
     */
    private var minMargin = 0

    private var viewCache: HashMap<Any, Any>? = null
    /**
     * Upper limit for a check-box detail panel in dialogType 0, set in onCreate.
     */
    private var maxHeight = 0F

    private lateinit var windowRootView: View
    private lateinit var rootView: ViewGroup
    private lateinit var bgView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var detailRecyclerView: RecyclerView
    private lateinit var cancelView: View

    /**
     * Confirm button of the check-box panel; it stays null until that panel has been set up.
     */
    private var confirmButton: View? = null

    /**
     * Currently running enter or exit animation, kept so that dismiss can cancel the enter
     * animation before starting its own.
     */
    private var animator: Animator? = null
    private var detailView: View? = null
    /**
     * Set as a side effect of computeDialogTop; the scale animations use it to grow from the
     * bottom edge instead of the top.
     */
    private var iconInLowerHalf = false
    var listener: IOptionSelectCallback? = null
    /**
     * Only true when the user finished a selection; outside taps and the cancel view leave it
     * false.
     */
    private var confirmed = false
    private var options: List<Option> = emptyList()
    /**
     * mainIndex is the tapped main row, subIndex the confirmed second-level row (zero-based, title
     * excluded), extraIndex the row currently ticked in the check-box panel; -1 means none.
     */
    private var mainIndex = -1
    private var subIndex = -1
    private var extraIndex = -1
    /**
     * A negative value means no pivot was supplied, and setPivotPoint then leaves the computed
     * pivot alone.
     */
    private var pivotX = -1F
    private var pivotY = -1F;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Converts 80 dp to pixels; at a density of 3 this is 240 px.
        minMargin = UIUtils.dip2Px(activity, 80.0f).toInt()
        arguments?.apply {
            // Only the first element is type-checked; an absent, empty or differently typed list
            // becomes an empty list.
            @Suppress("UNCHECKED_CAST")
            options = (getSerializable("option_list_data") as? ArrayList<*>)
                ?.takeIf { it.firstOrNull() is Option } as? List<Option> ?: emptyList()
            iconY = getInt("icon_y", 0)
            iconHeight = getInt("icon_height", 0)
            dialogType = getInt("dialog_type", 0)
            pivotX = getFloat("pivotx", -1F)
            pivotY = getFloat("pivoty", -1F)
        }
        // A dialog with nothing to show is dismissed straight away.
        if (options.isEmpty()) {
            dismiss()
        }
        // Half of the height left after both margins and the status bar; for example a 2400 px
        // screen, 240 px margin and 72 px status bar give (2400 - 480 - 72) / 2 = 924.
        val min: Float =
            ((activity.resources.displayMetrics.heightPixels - minMargin * 2 - DeviceInfoUtil.getStatusBarHeight(
                activity
            )) / 2f)
        maxHeight = floor(min)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // OptionDialog overrides dismiss, so every dialog?.dismiss() in this class goes through
        // its exit animation and the listener call.
        val dialog = OptionDialog(activity)
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The bottom style spans the full width, has no dim or window animation, and is padded
            // by half a status bar at the bottom.
            if (dialogType == 1) {
                attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }.also {
                    attributes = it
                }
                setDimAmount(0F)
                setWindowAnimations(0)
                decorView.setPadding(
                    0,
                    0,
                    0,
                    DeviceInfoUtil.getStatusBarHeight(dialog.activity) / 2
                )
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated outer view covers the window; the option panel itself is rootView inside
        // it.
        windowRootView = activity.layoutInflater.inflate(
            R.layout.feedui_common_fragment_option,
            container, false
        ).also {
            rootView = it.findViewById(R.id.feedui_common_option_root_view)
            bgView = it.findViewById(R.id.feedui_common_option_bg_view)
            cancelView = it.findViewById(R.id.feedui_common_option_tv_cancel)
            cancelView.setOnClickListener {
                dialog?.dismiss()
            }
            recyclerView = rootView.findViewById(R.id.feedui_common_option_recycler_view)
            recyclerView.adapter = OptionAdapter()
            recyclerView.layoutManager = LinearLayoutManager(activity)
            // A touch down that reaches the outer view's own listener closes the dialog; other
            // actions return false and are not consumed.
            it.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    dialog?.dismiss()
                    return@setOnTouchListener true
                } else {
                    return@setOnTouchListener false
                }
            }
        }
        return windowRootView
    }

    /**
     * Order matters: applyLayoutStyle sets the root padding that computeContentHeight reads, and
     * applyWindowSize sets width, layout height and iconInLowerHalf, which the enter animators
     * read.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyLayoutStyle()
        applyWindowSize()
        startEnterAnimation()
    }

    private fun applyLayoutStyle() {
        when (dialogType) {
            1 -> {
                rootView.setBackgroundResource(R.drawable.feedui_immersive_long_press_dialog_shape)
                // This 11 dp top padding is counted into the panel height by computeChromeHeight,
                // so it must be set before applyWindowSize.
                rootView.setPadding(0, UIUtils.dip2Px(activity, 11F).toInt(), 0, 0)
                bgView.visibility = View.VISIBLE
                cancelView.visibility = View.VISIBLE
            }
            else -> {
                rootView.setBackgroundResource(R.drawable.feedui_common_bg_option_dialog)
                bgView.visibility = View.GONE
                cancelView.visibility = View.GONE
            }
        }
    }

    /**
     * Makes the window cover the whole display, then sizes and positions rootView inside it by
     * dialogType.
     */
    private fun applyWindowSize() {
        val displayMetrics = activity.resources.displayMetrics
        // If either the dialog or its window is missing the run chain yields null and the fragment
        // dismisses itself.
        dialog?.run {
            window?.run {
                setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels)
                when (dialogType) {
                    0 -> {
                        // 92.5 % of the screen width, for example 1080 px becomes 999 px.
                        width = (displayMetrics.widthPixels * 0.925f).toInt()
                        height = computeContentHeight(
                            options.size,
                            OptionStyle.FRONT_PAGE,
                            null
                        )
                        rootView.layoutParams.apply {
                            this.width = this@GridExtraOptionFragment.width
                            this.height = this@GridExtraOptionFragment.height
                        }
                        (rootView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            // Passing -1 makes computeDialogTop read the height just written into
                            // the layout params.
                            topMargin = computeDialogTop(-1)
                        }
                    }
                    1 -> {
                        width = displayMetrics.widthPixels
                        height = computeContentHeight(
                            options.size,
                            OptionStyle.FRONT_PAGE,
                            null
                        )
                        (rootView.layoutParams as? FrameLayout.LayoutParams)?.apply {
                            this.width = this@GridExtraOptionFragment.width
                            this.height = this@GridExtraOptionFragment.height
                            // This style uses gravity instead of a top margin to stick to the
                            // bottom.
                            this.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        }
                    }
                    2 -> {
                        width = (displayMetrics.widthPixels * 0.925f).toInt()
                        height = computeContentHeight(
                            options.size,
                            OptionStyle.FRONT_PAGE,
                            null
                        )
                        rootView.layoutParams.apply {
                            this.width = this@GridExtraOptionFragment.width
                            this.height = this@GridExtraOptionFragment.height
                        }
                        (rootView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            topMargin = computeCenteredTop(-1)
                        }
                    }
                }
            }
        } ?: dismiss()
    }


    /**
     * Picks the panel top so it opens beside the icon; a negative contentHeight means the current
     * layout height is used. With a 2400 px screen, 72 px status bar, 240 px margin and 600 px
     * panel, an icon at y 1800 opens upward at max(1800 - 600 - 72, 240) = 1128, and an icon at y
     * 200 with height 100 opens below at 300 - 72 = 228.
     */
    private fun computeDialogTop(contentHeight: Int): Int {
        val height = if (contentHeight < 0) {
            rootView.layoutParams.height
        } else {
            contentHeight
        }
        val displayHeight = activity.resources.displayMetrics.heightPixels
        val statusBarHeight =
            if (isFullscreen()) 0 else DeviceInfoUtil.getStatusBarHeight(activity)
        // Stored in a field as well as used here, because the scale animations choose their pivot
        // from it.
        iconInLowerHalf = iconY > displayHeight / 2
        return when {
            iconInLowerHalf -> {
                //向上弹出分支
                // 左侧可能会被状态栏遮挡，必须要加上状态栏高度
                max(iconY - height - statusBarHeight, minMargin)
            }
            // Icon in the upper half but the panel would cross the bottom margin: the panel is
            // pulled up so its bottom sits at the margin; for iconY 1100, iconHeight 100 and
            // height 1000, 2200 > 2160 so top = 2400 - 240 - 1000 - 72 = 1088.
            iconY + iconHeight + height > displayHeight - minMargin -> {
                //图标在上半屏，但是会被底部遮挡，则向上调整一点
                displayHeight - minMargin - height - statusBarHeight
            }
            else -> {
                iconY + iconHeight - statusBarHeight
            }
        }
    }

    /**
     * Centres the panel in the space below the status bar but never above minMargin; a 600 px
     * panel on a 2400 px screen with a 72 px status bar gets (2400 - 72 - 600) / 2 = 864.
     */
    private fun computeCenteredTop(contentHeight: Int): Int {
        val height = if (contentHeight < 0) {
            rootView.layoutParams.height
        } else {
            contentHeight
        }
        val displayHeight = activity.resources.displayMetrics.heightPixels
        val statusBarHeight =
            if (isFullscreen()) 0 else DeviceInfoUtil.getStatusBarHeight(activity)
        var top = (displayHeight - statusBarHeight - height) / 2
        top = max(top, minMargin)
        return top
    }

    /**
     * Counts as fullscreen when either the decor view flag or the window attribute flag is set,
     * and then no status bar height is subtracted.
     */
    private fun isFullscreen(): Boolean {
        var isFullScreen = false
        activity?.window?.run {
            val decorHeight = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN > 0
            val attrHeight = attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN > 0
            isFullScreen = decorHeight || attrHeight
        }
        return isFullScreen
    }

    /**
     * Height of a list panel: item height times rows plus padding, header, margins and button from
     * computeChromeHeight. Grid rows hold two items, so 5 items give 3 rows; with a 150 px item
     * and 200 px chrome that is 650 px.
     */
    private fun computeContentHeight(count: Int, option: OptionStyle, v: View?): Int {
        val newCount = if (option == OptionStyle.EXTRA_GRID) {
            ceil(count / 2.0).toInt()
        } else {
            count
        }
        // The bottom style adds the height of one extra item row.
        val countOffset = newCount + if (dialogType == 1) 1 else 0
        val itemHeight = when (option) {
            OptionStyle.FRONT_PAGE -> resources.getDimensionPixelSize(R.dimen.feedui_common_option_item_height)
            OptionStyle.EXTRA_CHECK_BOX, OptionStyle.EXTRA_GRID -> resources.getDimensionPixelSize(
                R.dimen.feedui_detail_option_item_height
            )
        }
        val chromeHeight = computeChromeHeight(v, option)
        val desiredHeight = itemHeight * countOffset + chromeHeight
        // Only the check-box panel has its own limit: maxHeight in dialogType 0, 440 dp in the
        // others.
        var height = if (option == OptionStyle.EXTRA_CHECK_BOX) {
            desiredHeight.coerceAtMost(
                if (dialogType == 0) maxHeight.toInt() else UIUtils.dip2Px(
                    ContextSupplier.getApplicationContext(),
                    440F
                ).toInt()
            )
        } else {
            desiredHeight
        }

        // Every style is finally capped at screen height minus both margins and the status bar;
        // this step is skipped when the fragment has no activity.
        activity?.let {
            val maxDialogHeight =
                it.resources.displayMetrics.heightPixels - minMargin * 2 - DeviceInfoUtil.getStatusBarHeight(
                    activity
                )
            height = height.coerceAtMost(maxDialogHeight)
        }
        return height
    }

    /**
     * Non-item height of a panel; v is the detail view whose padding is used, and null means the
     * root panel's padding.
     */
    private fun computeChromeHeight(v: View?, option: OptionStyle): Int {
        val paddingPx = if (v != null) {
            v.paddingBottom + v.paddingTop
        } else {
            rootView.paddingBottom + rootView.paddingTop
        }

        val topMarginPx = when (option) {
            OptionStyle.FRONT_PAGE -> 0
            OptionStyle.EXTRA_GRID -> resources.getDimensionPixelSize(R.dimen.feedui_dialog_item_top_margin_16dp)
            // The check-box panel counts the 16 dp margin twice and, below, adds the confirm
            // button height.
            OptionStyle.EXTRA_CHECK_BOX -> 2 * resources.getDimensionPixelSize(R.dimen.feedui_dialog_item_top_margin_16dp)
        }

        val headerHeightPx = when (option) {
            OptionStyle.FRONT_PAGE -> 0
            OptionStyle.EXTRA_CHECK_BOX,
            OptionStyle.EXTRA_GRID -> resources.getDimensionPixelSize(R.dimen.feedui_detail_option_header_height)
        }
        val chromeHeight = paddingPx + topMarginPx + headerHeightPx

        return when (option) {
            OptionStyle.FRONT_PAGE -> chromeHeight
            OptionStyle.EXTRA_CHECK_BOX -> chromeHeight + resources.getDimensionPixelSize(R.dimen.feedui_dialog_confirm_button_height)
            OptionStyle.EXTRA_GRID -> chromeHeight
        }
    }

    private fun startEnterAnimation() {
        // The 50 ms delay lets the layout pass run first; createSlideUpAnimator starts from
        // rootView.height, which is 0 before layout.
        rootView.postDelayed({
            when (dialogType) {
                0 -> createScaleInAnimator().start()
                1 -> createSlideUpAnimator().start()
                2 -> createScaleYAnimator().start()
            }
        }, 50)
    }

    /**
     * Scales from the right edge, at the top when the panel opens downward and at the bottom when
     * it opens upward, unless arguments supplied a pivot.
     */
    private fun createScaleInAnimator(): Animator {
        rootView.alpha = 0f
        rootView.pivotX = width.toFloat()
        if (iconInLowerHalf) {
            rootView.pivotY = rootView.layoutParams.height.toFloat()
        } else {
            rootView.pivotY = 0f
        }

        return AnimatorSet().also {
            animator = it
            val scaleXAnimator =
                ObjectAnimator.ofFloat(rootView, View.SCALE_X, 0.5f, 1f).setDuration(600).apply {
                    interpolator = InterpolatorHelper.getPopInterpolator_8_20()
                }
            val scaleYAnimator =
                ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 0.5f, 1f).setDuration(600).apply {
                    interpolator = InterpolatorHelper.getPopInterpolator_8_20()
                }
            val alphaAnimator =
                ObjectAnimator.ofFloat(rootView, View.ALPHA, 0f, 1f).setDuration(100).apply {
                    interpolator = InterpolatorHelper.getLinearInterpolator()
                }
            it.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)

            setPivotPoint(rootView)

        }
    }

    private fun createScaleYAnimator(): Animator {
        rootView.alpha = 0f
        return AnimatorSet().also {
            animator = it
            val scaleYAnimator =
                ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 0.5f, 1f).setDuration(600).apply {
                    interpolator = InterpolatorHelper.getPopInterpolator_8_20()
                }
            val alphaAnimator =
                ObjectAnimator.ofFloat(rootView, View.ALPHA, 0f, 1f).setDuration(100).apply {
                    interpolator = InterpolatorHelper.getLinearInterpolator()
                }
            it.playTogether(scaleYAnimator, alphaAnimator)
            setPivotPoint(rootView)
        }
    }

    /**
     * Slides the panel up from one panel height below its resting place while the background view
     * fades in over the same 200 ms.
     */
    private fun createSlideUpAnimator(): Animator {
        return AnimatorSet().also {
            animator = it
            val transYAnimator =
                ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, rootView.height.toFloat(), 0f)
                    .setDuration(200)
                    .apply {
                        interpolator =
                            PathInterpolatorCompat.create(0.22f, 1.0f, 0.36f, 1.0f)
                    }
            val alphaAnimator =
                ObjectAnimator.ofFloat(bgView, View.ALPHA, 0f, 1f).setDuration(200).apply {
                    interpolator = transYAnimator.interpolator
                }
            it.playTogether(transYAnimator, alphaAnimator)
            setPivotPoint(rootView)
        }
    }

    /**
     * Called after the default pivots are set so supplied values win; each axis is overridden on
     * its own.
     */
    private fun setPivotPoint(view: View) {
        // 如果用户指定了弹起动画中心点
        if (pivotX >= 0) {
            view.pivotX = pivotX
        }
        if (pivotY >= 0) {
            view.pivotY = pivotY
        }
    }

    /**
     * The selected state marks the confirm button as usable; its click handler checks it and
     * ignores taps while no row is ticked.
     */
    private fun updateConfirmState() {
        confirmButton?.run {
            isSelected = extraIndex != -1
        }
    }

    private fun showExtraOptions(option: Option) {
        // 第 0 项是标题，其余为二级选项
        val extraCount = option.extraOptionList?.size?.minus(1) ?: 0
        // The stub is inflated only on the first call, using that option's style; later calls
        // reuse the same detail view.
        if (detailView == null) {
            detailView = when (option.extraListStyle) {
                OptionStyle.EXTRA_GRID -> view?.findViewById<ViewStub>(R.id.feedui_common_option_detail_grid_stub)?.inflate()
                OptionStyle.EXTRA_CHECK_BOX -> view?.findViewById<ViewStub>(
                    R.id.feedui_common_option_detail_checkbox_stub
                )?.inflate()
                else -> null
            }
        }
        detailView?.run {
            // Recomputed per option so toggleDetail animates the root to the height that fits this
            // option's rows.
            detailHeight = computeContentHeight(extraCount, option.extraListStyle, this)
            detailRecyclerView = findViewById(R.id.feedui_common_option_detail_recycler_view)
            // Limits the list inside the check-box panel so that list plus chrome does not exceed
            // maxHeight; the list then scrolls.
            if (dialogType == 0 && option.extraListStyle == OptionStyle.EXTRA_CHECK_BOX) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(this as? ConstraintLayout)
                val maxHeightOffset = maxHeight - computeChromeHeight(this, option.extraListStyle)
                constraintSet.constrainMaxHeight(
                    R.id.feedui_common_option_detail_recycler_view,
                    maxHeightOffset.toInt()
                )
                constraintSet.applyTo(this as? ConstraintLayout)
            }
            // Kept hidden until toggleDetail runs on the next frame and slides it in.
            visibility = View.GONE
            findViewById<TextView>(R.id.tv_grid_title).text =
                option.extraOptionList?.first()
            detailRecyclerView.adapter = OptionAdapter(option)
            // Removes decorations from an earlier call so they do not stack when the panel is
            // opened again.
            while (detailRecyclerView.itemDecorationCount > 0) {
                detailRecyclerView.removeItemDecorationAt(0)
            }
            when (option.extraListStyle) {
                OptionStyle.EXTRA_GRID -> {
                    rootView.setBackgroundResource(R.drawable.feedui_common_bg_option_dialog)
                    detailRecyclerView.layoutManager = GridLayoutManager(activity, 2)
                    detailRecyclerView.addItemDecoration(
                        GridSpacingItemDecoration(
                            2,
                            UIUtils.dip2Px(activity, 13F).toInt()
                        )
                    )
                }
                OptionStyle.EXTRA_CHECK_BOX -> {
                    rootView.setBackgroundResource(R.drawable.feedui_common_bg_option_c17_dialog)
                    findViewById<View>(R.id.btn_back_dialog).setOnClickListener {
                        toggleDetail(false)
                    }

                    val confirm = findViewById<View>(R.id.btn_confirm_option)
                    // Confirming copies the ticked row into subIndex and closes with confirmed
                    // set.
                    confirm.setOnClickListener {
                        if (it.isSelected) {
                            confirmed = true
                            subIndex = extraIndex
                            dialog?.dismiss()
                        }
                    }
                    confirmButton = confirm

                    detailRecyclerView.layoutManager = LinearLayoutManager(activity)
                    detailRecyclerView.addItemDecoration(
                        LinearDividerItemDecoration(
                            2,
                            R.color.c17
                        )
                    )
                }
                else -> return
            }
            // Posted so the new adapter and layout manager are attached before the swap animation
            // starts.
            post {
                toggleDetail(true)
            }
        }
    }

    /**
     * Swaps the two lists: showing puts the detail panel one panel width to the right, hiding puts
     * the main list one width to the left, and animateRootHeight slides the incoming view to
     * translation 0.
     */
    private fun toggleDetail(show: Boolean) {
        detailView?.run {
            if (show) {
                recyclerView.visibility = View.GONE
                translationX = this@GridExtraOptionFragment.width * 1F
                visibility = View.VISIBLE
                animateRootHeight(detailHeight, this)
            } else {
                visibility = View.GONE
                recyclerView.translationX = this@GridExtraOptionFragment.width * -1F
                recyclerView.visibility = View.VISIBLE
                animateRootHeight(this@GridExtraOptionFragment.height, recyclerView)
            }
        }
    }

    /**
     * Writes the new height and, for the anchored and centred styles, a new top margin, then lets
     * a ChangeBounds transition animate the root from its old bounds while the incoming view
     * slides and fades in.
     */
    private fun animateRootHeight(contentHeight: Int, view: View) {
        rootView.layoutParams.height = contentHeight
        // The top is recomputed from the new height so the anchored or centred placement still
        // holds; the bottom style keeps its gravity.
        if (dialogType == 0) {
            (rootView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = computeDialogTop(-1)
            }
        } else if (dialogType == 2) {
            (rootView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = computeCenteredTop(-1)
            }
        }
        val transition = ChangeBounds().also {
            it.excludeChildren(rootView, false)
            // The two lists are left out of the bounds transition, so only their translation and
            // alpha animators move them.
            it.excludeTarget(recyclerView, true)
            it.excludeTarget(detailView, true)
            it.duration = 200
            it.interpolator = InterpolatorHelper.getCubicEaseOutInterpolator()
        }
        TransitionManager.beginDelayedTransition(rootView, transition)
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0F).apply {
            duration = 200
            interpolator = InterpolatorHelper.getCubicEaseOutInterpolator()
            start()
        }
        // Starts almost transparent; the alpha animation runs to 1 over the same 200 ms as the
        // slide.
        view.alpha = 0.1f
        ObjectAnimator.ofFloat(view, View.ALPHA, 1F).apply {
            duration = 200
            interpolator = InterpolatorHelper.getQuadEaseInInterpolator()
            start()
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Dialog whose dismiss plays a style-specific exit animation before the real dismissal; the
     * activity property here is the one passed to the constructor.
     */
    inner class OptionDialog(val activity: Activity) :
        BaseDialog(activity, theme) {

        override fun dismiss() {
            if (isDismissing) {
                return
            } else {
                isDismissing = true
            }
            // Stops an enter animation that may still be running so both do not drive the same
            // properties.
            animator?.cancel()
            when (dialogType) {
                0 -> AnimatorSet().also {
                    animator = it
                    it.duration = 200L
                    it.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            dismissIfAlive()
                        }
                    })
                    val scaleXAnimator = ObjectAnimator.ofFloat(rootView, View.SCALE_X, 0f)
                    val scaleYAnimator = ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 0f)
                    val alphaAnimator = ObjectAnimator.ofFloat(rootView, View.ALPHA, 0f)
                    // Uses the same pivot rules as createScaleInAnimator so the panel shrinks back
                    // toward where it grew from.
                    rootView.pivotX = width.toFloat()
                    if (iconInLowerHalf) {
                        rootView.pivotY = rootView.layoutParams.height.toFloat()
                    } else {
                        rootView.pivotY = 0f
                    }
                    setPivotPoint(rootView)
                    it.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
                    it.start()
                }
                1 -> AnimatorSet().also {
                    animator = it
                    it.duration = 200
                    it.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            dismissIfAlive()
                        }
                    })

                    // Moves the panel down by its own height while the background fades out.
                    val transYAnimator = ObjectAnimator.ofFloat(
                        rootView,
                        View.TRANSLATION_Y,
                        0f,
                        rootView.height.toFloat()
                    ).apply {
                        interpolator = PathInterpolatorCompat.create(0.39f, 0.575f, 0.565f, 1.000f)
                    }
                    val alphaAnimator = ObjectAnimator.ofFloat(bgView, View.ALPHA, 0f).apply {
                        interpolator = transYAnimator.interpolator
                    }
                    it.playTogether(transYAnimator, alphaAnimator)
                    setPivotPoint(rootView)
                    it.start()
                }
                2 -> AnimatorSet().also {
                    animator = it
                    it.duration = 200
                    it.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            dismissIfAlive()
                        }
                    })

                    val scaleYAnimator = ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 0f)
                    val alphaAnimator = ObjectAnimator.ofFloat(rootView, View.ALPHA, 0f)
                    setPivotPoint(rootView)
                    it.playTogether(scaleYAnimator, alphaAnimator)
                    it.start()
                }
            }
            // Runs at once after the exit animation starts, not when it ends, so the callback
            // fires before the window is removed.
            listener?.onOptionSelect(confirmed, mainIndex, subIndex)
        }

        override fun getContentRoot(): ViewGroup {
            return rootView
        }

        /**
         * Skips the real dismissal when the activity is finishing or destroyed by the time the
         * animation ends.
         */
        private fun dismissIfAlive() {
            if (!activity.isDestroyed && !activity.isFinishing) {
                super.dismiss()
            }
        }

    }

    /**
     * Row of the main list, created only when the adapter has no option.
     */
    inner class OptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: SimpleDraweeView =
            itemView.findViewById(R.id.feedui_common_option_item_icon)
        private val text: TextView = itemView.findViewById(R.id.feedui_common_option_item_text)
        private val divider: View = itemView.findViewById(R.id.feedui_common_option_item_divider)
        private val goDetailIcon: View =
            itemView.findViewById(R.id.feedui_common_option_item_go_detail_icon)

        fun bind(index: Int, option: Option, isExtra: Boolean) {
            itemView.apply {
                // Every row is forced to the main item height so rows match the height
                // computeContentHeight assumed.
                layoutParams.apply {
                    height =
                        this@GridExtraOptionFragment.resources.getDimensionPixelSize(R.dimen.feedui_common_option_item_height)
                }.let { layoutParams = it }
            }
            if (isExtra) {
                goDetailIcon.visibility = View.GONE
                icon.visibility = View.GONE
                text.text = option.extraOptionList?.get(index)
                itemView.setOnClickListener {
                    // 点击二级选项直接关闭
                    confirmed = true
                    subIndex = index
                    dialog?.dismiss()
                }
            } else {
                val hasExtra = !option.extraOptionList.isNullOrEmpty()
                goDetailIcon.visibility = View.GONE
                if (option.icon != null) {
                    icon.visibility = View.VISIBLE
                    FrescoHelper.load(icon, option.icon as IImageInfo)
                } else if (option.loadLocalImage) {
                    val uri = Uri.parse("res://${activity.packageName}/${option.localImageResource}")
                    icon.setImageURI(uri)
                    icon.visibility = View.VISIBLE
                } else {
                    icon.visibility = View.GONE
                }
                text.text = option.mainOption
                itemView.setOnClickListener {
                    // 点击一级选项的时候，如果没有二级选项则关闭
                    mainIndex = index
                    subIndex = -1
                    extraIndex = -1
                    confirmed = false
                    updateConfirmState()
                    if (hasExtra) {
                        showExtraOptions(option)
                    } else {
                        confirmed = true
                        dialog?.dismiss()
                    }
                }
            }
            divider.visibility = View.GONE
        }
    }

    /**
     * Row of the detail panel; in both detail styles the row at position p shows extraOptionList[p
     * + 1].
     */
    inner class ExtraOptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val text: TextView = itemView.findViewById(R.id.tv_item)

        fun bind(index: Int, option: Option, isExtra: Boolean) {
            if (isExtra) {
                // 跳过第 0 项标题
                val extraSafeIndex = index + 1
                option.extraOptionList?.let {
                    text.text = it[extraSafeIndex]
                } ?: return
                when (option.extraListStyle) {
                    OptionStyle.EXTRA_GRID -> {
                        itemView.setOnClickListener {
                            confirmed = true
                            subIndex = index
                            dialog?.dismiss()
                        }
                    }
                    OptionStyle.EXTRA_CHECK_BOX -> {
                        itemView.apply {
                            // Rebinding after each tap refreshes this state, so only the row equal
                            // to extraIndex looks ticked.
                            isSelected = extraIndex == index
                        }
                        itemView.setOnClickListener {
                            // Tapping the ticked row clears the choice; tapping another moves it.
                            // Either way nothing is confirmed until the confirm button is pressed.
                            if (extraIndex == index) {
                                extraIndex = -1
                                confirmed = false
                            } else {
                                confirmed = false
                                extraIndex = index
                            }
                            // Full refresh so the previously ticked row loses its selected state.
                            detailRecyclerView.adapter?.notifyDataSetChanged()
                            updateConfirmState()
                        }
                    }
                    else -> {}
                }
            }
        }
    }


    /**
     * With no option it lists the main entries; with an option it lists that option's second-level
     * items in the style's layout.
     */
    inner class OptionAdapter(private val option: Option? = null) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder = if (option == null) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.feedui_common_option_item, parent, false)
                OptionHolder(view)
            } else {
                val layoutId = when (option.extraListStyle) {
                    OptionStyle.EXTRA_GRID -> R.layout.feedui_common_option_detail_grid_item
                    OptionStyle.EXTRA_CHECK_BOX -> R.layout.feedui_common_option_detail_checkbox_item
                    else -> R.layout.feedui_common_option_detail_grid_item
                }
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                ExtraOptionHolder(view)
            }
            return holder
        }

        override fun getItemCount(): Int {
            // Second-level count excludes the title, for example 4 strings give 3 rows; a null
            // extra list falls back to the main option count.
            return option?.extraOptionList?.size?.minus(1) ?: options.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is OptionHolder) {
                holder.bind(position, option ?: options[position], option != null)
            } else if (holder is ExtraOptionHolder) {
                holder.bind(position, option ?: options[position], option != null)
            }
        }
    }

    /**
     * Adds a gap to the right of every item not in the last column and below every position before
     * the last spanCount positions. With 5 items and span 2, positions 0, 2 and 4 get a right gap,
     * positions 0 to 2 a bottom gap, and 3 and 4 none.
     */
    inner class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val dividerWidth: Int
    ) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            val bottom = if (pos < (parent.adapter?.itemCount ?: 0) - spanCount) dividerWidth else 0
            outRect.set(
                0,
                0,
                if ((pos + 1) % spanCount != 0) dividerWidth else 0,
                bottom
            )
        }
    }

    /**
     * Leaves dividerHeight pixels above every item except the first and paints a bar of colorId
     * into that gap; the 2 passed by showExtraOptions is a pixel value.
     */
    inner class LinearDividerItemDecoration(
        private val dividerHeight: Int,
        val colorId: Int
    ) :
        RecyclerView.ItemDecoration() {

        /**
         * Created lazily on first draw, when the fragment resources are available.
         */
        private val paint: Paint by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = resources.getColor(colorId)
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            if (pos != 0) {
                outRect.top = dividerHeight
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)
            val childCount = parent.childCount
            // Starts at the second attached child because the first visible child gets no divider
            // above it; indexes here are child positions, not adapter positions.
            for (i in 1 until childCount) {
                val childView = parent.getChildAt(i)
                val childTop = childView.top - dividerHeight
                canvas.drawRect(
                    parent.paddingLeft.toFloat(),
                    childTop.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(),
                    childView.top.toFloat(),
                    paint
                )
            }
        }
    }
}
