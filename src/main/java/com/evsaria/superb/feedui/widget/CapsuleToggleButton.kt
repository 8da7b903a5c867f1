/*
 * Draws a two-option capsule switch: a slider view slides under the selected label, and the labels
 * fade to show the choice. Labels and the slider drawable come from XML attributes or the public
 * properties, and the property setters push each value straight into the inflated child views, so
 * the views must be inflated before any property is set. A click goes through a wrapper that drops
 * clicks less than a second apart, flips selectedOption and only then calls the caller's listener.
 * The selectedOption setter drives the slide animation and text alpha. onMeasure splits the given
 * size into two equal halves, and one half sets the slider's travel distance.
 */
package com.evsaria.superb.feedui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.superb.feedui.R
import kotlin.math.ceil

/**
 * only support 2 options
 */
class CapsuleToggleButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class Option { LEFT, RIGHT }

    /**
     * The setter runs animateSlider and setTextAlpha before storing the value. Both compare
     * against the old selectedOption and return early when it already equals the target, so
     * storing first would turn every change into a no-op. Setting the current option again does
     * nothing visible.
     */
    var selectedOption: Option = Option.LEFT
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    34776
                ).isSupported
            ) return
            animateSlider(value)
            setTextAlpha(value)
            field = value
        }
    /**
     * The label setters copy the value into their TextView at once, so initViews must have run
     * first.
     */
    var leftOptionString: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    34768
                ).isSupported
            ) return
            field = value
            leftOptionView.text = value
        }
    var rightOptionString: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    34778
                ).isSupported
            ) return
            field = value
            rightOptionView.text = value
        }
    /**
     * Holds a drawable resource id, which is applied to the slider view as its background whenever
     * it is set.
     */
    var sliderBackground: Int = 0
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    34777
                ).isSupported
            ) return
            field = value
            sliderView.setBackgroundResource(value)
        }

    /**
     * Distance in pixels the slider moves for RIGHT. It stays 0 until the first measure, after
     * which it equals one option width.
     */
    private var sliderTravel = 0
    private var measuredWidth = 0
    private var measuredHeight = 0
    private var optionWidth = 0
    private var optionHeight = 0

    private lateinit var leftOptionView: TextView
    private lateinit var rightOptionView: TextView
    private lateinit var sliderView: View
    /**
     * Time of the last click, accepted or rejected, in System.currentTimeMillis units. It starts
     * at 0, so the first click always passes.
     */
    private var lastClickTime: Long = 0

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The order matters: the child views must be found before applyAttributes sets labels and
     * background through setters that touch them.
     */
    init {
        initViews(context)
        applyAttributes(attrs)
        setupClickListener()
    }

    private fun initViews(context: Context) {
        if (PatchProxy.proxy(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                34772
            ).isSupported
        ) return

        // Inflates into this layout with attachToRoot true, so findViewById on this view finds the
        // children.
        LayoutInflater.from(context).inflate(R.layout.capsule_toggle_button_layout, this, true).let {
            leftOptionView = findViewById(R.id.left_opt)
            rightOptionView = findViewById(R.id.right_opt)
            sliderView = findViewById(R.id.slider)
        }
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (PatchProxy.proxy(
                arrayOf(attrs),
                this,
                changeQuickRedirect,
                false,
                34781
            ).isSupported
        ) return

        // Missing attributes fall back to empty labels and the default slider drawable. The typed
        // array is recycled even if a read throws.
        context.obtainStyledAttributes(attrs, R.styleable.CapsuleToggleButton)?.apply {
            try {
                leftOptionString = getString(R.styleable.CapsuleToggleButton_leftOptionText) ?: ""
                rightOptionString = getString(R.styleable.CapsuleToggleButton_rightOptionText) ?: ""
                sliderBackground = getResourceId(
                    R.styleable.CapsuleToggleButton_sliderBackground,
                    R.drawable.feedui_bg_toggle_button_slider
                )
            } finally {
                recycle()
            }
        }
    }

    private fun setupClickListener() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                34783
            ).isSupported
        ) return

        // This goes through the overridden setOnClickListener, so even this built-in listener is
        // wrapped, and clicks toggle the view before any caller sets its own listener.
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(
                        arrayOf(v),
                        this,
                        changeQuickRedirect,
                        false,
                        34765
                    ).isSupported
                ) return
                wrapClickListener(null)
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(
                arrayOf(widthMeasureSpec, heightMeasureSpec),
                this,
                changeQuickRedirect,
                false,
                34770
            ).isSupported
        ) return

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Uses the spec sizes as the final size whatever the measure mode, replacing what
        // super.onMeasure computed.
        setMeasuredDimension(measuredWidth, measuredHeight)

        // compositing sizes
        optionWidth = ceil((measuredWidth - UIUtils.dip2Px(context, 2f)) / 2f).toInt()
        // Each option gets half of the width left after a 2 dp inset, rounded up, and the height
        // minus 2 dp. For example, a width of 201 px with 2 dp = 6 px gives ceil(195 / 2) = 98 px.
        optionHeight = (measuredHeight - UIUtils.dip2Px(context, 2f)).toInt()

        // calculating sliding travel
        resizeChildren(optionWidth, optionHeight)
        // The slider rests over the left half, so moving it by one option width lands it over the
        // right label.
        sliderTravel = optionWidth
    }

    private fun resizeChildren(w: Int, h: Int) {
        if (PatchProxy.proxy(
                arrayOf(w, h),
                this,
                changeQuickRedirect,
                false,
                34785
            ).isSupported
        ) return

        // Gives both labels and the slider the same size, so the slider covers exactly one label.
        listOf(leftOptionView, rightOptionView, sliderView).forEach { child ->
            child.layoutParams.apply {
                width = w
                height = h
            }
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        if (PatchProxy.proxy(
                arrayOf(l),
                this,
                changeQuickRedirect,
                false,
                34769
            ).isSupported
        ) return

        // Every listener, null included, is wrapped, so the debounce and toggle always run before
        // the caller's listener.
        super.setOnClickListener(wrapClickListener(l))
    }

    //========== animation ==========
    private fun animateSlider(option: Option) {
        if (PatchProxy.proxy(
                arrayOf(option),
                this,
                changeQuickRedirect,
                false,
                34780
            ).isSupported
        ) return

        if (selectedOption == option) return
        // Animates to an absolute position, so a click during a running slide starts from wherever
        // the slider currently is.
        val animator = when (option) {
            Option.LEFT -> ObjectAnimator.ofFloat(sliderView, "translationX", 0f)
            Option.RIGHT -> ObjectAnimator.ofFloat(sliderView, "translationX", sliderTravel.toFloat())
        }.apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }
        animator.start()
    }

    private fun setTextAlpha(target: Option) {
        if (PatchProxy.proxy(
                arrayOf(target),
                this,
                changeQuickRedirect,
                false,
                34774
            ).isSupported
        ) return

        // Until the first real change, the label alphas are those set by the layout, because the
        // starting LEFT is never applied through this method.
        if (selectedOption == target) return
        when (target) {
            Option.LEFT -> {
                leftOptionView.alpha = 1f
                rightOptionView.alpha = 0.4f
            }
            Option.RIGHT -> {
                leftOptionView.alpha = 0.4f
                rightOptionView.alpha = 1f
            }
        }
    }

    private fun toggleSelectedOption() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                34775
            ).isSupported
        ) return

        // Assigns through the setter, so the flip also runs the slide and the alpha change.
        selectedOption = when (selectedOption) {
            Option.LEFT -> Option.RIGHT
            Option.RIGHT -> Option.LEFT
        }
    }

    private fun wrapClickListener(c: OnClickListener?): OnClickListener {
        val result = PatchProxy.proxy(
            arrayOf(c),
            this,
            changeQuickRedirect,
            false,
            34771
        )
        if (result.isSupported) return result.result as OnClickListener
        return object : OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(
                        arrayOf(v),
                        this,
                        changeQuickRedirect,
                        false,
                        34764
                    ).isSupported
                ) return

                // A rejected click neither toggles nor reaches the caller's listener. An accepted
                // one passes the toggle button itself as the view, and the caller already sees the
                // new selectedOption.
                if (!checkRapidClick()) {
                    toggleSelectedOption()
                    c?.onClick(this@CapsuleToggleButton)
                }
            }
        }
    }

    private fun checkRapidClick(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            34766
        )
        if (result.isSupported) return result.result as Boolean
        // Returns true, meaning reject, when less than 1000 ms have passed since the previous
        // click, and records the time either way, so clicks kept under a second apart all stay
        // rejected. For example, with clicks at t, t+500, t+1200 and t+2300 ms, the first passes,
        // the second and third fail because each is within a second of the one before, and the
        // last passes.
        return System.currentTimeMillis().let {
            (it - lastClickTime < 1000).apply { lastClickTime = it }
        }
    }
}
