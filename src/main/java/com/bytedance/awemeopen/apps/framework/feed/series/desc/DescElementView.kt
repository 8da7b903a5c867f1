/*
 * Renders a feed series description that shows at most two lines with an expand/collapse toggle
 * beside the last line. When a description arrives, the text is set at its natural size and a
 * one-shot pre-draw listener runs measureDesc after layout. If the text needs more than two lines,
 * measureDesc builds a shortened copy ending in "..." that leaves room for the toggle, and keeps
 * both the full and shortened texts. Toggle clicks call toggleDesc, which swaps between the two
 * texts and animates the height between truncatedTextHeight and an expanded height from
 * computeExpandedHeight, turning on scrolling when the expanded height is capped. Show collapses
 * the text; hide clears all measured state and pending listeners.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.MovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.desc.DefaultMovement
import com.bytedance.awemeopen.apps.framework.feed.desc.DescriptionHelper
import com.bytedance.awemeopen.apps.framework.feed.desc.MentionMovementHolder
import com.bytedance.awemeopen.apps.framework.feed.desc.ScrollAnimationHelper
import com.bytedance.awemeopen.apps.framework.feed.desc.ScrollMentionTextView
import com.bytedance.awemeopen.apps.framework.feed.desc.isSpecialEnding
import com.bytedance.awemeopen.apps.framework.feed.desc.substringSafely
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import kotlin.math.min
import kotlin.math.roundToInt

class DescElementView(context: Context, eventSeries: SeriesDescModel, modelSeries: SeriesDescViewModel) :
    ElementRenderer<SeriesDescModel, SeriesDescViewModel>(context, eventSeries, modelSeries) {

    /**
     * Outer layout that gets a requestLayout once the toggle becomes visible.
     */
    private lateinit var rootContainer: ViewGroup
    /**
     * Holds the text; its bottom padding is animated to make room for the toggle label under
     * expanded text.
     */
    private lateinit var descContainer: ViewGroup
    private lateinit var descView: ScrollMentionTextView
    private lateinit var descToggleContainer: ViewGroup
    /**
     * Label whose text switches between the expand and fold strings, and whose width is counted in
     * the space needed after the ellipsis.
     */
    private lateinit var descToggleView: TextView

    /**
     * Set by hideToggle once a truncation has been applied. While it stays false, measureDesc may
     * hide the toggle for text that fits.
     */
    private var layoutDone = false
    private var pendingReset = false

    /**
     * Line count from the last measurement, or maxLines when the TextView reports 0 lines before
     * layout.
     */
    private var lineCount = 0
    private var lastMeasuredHeight = 0

    private var lastTouchX = 0F
    private var lastTouchY = 0F

    private var lastScrollY = 0F

    /**
     * Layout height of the untruncated text plus top padding, taken before truncation.
     * computeExpandedHeight uses it as an upper bound, and toggleDesc compares against it to
     * decide scrolling.
     */
    private var fullTextHeight = 0
    /**
     * Target height of the last expand animation, and the start height of the following collapse
     * animation.
     */
    private var expandedTextHeight = 0
    /**
     * Height of the view showing the truncated text, read in a post after layout. Used as the
     * collapsed target and as a lower bound in computeExpandedHeight.
     */
    private var truncatedTextHeight = 0

    /**
     * Line limit for the collapsed text. Reset to 2 by resetFields and measureDesc.
     */
    private var maxLines: Int = 2
    private var canScroll = false

    /**
     * Current state, checked by toggleDesc so that a request for the state already shown does
     * nothing.
     */
    private var expanded = false
    /**
     * Cached result of computeExpandedHeight. A value of 0 means not computed yet, and observeShow
     * resets it so the height is measured again.
     */
    private var expandedHeight: Int = 0

    /**
     * Copy of the complete description; null until measureDesc runs.
     */
    private var fullText: SpannableStringBuilder? = null
    /**
     * Shortened description ending in "..."; stays null when the text fits in maxLines, which
     * keeps the toggle click from doing anything.
     */
    private var truncatedText: SpannableStringBuilder? = null

    private var savedScrollOffset: Int = 0
    private val debugEnabled = false
    private val logTag = "DescElementView"
    /**
     * View tag on the toggle container holding the last requested expand flag. Null or false means
     * the next click expands.
     */
    private val toggleTagKey = R.id.aos_common_feed_desc_expand

    // region 添加 preDrawListener
    private val preDrawListeners = ArrayList<ViewTreeObserver.OnPreDrawListener>()

    /**
     * Removes every listener this class registered on descView's observer, so no stale measurement
     * runs after hide or before a new one is scheduled.
     */
    private fun clearPreDrawListeners() {
        for (listener in preDrawListeners) {
            descView.viewTreeObserver.removeOnPreDrawListener(listener)
        }
        preDrawListeners.clear()
    }

    /**
     * Records the listener so clearPreDrawListeners can detach it later, then registers it.
     */
    private fun addPreDrawListener(listener: ViewTreeObserver.OnPreDrawListener) {
        preDrawListeners.add(listener)
        descView.viewTreeObserver.addOnPreDrawListener(listener)
    }

    private fun removePreDrawListener(listener: ViewTreeObserver.OnPreDrawListener) {
        preDrawListeners.remove(listener)
        descView.viewTreeObserver.removeOnPreDrawListener(listener)
    }

     /**
      * One-shot measurement hook. It deregisters itself before measuring, so each registration
      * triggers exactly one measureDesc call on the next pre-draw pass.
      */
     private val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
         override fun onPreDraw(): Boolean {
             removePreDrawListener(this)

             measureDesc()

             // Returning true lets the current frame draw.
             return true
         }
     }
     // endregion

    override fun createView(parentView: ViewGroup): View {
        // Inflated against parentView only for layout params; attachToRoot is false, so the view
        // is not added here.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.aos_common_feed_layout_video_desc_long, parentView, false)

        return view
    }

    /**
     * Looks up the child views, then wires the toggle click and the three model observers that
     * drive the whole flow.
     */
    override fun onViewCreated() {
        rootContainer = rootView.findViewById(R.id.desc_container_fl)
        descContainer = rootView.findViewById(R.id.description_ll)
        descView = rootView.findViewById(R.id.desc)
        descToggleContainer = rootView.findViewById(R.id.container_toggle)
        descToggleView = rootView.findViewById(R.id.tv_toggle)

        // The 500 ms debounce blocks rapid repeat clicks from starting overlapping animations.
        descToggleContainer.setOnClickListener(object : DebounceClickListener(500) {
            override fun onThrottledClick(view: View?) {
                if (fullText != null && truncatedText != null) {
                    // Derives the direction from the stored tag rather than from expanded: null or
                    // false means expand, true means collapse.
                    val expand = descToggleContainer.getTag(toggleTagKey) == null || descToggleContainer.getTag(toggleTagKey) == false

                    if (expand) {
                        toggleDesc(fullText!!, expand, true)
                    } else {
                        toggleDesc(truncatedText!!, expand, true)
                    }
                }
            }
        })

        // On show, collapses back to the truncated text if a previous expand left it open.
        // toggleDesc returns early when already collapsed.
        model.observeShow(object : Observer<Unit> {
            override fun onChanged(t: Unit) {
                if (truncatedText != null) {
                    // Clearing the cache forces computeExpandedHeight to run again, because it
                    // depends on the view's current on-screen position.
                    expandedHeight = 0
                    toggleDesc(truncatedText!!, false, true)
                }
            }
        })

        // On hide, drops all measured state and any pending measurement so the next description
        // starts fresh.
        model.observeHide(object : Observer<Unit> {
            override fun onChanged(t: Unit) {
                resetFields()
                clearPreDrawListeners()
            }
        })

        // Resets the view to an unmeasured state for new text, then lets updateSpanStyle schedule
        // the measurement.
        model.observeDesc(object : Observer<SeriesDescViewModel.DescBean> {
            override fun onChanged(t: SeriesDescViewModel.DescBean) {
                // The toggle is made invisible rather than gone here, so it keeps its size;
                // computeToggleWidth reads descToggleView.width during measurement.
                ViewVisibilityUtils.invisible(descToggleContainer)
                ViewVisibilityUtils.invisible(descToggleView)
                descToggleView.text = context.getString(R.string.aos_expand)

                // Applies the line cap before the text is set, so the first layout already stops
                // at maxLines.
                descView.maxLines = maxLines
                descView.minLines = 0

                // Hashtag spans are bound after the text is set, so they apply to this
                // description.
                setDescSafely(t.desc)
                DescriptionHelper.bindHashTags(t.textExtraList, descView)

                updateSpanStyle()

                descToggleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                // Returns to the top so a scroll offset left from an earlier expanded description
                // does not carry over.
                if (descView.scrollY != 0) {
                    val lastScrollOffset = descView.scrollY
                    descView.scrollTo(0, 0)
                    logDebug("should reset last scroll status, $lastScrollOffset")
                }

                descView.setCanScroll(false)

                // 恢复原始尺寸
                val layoutParams = descView.layoutParams
                // Wrap content lets the new text take its natural height before measureDesc reads
                // fullTextHeight.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                descView.layoutParams = layoutParams

                descView.setPadding(
                    descView.paddingLeft,
                    descView.paddingTop,
                    descView.paddingRight,
                    0
                )

                // 重置 descContainer padding
                (descContainer).setPadding(0, 0, 0, 0)
                // Fixes the text width to the screen width; measureDesc uses descView.width as the
                // available width per line.
                descView.setWidth(ScreenUtils2.getScreenWidth(context))

                // A negative y would shift the text above its container, so it is clamped to 0.
                if (descView.y < 0) {
                    logDebug("asyncConfigView: descView.y: ${descView.y}")
                    descView.y = 0F
                }
            }

        })
    }

    /**
     * Matches span color to the text color, turns off link movement for the collapsed state, and
     * replaces any pending pre-draw listener with a single new one.
     */
    private fun updateSpanStyle() {
        descView.setSpanColor(descView.currentTextColor)
        descView.setSpanStyle(1)
        rootContainer.invalidate()
        setLinkMovement(false)
        clearPreDrawListeners()
        addPreDrawListener(preDrawListener)
    }

    /**
     * Runs on the first pre-draw after new text. If the text needs more than maxLines lines, it
     * finds a cut point on the last visible line so that "..." plus the toggle fit, stores full
     * and truncated texts, and shows the toggle.
     */
    private fun measureDesc() {
        // Number of characters to step back when the cut lands on a special ending: the show-full
        // label's length plus one.
        val showFullDescLength = DescriptionHelper.getShowFullDescText(context).length
        val moreDescWidthMax = showFullDescLength + 1

        val rawText = descView.text

        // Zero lines means the layout is not ready yet; using maxLines then takes the
        // fits-in-place branch.
        lineCount = if (descView.lineCount == 0) maxLines else descView.lineCount
        descView.layout?.apply {
            // Height of the complete text, taken before any truncation changes the layout.
            fullTextHeight = height + descView.paddingTop
        }

        logDebug("onPreDraw, maxLines: $maxLines, lineCount is ${descView.lineCount} content is ${descView.text}")
        // text lineCount > 2 行
        if (lineCount > maxLines) {
            // Truncation branch. Line index 1 is the second line, the last one shown when maxLines
            // is 2.
            maxLines = 2
            var lastLineWidth: Float = 0F
            var endCharIndexOfLastLine = 0
            var lengthOfLastLine = 0
            val lineIndex = 1

            descView.layout?.apply {
                try {
                    lastLineWidth = getLineWidth(lineIndex)
                } catch (e: Exception) {
                }
                endCharIndexOfLastLine = getLineEnd(lineIndex)
                lengthOfLastLine = endCharIndexOfLastLine - getLineStart(lineIndex)
                logDebug("onPreDraw endCharIndexOfLastLine: $endCharIndexOfLastLine, lengthOfLastLine: $lengthOfLastLine, text.length: ${descView.text.length}")
            }

            var newEndCharIndexOfLastLine = 0

            // An end index of 0 means the layout gave nothing usable, so the cut falls back to
            // half the text length.
            if (endCharIndexOfLastLine == 0) {
                newEndCharIndexOfLastLine = descView.text.length / 2
            } else {
                newEndCharIndexOfLastLine = endCharIndexOfLastLine
            }
            var endCharIndex = newEndCharIndexOfLastLine
            // Free pixels at the end of the last visible line. For example, width 1000 and line
            // width 950 leave 50.
            val remainedWidth = descView.width.toFloat() - lastLineWidth
            // Pixels the tail needs: the measured ellipsis string plus the toggle label's current
            // width.
            val expectWidthForTail = computeToggleWidth(descView, "")
            // If the tail already fits after the line end, the cut stays at the line end.
            if (remainedWidth >= expectWidthForTail) {
                logDebug("get eclipsedText, remainedWidth[$remainedWidth] >= expectWidthForTail[$expectWidthForTail]")
            } else {
                // Start of the two characters checked with isSpecialEnding. If they match, the cut
                // moves back by the label length plus one instead of measuring widths.
                val lastCharIndex = newEndCharIndexOfLastLine - moreDescWidthMax
                if (newEndCharIndexOfLastLine >= moreDescWidthMax && lastCharIndex + 2 <= rawText.length && rawText.subSequence(
                        lastCharIndex,
                        lastCharIndex + 2
                    ).toString().isSpecialEnding()
                ) {
                    endCharIndex = newEndCharIndexOfLastLine - moreDescWidthMax
                    logDebug("onPreDraw get eclipsedText, endTextLength: ${showFullDescLength}, end: $endCharIndex")
                } else {
                    // Otherwise, it counts back enough characters to free the missing width. For
                    // example, needing 120 px with 50 free asks for 70 px; at about 30 px per
                    // character, the 3-character minimum (90 px) already covers it.
                    var truncatedLength = computeTruncateLength(
                        descView, rawText,
                        newEndCharIndexOfLastLine,
                        lengthOfLastLine,
                        expectWidthForTail - remainedWidth.toInt()
                    )
                    endCharIndex = newEndCharIndexOfLastLine - truncatedLength
                    logDebug("onPreDraw get eclipsedText, truncatedLength: $truncatedLength, end: $endCharIndex")
                }
                // Clamps the cut so a long tail on a short text cannot give a negative index.
                endCharIndex = Math.max(0, endCharIndex)
            }

            // Sets the rough cut so the layout reflows, which truncateToLines then reads to refine
            // the cut point.
            var eclipsedText = rawText.substringSafely(0, endCharIndex).removeSuffix("\n")
            setDescSafely(eclipsedText)
            logDebug("onPreDraw eclipsedText: $eclipsedText")

            // Copy of the untruncated text, kept for expanding.
            fullText = SpannableStringBuilder(SpannableString.valueOf(rawText))
            // Refines the cut against the reflowed layout, then appends the ellipsis.
            eclipsedText = truncateToLines(
                descView,
                maxLines,
                rawText,
                expectWidthForTail,
                endCharIndex,
                remainedWidth,
                eclipsedText
            ).append("...")

            logDebug("onPreDraw eclipsedText finally: $eclipsedText")
            setDescSafely(eclipsedText)
            // Makes the toggle visible and sets layoutDone.
            hideToggle(eclipsedText, fullText!!, false)
            truncatedText = eclipsedText
            // Posted so the height is read after the truncated text has been laid out.
            descView.post {
                truncatedTextHeight = descView.height
            }
        } else {
            // Text fits in maxLines. The toggle is removed from layout only if no truncation has
            // been applied for the current description.
            if (!layoutDone) {
                ViewVisibilityUtils.gone(descToggleContainer)
                ViewVisibilityUtils.gone(descToggleView)
                fullText = SpannableStringBuilder(SpannableString.valueOf(rawText))
            }
        }
    }

    /**
     * Switches between full and truncated text. It decides the target height and scroll mode, sets
     * the toggle label, and animates height and container padding. It does nothing unless the
     * toggle is visible and the requested state differs from the current one.
     */
    private fun toggleDesc(
        text: SpannableStringBuilder,
        expand: Boolean,
        animate: Boolean,
    ) {
        if (descToggleContainer.visibility != View.VISIBLE) return
        if (expanded == expand) {
            return
        }
        expanded = expand
        // Stores the new state in the tag so the next click goes the other way.
        descToggleContainer.setTag(toggleTagKey, expand)
        // Expanding shows the full text at once so it can be revealed while the height grows.
        if (expand || !animate) {
            setDescSafely(text)
        } else {
            // When collapsing with animation, the full text stays visible for 250 ms of the 300 ms
            // shrink; onAnimationEnd also sets the truncated text.
            descView.postDelayed({
                setDescSafely(text)
            }, 250)
        }
        // Both directions start from the top of the text.
        descView.scrollTo(0, 0)
        setLinkMovement(expand)

        // Expanded height is computed once and cached; the collapsed height is the measured
        // truncated height.
        var descFinalHeight = if (expand) {
            if (expandedHeight == 0) {
                expandedHeight = computeExpandedHeight()
            }
            expandedHeight
        } else {
            truncatedTextHeight
        }

        // computeExpandedHeight returns exactly fullTextHeight when all the text fits, so a
        // different value means the text is capped and must scroll.
        canScroll = expand && descFinalHeight != fullTextHeight

        // Gap of 4 dp, converted with system display metrics, added below the text under the
        // toggle label.
        val bottomBtnPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            4f, Resources.getSystem().displayMetrics
        ).roundToInt()

        var paddingBottom = 0
        var relayoutContainer: (() -> Unit)? = null

        if (expand) {
            expandedTextHeight = descFinalHeight
            logDebug("onToggleClick -> expand, descComputedExpandedHeight[$expandedHeight], descFullTextHeight[$fullTextHeight], descExpandTextHeight[$expandedTextHeight], descTruncatedTextHeight[$truncatedTextHeight], descFinalHeight[$descFinalHeight]")

            // Width left on the last line of the full text decides whether the toggle label would
            // overlap it.
            val curLastLineIndex = descView.lineCount - 1
            val curLastLineWidth = descView.layout?.getLineWidth(curLastLineIndex) ?: 0F
            val curRemainedWidth = descView.width - curLastLineWidth

            // The whole text fits. Padding is added only when the last line leaves less room than
            // the label's width. A non-null relayoutContainer marks that padding is needed.
            if (!canScroll) {
                setScrollEnabled(false)

                // 行尾与按钮重合
                if (curRemainedWidth < descToggleView.width) {
                    // 展开后最后一行与“收起”重叠，在descContainer增加一些bottom padding
                    paddingBottom = descToggleView.height + bottomBtnPadding
                    relayoutContainer = {
                        descContainer.setPadding(0, 0, 0, paddingBottom)
                    }
                    logDebug("onToggleClick, prohibit scroll, should paddingBottom $paddingBottom")
                }
                logDebug("onToggleClick, prohibit scroll")
            } else {
                // Capped text scrolls, so padding for the label is always reserved below it.
                setScrollEnabled(true)

                // 需要滚动时，同样在descContainer增加一些bottom padding
                paddingBottom = descToggleView.height + bottomBtnPadding
                relayoutContainer = {
                    descContainer.setPadding(0, 0, 0, paddingBottom)
                }
                logDebug("onToggleClick, enable scroll, padding: $paddingBottom")
            }
        } else {
            // Collapsing turns off scrolling and clears the container's bottom padding.
            setScrollEnabled(false)

            descContainer.setPadding(0, 0, 0, 0)
            logDebug("onToggleClick -> collapsed, descTruncatedTextHeight[$truncatedTextHeight]")
        }

        // Shared by both animations. Clicks are blocked while animating so a toggle cannot start
        // mid-animation, and the listener removes itself when done.
        val animListener = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                descToggleContainer.isClickable = false
                descView.isClickable = false
            }

            override fun onAnimationEnd(animation: Animator) {
                // Collapse finishes by showing the truncated text; expand already set its text at
                // the start.
                if (!expand) {
                    setDescSafely(text)
                }
                descToggleContainer.isClickable = true
                descView.isClickable = true
                animation.removeListener(this)
            }
        }
        // Expand grows from truncatedTextHeight to expandedTextHeight in 300 ms, with a padding
        // animation from 0 played alongside when needed.
        if (expand) {
            val showAnimators = mutableListOf(
                ScrollAnimationHelper.createScrollAnimator(
                    descView,
                    truncatedTextHeight,
                    expandedTextHeight,
                    300,
                    animListener
                )
            )
            // The label is hidden while it switches to the fold string, then shown again after the
            // 300 ms animation.
            descToggleView.alpha = 0f
            descToggleView.setText(R.string.aos_fold)
            if (relayoutContainer != null && paddingBottom != 0) {
                val paddingAnimator = ScrollAnimationHelper.createPaddingAnimator(
                    descContainer, 0, paddingBottom, 300, null
                )
                showAnimators += paddingAnimator
            }
            ScrollAnimationHelper.playAnimators(showAnimators)
            descToggleView.postDelayed({
                descToggleView.alpha = 1f
            }, 300)
        } else {
            // Collapse shrinks from expandedTextHeight back to truncatedTextHeight in 300 ms, with
            // the same hide-and-restore of the label.
            val foldAnimators = mutableListOf(
                ScrollAnimationHelper.createScrollAnimator(
                    descView,
                    expandedTextHeight,
                    truncatedTextHeight,
                    300,
                    animListener
                )
            )

            descToggleView.alpha = 0f
            descToggleView.setText(R.string.aos_expand)

            val existingPaddingBottom = descContainer.paddingBottom

            // 只有初始有padding时，执行padding收起动画
            if (existingPaddingBottom != 0) {
                val paddingFoldAnimator = ScrollAnimationHelper.createPaddingAnimator(
                    descContainer, existingPaddingBottom, 0, 50, null
                )
                foldAnimators += paddingFoldAnimator
            }

            ScrollAnimationHelper.playAnimators(foldAnimators)
            descToggleView.postDelayed({
                descToggleView.alpha = 1f
            }, 300)
        }
    }

    /**
     * Scrolling and the last-line fade are turned on or off together. While scrolling, taps on the
     * text's blank areas are forwarded to the container.
     */
    private fun setScrollEnabled(enabled: Boolean) {
        if (enabled) {
            descView.setCanScroll(true)
            descView.lastLineFadeEnable = true

            // 点击DescView其它空白位置，将点击事件分发给descContainer
            descView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    descContainer.performClick()
                }
            })
        } else {
            descView.setCanScroll(false)
            descView.lastLineFadeEnable = false

            descView.setOnClickListener(null)
        }
    }

    /**
     * Computes the desc height when expanded, aligned to whole lines.
     */
    private fun computeExpandedHeight(): Int {
        // Half the screen height is the fallback for any estimate that cannot be trusted.
        val screenHeight = ScreenUtils2.getScreenHeight(context)
        val fallbackExpandedHeight = (0.5f * screenHeight).toInt()
        val singleLineHeight = descView.lineHeight
        if (singleLineHeight == 0) {
            return fallbackExpandedHeight
        }

        // Fixed 378 dp offset converted to pixels, used as the top reference for the estimate.
        val top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            378f, Resources.getSystem().displayMetrics).roundToInt()

        // A zero offset gives no usable span, so the result is capped at the smaller of the full
        // text height and half the screen.
        val descContainerY =
            if (top == 0) {
                logDebug("computeDescExpandedHeight error, top == 0, $fullTextHeight, $fallbackExpandedHeight")
                val fallbackResult = min(fullTextHeight, fallbackExpandedHeight)
                logDebug("computeDescExpandedHeight result: $fallbackResult")
                return fallbackResult
            } else {
                val location = IntArray(2)
                descView.getLocationOnScreen(location)
                location[1]
            }

        // Bottom edge of the text on screen; the distance from top gives the raw available height.
        val bottom = descContainerY + descView.height

        // bottom - top 有可能超过屏幕高度
        var approximateHeight = kotlin.math.abs(bottom - top)
        // Values above the screen height or below the collapsed height fall back to half the
        // screen, so the expanded view is never smaller than the collapsed one.
        if (approximateHeight > screenHeight) {
            logDebug("Oops, you got a super bigger approximateHeight[$approximateHeight]")
            approximateHeight = fallbackExpandedHeight
        }
        if (approximateHeight < truncatedTextHeight) {
            logDebug("Oops, you got a smaller approximateHeight[$approximateHeight] < descTruncatedTextHeight[$truncatedTextHeight], halfScreen: $fallbackExpandedHeight")
            approximateHeight = fallbackExpandedHeight
        }
        // Height of one line including extra spacing.
        val lessFiveDP = singleLineHeight + descView.lineSpacingExtra
        // Rounds down to whole lines, then subtracts half a line (rounded) and one more line. For
        // example, 905 px with 50 px lines gives 18 lines = 900, then 900 - 25 - 50 = 825.
        val preciseHeight = ((approximateHeight / lessFiveDP).toInt() * lessFiveDP)
            .toFloat() - (lessFiveDP / 2f).roundToInt() - lessFiveDP
        // If all the text fits, the exact full height is returned, which tells toggleDesc that no
        // scrolling is needed.
        if (fullTextHeight != 0 && preciseHeight > fullTextHeight) {
            return fullTextHeight
        }

        logDebug("computeDescExpandedHeight: bottom[$bottom] - top[$top], approximateHeight[$approximateHeight], lineHeightWithLineGap: $lessFiveDP, preciseHeight[${preciseHeight}]")

        val result = preciseHeight.roundToInt()
        logDebug("computeDescExpandedHeight result: $result")
        return result
    }

    /**
     * Clears the text and all measured and toggle state, so the next description is measured from
     * scratch and its first click expands.
     */
    private fun resetFields() {
        setDescSafely("")
        layoutDone = false
        maxLines = 2
        canScroll = false
        expanded = false
        fullText = null
        fullTextHeight = 0
        truncatedText = null
        truncatedTextHeight = 0
        savedScrollOffset = 0
        descToggleContainer.setTag(toggleTagKey, null)
        pendingReset = false
        lineCount = 0
        lastMeasuredHeight = 0
        lastTouchX = 0F
        lastTouchY = 0F
        lastScrollY = 0F
    }

    /**
     * Despite its name, this makes the toggle container and label visible. It marks layoutDone and
     * asks the root to lay out again. The parameters are not read.
     */
    private fun hideToggle(eclipsedText: CharSequence, allText: SpannableStringBuilder, scrollToBottom: Boolean) {
        layoutDone = true
        ViewVisibilityUtils.visible(descToggleContainer)
        ViewVisibilityUtils.visible(descToggleView)
        rootContainer.requestLayout()
    }

    /**
     * 截断后按实际排版重新调整省略位置，使截断文本加上 ... 和按钮后仍能显示在 maxLines 行内
     */
    private fun truncateToLines(
        descView: TextView,
        maxLines: Int,
        rawText: CharSequence,
        expectWidthForTail: Int,
        endCharIndex: Int,
        remainedWidth: Float,
        eclipsedText: CharSequence
    ): SpannableStringBuilder {
        // Starts from the rough cut. It is returned unchanged when the layout is missing or the
        // line count is below maxLines.
        var newEclipsedText: CharSequence = eclipsedText
        var result = SpannableStringBuilder(newEclipsedText)
        // Line count after the rough cut has been set on the view.
        val curLineCount = descView.lineCount
        val layout = descView.layout
        if (layout == null) {
            logDebug("error descView.layout == null")
        } else if (curLineCount == maxLines) {
            // Exactly maxLines lines. It estimates the average character width on the last line
            // and moves the cut by the number of characters the slack or shortfall equals.
            val textViewWidth = descView.width.toFloat()
            val curLastLineIndex = maxLines - 1
            val curRemainedWidth =
                textViewWidth - layout.getLineWidth(curLastLineIndex)

            val curLastLineEnd = layout.getLineEnd(curLastLineIndex)
            val curLastLineStart = layout.getLineStart(curLastLineIndex)
            val curLastLineWidth = layout.getLineWidth(curLastLineIndex)
            // 最后一行已显示内容的长度小于添加 ... 之后的预留宽度，需要将最后一行末尾已显示的部分字符截去
            // 根据所需截取的宽度，估算出需要截取的字符长度

            val approximateFontWidth = curLastLineWidth / (curLastLineEnd - curLastLineStart)
            // A positive value means extra free space, so characters can be added back; a negative
            // value means more must be cut.
            val widthDiff = curRemainedWidth - expectWidthForTail
            val fontsDiff = widthDiff / approximateFontWidth
            // For example, a 700 px last line holding 20 characters gives 35 px each; 300 px free
            // minus a 120 px tail leaves 180 px, so 5 characters are added.
            val newEclipseIndex = endCharIndex + fontsDiff.toInt()

            logDebug("after truncate, curRemainedWidth[$curRemainedWidth], widthDiff[$widthDiff], fontsDiff[$fontsDiff], newEclipseIndex[$newEclipseIndex], curLastLineEnd[$curLastLineEnd], curLastLineStart[$curLastLineStart], curLastLineWidth[$curLastLineWidth], approximateFontWidth[$approximateFontWidth]")

            // The change is applied only when the reflow changed the free width, the new cut falls
            // strictly inside the last line, and the difference exceeds one character.
            if (curRemainedWidth != remainedWidth
                && newEclipseIndex < curLastLineEnd
                && newEclipseIndex > curLastLineStart
            ) {
                if (kotlin.math.abs(widthDiff) > approximateFontWidth) {
                    // When growing across a newline in the raw text, the current cut is kept as
                    // is; otherwise a fresh prefix is taken from the raw text.
                    val originEclipsedText =
                        if (fontsDiff.toInt() > 0 && rawText.substringSafely(endCharIndex - 1, newEclipseIndex).toString().contains("\n")) {
                            // 防止 rawText 中文案部分定义了 newline, 避免重复添加\n
                            eclipsedText
                        } else {
                            rawText.substringSafely(0, newEclipseIndex).removeSuffix("\n")
                        }

                    val newEclipsedText0: CharSequence = originEclipsedText
                    logDebug("newEclipsedText[${newEclipsedText0}]")

                    if (!TextUtils.equals(newEclipsedText0, newEclipsedText)) {
                        newEclipsedText = newEclipsedText0
                        result = SpannableStringBuilder(newEclipsedText)
                        setDescSafely(result)
                    }
                }
            }

        } else if (curLineCount > maxLines) {
            // 循环重新调整排版，最多 4 次
            val textViewWidth = descView.width
            // Still more lines than maxLines. Up to 4 passes re-measure the last visible line and
            // cut it back until the tail fits.
            logDebug("after truncate, lineCount[${descView.lineCount}] > maxLines[$maxLines]! textViewWidth[$textViewWidth], expectWidth[$expectWidthForTail]")
            var text0 = newEclipsedText
            for (i in 0 until 4) {
                // Stops once the text has fewer lines than the limit.
                if (descView.layout.lineCount < maxLines) {
                    break
                }
                val curLastLineIndex = maxLines - 1
                val curLastLineEnd = descView.layout.getLineEnd(curLastLineIndex)
                val curLastLineStart = descView.layout.getLineStart(curLastLineIndex)
                val curLastLineWidth = descView.layout.getLineWidth(curLastLineIndex)
                val curRemainedWidth =
                    textViewWidth - curLastLineWidth
                // The +1 in the denominator avoids dividing by zero for an empty line.
                val approximateFontWidth =
                    curLastLineWidth / (curLastLineEnd - curLastLineStart + 1)
                val widthDiff = curRemainedWidth - expectWidthForTail
                // A cut is needed when there is overflow, a shortfall, or less than one character
                // of slack after the tail.
                if (descView.layout.lineCount > maxLines || widthDiff < 0 || widthDiff < approximateFontWidth) {
                    val fontsDiff = kotlin.math.abs(widthDiff) / approximateFontWidth
                    // Cuts back from the last line's end by as many characters as the width
                    // difference equals.
                    var newEclipseIndex = curLastLineEnd - fontsDiff.roundToInt()
                    // With maxLines of 2, this is the first line.
                    val curSecondLastLineIndex = maxLines - 2
                    if (curSecondLastLineIndex >= 0) {
                        val secondLastLineEnd = descView.layout.getLineEnd(curSecondLastLineIndex)
                        // newEclipseIndex 有可能已小于最后两行分界点的索引，此时应改为第二行的 endCharIndex
                        if (newEclipseIndex < secondLastLineEnd) {
                            // If the cut falls on an earlier line, it ends at that line's end
                            // instead, provided that line has at least one character of room for
                            // the tail.
                            val secondLastLineWidthDiff = textViewWidth - descView.layout.getLineWidth(curSecondLastLineIndex) - expectWidthForTail
                            if (secondLastLineWidthDiff >= approximateFontWidth) {
                                logDebug("!!!re-eclipse [$i]，newEclipseIndex[$newEclipseIndex] < secondLastLineEnd[$secondLastLineEnd], secondLastLineWidthDiff[$secondLastLineWidthDiff] >= approximateFontWidth[$approximateFontWidth], change newEclipseIndex from[$newEclipseIndex] to [$secondLastLineEnd]")
                                newEclipseIndex = secondLastLineEnd
                            }
                        }
                    }
                    // Trailing newlines are dropped so the ellipsis does not start a new line.
                    text0 = text0.substringSafely(0, newEclipseIndex).removeSuffix("\n")
                    logDebug("re-eclipse [$i], curLastLineWidth[$curLastLineWidth], curRemainedWidth[$curRemainedWidth], widthDiff: [$widthDiff], approximateFontWidth[$approximateFontWidth], curLastLineEnd[$curLastLineEnd], curLastLineStart[$curLastLineStart], fontsDiff[$fontsDiff], newEclipseIndex[$newEclipseIndex], newEclipsedText[$text0]")
                } else {
                    break
                }

                // Stops when the cut gives back the input text; otherwise it sets the shorter text
                // so the next pass sees the new layout.
                if (TextUtils.equals(text0, eclipsedText)) {
                    break
                } else {
                    result = SpannableStringBuilder(text0)
                    setDescSafely(result)
                }
            }
        }

        return result
    }

    /**
     * Link and mention handling is on only while expanded; the collapsed view uses the default
     * movement. IndexOutOfBoundsException is swallowed.
     */
    private fun setLinkMovement(enable: Boolean) {
        try {
            descView.movementMethod =
                if (enable) MentionMovementHolder.movement else DefaultMovement.getInstance() as MovementMethod?
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    /**
     * Exceptions from setting text are swallowed, so on failure the previous text stays shown.
     */
    private fun setDescSafely(text: CharSequence) {
        try {
            descView.text = text
            logDebug("setDescSafely, directly")
        } catch (e: Exception) {
        }
    }

    /**
     * @param textView TextView
     * @param fullText full desc text
     * @param end line end index
     * @param getLength line chars length
     * @param truncateWidth width the truncated chars must cover
     * @return number of chars to truncate
     */
    private fun computeTruncateLength(
        textView: TextView,
        fullText: CharSequence,
        end: Int,
        getLength: Int,
        truncateWidth: Int
    ): Int {
        // Grows the cut one character at a time from 3, measuring the last characters before end,
        // until their width reaches truncateWidth or the count reaches the line length. The result
        // is never below 3.
        logDebug("getTruncateTextLength, fullText:[$fullText], moreWidth:[$truncateWidth], lastLineLength:[$getLength], endCharIndexOfLastLine:[$end]")
        var truncateLength = 3

        var truncatedText = ""
        try {
            var start = end - truncateLength
            truncatedText = fullText.substringSafely(start, end).toString()
            var truncatedTextWidth = textView.paint.measureText(truncatedText)
            while (truncateLength < getLength) {
                logDebug("getTruncateTextLength loop, truncatedTextWidth: $truncatedTextWidth")
                if (truncatedTextWidth < truncateWidth) {
                    truncateLength++
                    start = end - truncateLength
                    truncatedText = fullText.substringSafely(start, end).toString()
                    truncatedTextWidth = textView.paint.measureText(truncatedText)
                } else {
                    break
                }
            }
        } catch (error: Exception) {
            logDebug(error.toString())
        }
        logDebug("getTruncateTextLength: truncatedText:[$truncatedText], truncateTextLength:$truncateLength")
        return truncateLength
    }

    /**
     * Width in pixels needed after the cut: the measured ellipsis string plus the toggle label's
     * width.
     */
    private fun computeToggleWidth(textView: TextView, toggleText: String): Int {
        val textWidth = textView.paint.measureText("... ${toggleText.length}").roundToInt()
        val buttonWidth = descToggleView.width.toInt()
        return textWidth + buttonWidth
    }

    /**
     * debugEnabled is a constant false, so these messages go to Logcat only if it is changed.
     */
    private fun logDebug(message: String) {
        if (debugEnabled) {
            Log.d(logTag, message)
        }
    }
}
