/*
 * Shows a feed item's description cut to a few lines, with a toggle that animates between the cut
 * text and the full text. Each new description arrives through a model observer. Binding it
 * registers a one-shot pre-draw listener, so calculateDescLayout runs only once the TextView has a
 * layout. That pass chooses a line limit from how much of the screen the block covers, then trims
 * the text so "..." and the toggle fit on the last kept line. The full and trimmed texts are kept
 * in fullText and eclipsedText, and toggleDesc swaps between them, animating height and padding
 * and posting the new state to the model. Relayout events clear this state before the next item.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.desc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnPreDrawListener
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.desc.DefaultMovement
import com.bytedance.awemeopen.apps.framework.feed.desc.DescTextChecker
import com.bytedance.awemeopen.apps.framework.feed.desc.DescriptionHelper
import com.bytedance.awemeopen.apps.framework.feed.desc.MentionMovementHolder
import com.bytedance.awemeopen.apps.framework.feed.desc.MentionTextView
import com.bytedance.awemeopen.apps.framework.feed.desc.ScrollAnimationHelper
import com.bytedance.awemeopen.apps.framework.feed.desc.ScrollMentionTextView
import com.bytedance.awemeopen.apps.framework.feed.desc.substringSafely
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationConfig
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * These fields are written from view callbacks and posted runnables, all running on the view's
 * thread.
 */
class DescElementView(context: Context, event: DescEvents, model: DescViewState) :
  ElementRenderer<DescEvents, DescViewState>(context, event, model) {

  /**
   * Gates every logDebug call; nothing in this class sets it, so logging stays off unless this
   * initializer changes.
   */
  private var debugLogEnabled = false

  private lateinit var rootContainer: ViewGroup

  private lateinit var descContainer: ViewGroup

  private lateinit var descView: ScrollMentionTextView

  private lateinit var descToggleContainer: ViewGroup

  private lateinit var descToggleView: TextView

  /**
   * Set by hideToggle once a trimmed text is in place, and reset only by clearDescState; while
   * set, the short-text branch of calculateDescLayout no longer removes the toggle.
   */
  private var descFinalized = false
  private var expandInProgress = false
  /**
   * Line count read from the layout in calculateDescLayout, or the chosen limit when the layout
   * reports zero lines.
   */
  private var displayedLines = 0
  private var extraPadding = 0
  private var leftCoverRate = 0f
  private var titleCoverRate = 0f
  private var scrollOffset = 0f

  /**
   * Height of every line of the untrimmed text from computeFullTextHeight; 0 until measured.
   * toggleDesc compares it with the expanded height to decide on scrolling.
   */
  private var descFullTextHeight = 0

  /**
   * Height of getMaxDescLines lines, computed once; clearDescState does not reset it, so it keeps
   * its first value for this view's lifetime.
   */
  private var expectDescHeight = 0

  /**
   * Target height of the expand animation and start height of the fold animation.
   */
  private var descExpandTextHeight = 0

  /**
   * Collapsed height, read after the trimmed text is laid out and capped at expectDescHeight.
   */
  private var descTruncatedTextHeight = 0

  /**
   * Line limit chosen for the collapsed state; clearDescState restores the default of 4.
   */
  private var collapsedMaxLines = 4

  /**
   * True when the expanded box is shorter or taller than the full text, so the text must scroll
   * inside it.
   */
  private var needsScroll = false

  /**
   * Current state; toggleDesc returns early when asked for the state it is already in.
   */
  private var expanded = false

  /**
   * Cached expanded height; 0 means the next expand measures it again.
   */
  private var computedExpandedHeight = 0

  /**
   * Both stay null until calculateDescLayout runs, and eclipsedText is set only when the text was
   * trimmed; clicks and model requests do nothing while the text they need is null.
   */
  private var fullText: SpannableStringBuilder? = null
  private var eclipsedText: SpannableStringBuilder? = null

  /**
   * Key of a tag on the toggle container that stores the last requested expand state as a Boolean;
   * a missing tag counts as collapsed.
   */
  private val expandTagId = R.id.aos_common_feed_desc_expand

  private var resetCounter = 0

  /**
   * attachToRoot is false, so the parent's layout params are used for inflation but adding the
   * view is left to the caller.
   */
  override fun createView(parentView: ViewGroup): View {
    return LayoutInflater.from(context).inflate(R.layout.aos_common_feed_layout_video_desc_long,
        parentView, false)
  }

  /**
   * Every lateinit view field is assigned here, so no other method may run before this.
   */
  override fun onViewCreated() {
    rootContainer = rootView.findViewById(R.id.desc_container_fl)
    descContainer = rootView.findViewById(R.id.description_ll)
    descView = rootView.findViewById(R.id.desc)
    descToggleContainer = rootView.findViewById(R.id.container_toggle)

    descToggleView = rootView.findViewById(R.id.tv_toggle)

    descToggleContainer.setOnClickListener(object : DebounceClickListener(500) {
      override fun onThrottledClick(v: View) {
        if (fullText != null && eclipsedText != null) {
          // With no tag yet the value defaults to false, so the first click expands. Expanding
          // notifies event.collapse() before switching to fullText; folding switches to
          // eclipsedText without notifying.
          val willExpand = (descToggleContainer.getTag(expandTagId) ?: false) == false
          if (willExpand) {
            event.collapse()
            toggleDesc(fullText!!, willExpand)
          } else {
            toggleDesc(eclipsedText!!, willExpand)
          }
        }
      }

    })

    // Clears the cached expanded height before folding, so the next expand measures against the
    // view's current position.
    model.observeExpand {
      if (eclipsedText != null) {
        computedExpandedHeight = 0
        toggleDesc(eclipsedText!!, false)
      }
    }

    // Removing pending pre-draw listeners keeps a measuring pass queued for the old text from
    // running on new content.
    model.observeRelayout {
      clearDescState()
      removeAllPreDrawListeners()
    }

    // Puts the view back into a plain collapsed state before new text is measured: toggle labelled
    // as expand, line limits reset, no scroll, wrap-content height and zero bottom padding.
    model.observeDesc { descBean ->
      ViewVisibilityUtils.invisible(descToggleContainer)
      ViewVisibilityUtils.invisible(descToggleView)
      descToggleView.text = context.getString(R.string.aos_expand)

      descView.maxLines = DescriptionHelper.getMaxDescLines()
      descView.minLines = 0

      // Order matters: the text is set, hashtags are bound to it, then applyDescStyle queues the
      // measuring pass that reads this final text.
      setDescSafely(descBean.desc)
      DescriptionHelper.bindHashTags(descBean.textExtraList, descView as MentionTextView)
      applyDescStyle()

      descToggleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

      // A scroll offset left from an earlier expanded state would otherwise shift the new text.
      if (descView.scrollY != 0) {
        val prevScrollY = descView.scrollY
        descView.scrollTo(0, 0)
        logDebug("should reset last scroll status, $prevScrollY")
      }
      descView.setCanScroll(false)

      // Wrap-content height and zero bottom padding let the measuring pass see the natural height
      // of the text instead of sizes left by an earlier expand.
      val descViewParams = descView.layoutParams
      descViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
      descView.layoutParams = descViewParams
      descView.setPadding(descView.paddingLeft, descView.paddingTop, descView.paddingRight, 0)
      descContainer.setPadding(0, 0, 0, 0)

      // The line breaks that calculateDescLayout reads depend on this width, so it is fixed before
      // layout.
      descView.setWidth(ScreenUtils2.getScreenWidth(context))
      // A negative y would start the text above its container, so it is clamped to 0.
      if (descView.y < 0f) {
        logDebug("asyncConfigView: descView.y: ${descView.y}")
        descView.y = 0f
      }
    }

    // Expands to fullText and then calls event.expand(); does nothing before fullText exists.
    model.observeCollapse {
      if (fullText != null) {
        toggleDesc(fullText!!, true)
        event.expand()
      }
    }
  }

  /**
   * Span color follows the current text color, the collapsed movement method is restored, and any
   * pending listeners are replaced by one reflowListener, so exactly one measuring pass is queued
   * for this text.
   */
  private fun applyDescStyle() {
    descView.setSpanColor(descView.currentTextColor)
    descView.setSpanStyle(1)
    rootContainer.invalidate()

    updateMovementMethod(false)
    removeAllPreDrawListeners()
    addPreDrawListener(reflowListener)
  }

  /**
   * Tracks the listeners this class added, so all of them can be removed from the view tree
   * observer at once.
   */
  private val preDrawListeners = mutableListOf<OnPreDrawListener>()

  private fun removeAllPreDrawListeners() {
    preDrawListeners.forEach {
      descView.viewTreeObserver.removeOnPreDrawListener(it)
    }
    preDrawListeners.clear()
  }

  private fun addPreDrawListener(listener: OnPreDrawListener) {
    preDrawListeners.add(listener)
    descView.viewTreeObserver.addOnPreDrawListener(listener)
  }

  private fun removePreDrawListener(listener: OnPreDrawListener) {
    preDrawListeners.remove(listener)
    descView.viewTreeObserver.removeOnPreDrawListener(listener)
  }

  /**
   * Removes itself first, so each registration measures once; returning true lets the current
   * frame draw.
   */
  private val reflowListener: OnPreDrawListener = object : OnPreDrawListener {
    override fun onPreDraw(): Boolean {
      removePreDrawListener(this)
      calculateDescLayout()
      return true
    }
  }

  private val logTag = "DescElementView"

  /**
   * Runs after layout for each bound text. It measures heights, picks the line limit, and when the
   * text has more lines than that limit, finds a cut point on the last kept line. It then sets the
   * trimmed text, refines it with truncateToLines, appends "..." and shows the toggle. Otherwise
   * it only stores fullText and removes the toggle.
   */
  private fun calculateDescLayout() {
    val withOutDescHeight = model.withOutDescHeight()
    val userNameHeight = model.userNameHeight()
    val maxLines = DescriptionHelper.getMaxDescLines()
    val endTextLength = DescriptionHelper.getShowFullDescText(context).length
    // Length of the show-full text plus one, used as a backward step from the end of the last kept
    // line.
    val minStartPos: Int = endTextLength + 1
    val fillText = descView.text
    val descLayout = descView.layout

    if (descLayout != null) {
      descFullTextHeight = computeFullTextHeight(descView, descLayout.lineCount)
      logDebug("desc lineCount = ${descLayout.lineCount}, " +
              "descFullTextHeight = $descFullTextHeight")
    }

    if (expectDescHeight == 0) {
      expectDescHeight = computeFullTextHeight(descView, maxLines)
    }

    val screenHeight = ScreenUtils2.getScreenHeight(context)
    // Uses the capped height when the text reaches the limit, otherwise the real height. Example:
    // screen 2000, withOutDescHeight 600, descHeight 400 gives leftCoverHeight 1000 and a rate of
    // 0.5; userNameHeight 100 and bottom margin 20 give titleMaxBottom 520 and a title rate of
    // 0.52.
    val descHeight = if (descView.lineCount >= maxLines) expectDescHeight else descFullTextHeight
    val leftCoverHeight: Int = withOutDescHeight + descHeight
    val titleMaxBottom = userNameHeight + descHeight + (rootContainer.layoutParams as LinearLayout.LayoutParams).bottomMargin
    val leftCoverRate = leftCoverHeight * 1.0 / screenHeight
    val titleCoverRate = titleMaxBottom * 1.0 / leftCoverHeight

    var newMaxLines = maxLines

    // Equivalent to leftCoverRate >= leftInvokeDescThreshold or titleCoverRate >
    // descCollapseThreshold; either one switches to the shorter descCollapseMaxLine limit.
    if ((leftCoverRate < InformationConfig.leftInvokeDescThreshold && titleCoverRate > InformationConfig.descCollapseThreshold)
      || leftCoverRate >= InformationConfig.leftInvokeDescThreshold ) {
      newMaxLines = InformationConfig.descCollapseMaxLine
    }

    logDebug(
      "calculate rate, expectDescHeight = $descHeight, leftCoverHeight = $leftCoverHeight," +
        "userNameHeight = $userNameHeight " +
        "leftCoverRate = $leftCoverRate, titleCoverRate = $titleCoverRate, maxLines = $newMaxLines" +
        "descFullTextHeight = $descFullTextHeight, this = ${hashCode()}"
    )

    // A zero line count (layout not ready) is treated as equal to the limit, which never exceeds
    // it, so no trimming happens.
    displayedLines = if (descView.lineCount == 0) newMaxLines else descView.lineCount

    logDebug("onPreDraw, maxLines: $newMaxLines, lineCount is ${descView.lineCount} " +
      ",content is ${descView.text}, height = $descFullTextHeight")

    if (displayedLines > newMaxLines) {
      collapsedMaxLines = newMaxLines
      val lastLineIndex = newMaxLines - 1
      // A failing getLineWidth or a missing layout gives 0, which counts the whole view width as
      // free space.
      val curLastLineWidth = descLayout?.runCatching { this.getLineWidth(lastLineIndex) }?.getOrDefault(0F) ?: 0F
      val endCharIndexOfLastLine = descLayout?.getLineEnd(lastLineIndex) ?: 0
      val startCharIndexOfLastLine = descLayout?.getLineStart(lastLineIndex) ?: 0
      val lengthOfLastLine = endCharIndexOfLastLine - startCharIndexOfLastLine
      if (descLayout != null) {
        logDebug(
          "onPreDraw endCharIndexOfLastLine: $endCharIndexOfLastLine, " +
            "lengthOfLastLine: $lengthOfLastLine, text.length: ${descView.text.length}"
        )
      }
      // Cut candidate is the end of the last kept line; without a layout it falls back to half the
      // text length.
      var eclipseIndex = if (endCharIndexOfLastLine == 0) {
        fillText.length / 2
      } else {
        endCharIndexOfLastLine
      }
      // remainedWidth is the free space after the last kept line; expectWidthForTail is what "..."
      // and the toggle need. When the tail fits, the cut stays at the line end.
      val remainedWidth = descView.width - curLastLineWidth
      val expectWidthForTail = getToggleTextWidth(descView)

      if (remainedWidth >= expectWidthForTail) {  //最后一行容得下，直接收起
        logDebug("get eclipsedText, remainedWidth[$remainedWidth] >= expectWidthForTail[$expectWidthForTail]")
      } else if (eclipseIndex < minStartPos ||
        eclipseIndex - minStartPos + 2 > fillText.length ||
        !DescTextChecker.check(fillText.subSequence(
            eclipseIndex - minStartPos,
          eclipseIndex - minStartPos + 2
        ).toString())
      ) {  // 直接裁剪到最后一行的最后一个字符
        // Taken when the cut is too close to the start to step back by minStartPos, when the
        // two-char window there is out of range, or when DescTextChecker rejects it. Example: tail
        // needs 120 px and 50 are free, so moreWidth is 70 and characters are dropped until they
        // free at least 70 px.
        val truncatedLength = getTruncateTextLength(
          descView, fillText, eclipseIndex,
          lengthOfLastLine, expectWidthForTail - remainedWidth.toInt()
        )
        eclipseIndex -= truncatedLength
        logDebug("onPreDraw get eclipsedText, truncatedLength: $truncatedLength, end: $eclipseIndex")

        eclipseIndex = max(0, eclipseIndex)
      } else {    // 有原始的全量字符串，先裁剪到全量的字符串的最后一个字符，然后动态裁剪
        // Steps back by minStartPos; with a show-full text of length 4 and a line ending at 80,
        // the cut becomes 75.
        eclipseIndex = max(0, eclipseIndex - minStartPos)
        logDebug("onPreDraw get eclipsedText, endTextLength: $endTextLength, end: $eclipseIndex")
      }
      // A trailing newline is dropped so "..." stays on the same line; truncateToLines reads
      // descView's layout after this text is set.
      val eclipsedText: CharSequence = fillText.substringSafely(0, eclipseIndex).removeSuffix("\n")
      setDescSafely(eclipsedText)
      logDebug("onPreDraw eclipsedText: $eclipsedText")

      // fillText was read before the text was replaced, so it still holds the whole description.
      fullText = SpannableStringBuilder(SpannableString.valueOf(fillText))

      val finalSpanned =
        truncateToLines(descView, newMaxLines, fillText, expectWidthForTail, eclipseIndex, remainedWidth, eclipsedText).append("...")

      logDebug("onPreDraw eclipsedText finally: $finalSpanned")

      setDescSafely(finalSpanned)

      // hideToggle marks the description finalized, makes the toggle visible and requests a
      // layout.
      hideToggle(finalSpanned, fullText!!)

      this.eclipsedText = finalSpanned

      // Read after the next layout pass and capped at expectDescHeight; toggleDesc uses it as the
      // collapsed height.
      descView.post {
        descTruncatedTextHeight = minOf(descView.height, expectDescHeight)
      }

    } else if (!descFinalized) {
      // Short text needs no toggle; this branch is skipped once finalized, so a later pass does
      // not remove the toggle shown for trimmed text.
      ViewVisibilityUtils.gone(descToggleContainer)
      ViewVisibilityUtils.gone(descToggleView)

      fullText = SpannableStringBuilder(SpannableString.valueOf(fillText))
    }

  }

  /**
   * Restores every field to its initial value except expectDescHeight; clearing the tag makes the
   * next click expand.
   */
  private fun clearDescState() {
    setDescSafely("")
    descFinalized = false
    collapsedMaxLines = 4
    needsScroll = false
    expanded = false
    computedExpandedHeight = 0
    fullText = null
    descFullTextHeight = 0
    eclipsedText = null
    descTruncatedTextHeight = 0
    resetCounter = 0
    descToggleContainer.setTag(expandTagId, null)
    expandInProgress = false
    displayedLines = 0
    extraPadding = 0
    leftCoverRate = 0f
    titleCoverRate = 0f
    scrollOffset = 0f
  }

  /**
   * Does nothing when the toggle is not visible (the text was never trimmed) or when already in
   * the target state. Otherwise it records the state, swaps the text, resets scroll, picks the
   * movement method and target height, decides on scrolling and padding, runs the animations and
   * posts the state.
   */
  private fun toggleDesc(targetText: SpannableStringBuilder, targetExpand: Boolean, animation: Boolean = true) {
    if (descToggleContainer.visibility != View.VISIBLE) {
      return
    }
    if (expanded == targetExpand) return

    expanded = targetExpand

    descToggleContainer.setTag(expandTagId, targetExpand)
    if (!targetExpand && animation) {
      // Folding with animation swaps the text after 250 ms, and again at animation end, so the
      // full text stays visible while the box shrinks.
      descView.postDelayed({
        setDescSafely(targetText)
      }, 250)
    } else {
      setDescSafely(targetText)
    }

    descView.scrollTo(0, 0)

    updateMovementMethod(targetExpand)

    // Expanded height is computed once and cached; folding targets the measured collapsed height.
    val tryHeight = if (targetExpand) {
      if (computedExpandedHeight == 0) {
        computedExpandedHeight = computeExpandedHeight()
      }
      computedExpandedHeight
    } else {
      descTruncatedTextHeight
    }

    // Example: when computeExpandedHeight clamps to 825 px but the full text needs 1200, the text
    // scrolls; when it returns the full height, all of it fits.
    needsScroll = targetExpand && tryHeight != descFullTextHeight
    var padding = 0
    var addPaddingAction: (() -> Unit)? = null

    if (targetExpand) {
      descExpandTextHeight = tryHeight

      logDebug("onToggleClick -> expand, descComputedExpandedHeight[$computedExpandedHeight], " +
        "descFullTextHeight[$descFullTextHeight], " +
        "descExpandTextHeight[$descExpandTextHeight], " +
        "descTruncatedTextHeight[$descTruncatedTextHeight], " +
        "descFinalHeight[$tryHeight]")

      val expandLines = descView.lineCount
      // Free width after the last expanded line; when it is less than the toggle width plus 24dp,
      // a bottom padding of the toggle height plus 4dp gives the toggle room below the text.
      val expandLastLineWidth = descView.width - (descView.layout?.getLineWidth(expandLines - 1) ?: 0f)
      if (!needsScroll) {
        setScrollable(false)

        if (expandLastLineWidth < descToggleView.width +
          TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).roundToInt()) {
          padding = descToggleView.height +
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt()
          addPaddingAction = {
            descContainer.setPadding(0, 0, 0, padding)
          }
          logDebug("onToggleClick, prohibit scroll, should paddingBottom $padding")
        }

        logDebug("onToggleClick, prohibit scroll")
      } else {
        // A scrolling box always gets the bottom padding for the toggle.
        setScrollable(true)
        padding = descToggleView.height +
          TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt()
        addPaddingAction = {
          descContainer.setPadding(0, 0, 0, padding)
        }
        logDebug("onToggleClick, enable scroll, padding: $padding")
      }
    } else {
      setScrollable(false)

      // Folding removes the container padding at once.
      descContainer.setPadding(0, 0, 0, 0)
      logDebug("onToggleClick -> collapsed, descTruncatedTextHeight[$descTruncatedTextHeight]")
    }

    // Disables clicks on the toggle and the text during the animation and restores them at the
    // end; folding sets the trimmed text again at the end. The listener removes itself after one
    // run.
    val listener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        descToggleContainer.isClickable = false
        descView.isClickable = false
      }

      override fun onAnimationEnd(animation: Animator) {
        if (!targetExpand) {
          setDescSafely(targetText)
        }
        descToggleContainer.isClickable = true
        descView.isClickable = true
        animation.removeListener(this)
      }
    }

    if (targetExpand) {
      // Height animates from collapsed to expanded over 300 ms, joined by a 0-to-padding animator
      // when padding was chosen; the toggle is made transparent, relabelled as fold and shown
      // again after 300 ms.
      val animators = mutableListOf<Animator>(
        ScrollAnimationHelper.createScrollAnimator(
          descView, descTruncatedTextHeight, descExpandTextHeight, duration = 300, listener)
      )
      descToggleView.alpha = 0f
      descToggleView.setText(R.string.aos_fold)
      if (addPaddingAction != null && padding != 0) {
        animators += ScrollAnimationHelper.createPaddingAnimator(descContainer, 0, padding, 300, null)
      }
      ScrollAnimationHelper.playAnimators(animators)

      descToggleView.postDelayed({ descToggleView.alpha = 1f }, 300)
    } else {
      // Mirrors the expand path with the heights reversed; a leftover padding is animated back to
      // 0 over 50 ms.
      val animators = mutableListOf<Animator>(
        ScrollAnimationHelper.createScrollAnimator(
          descView, descExpandTextHeight, descTruncatedTextHeight,
          duration = 300, listener)
      )
      descToggleView.alpha = 0f
      descToggleView.setText(R.string.aos_expand)
      val oldPadding = descContainer.paddingBottom
      if (oldPadding != 0) {
        animators += ScrollAnimationHelper.createPaddingAnimator(descContainer, oldPadding, 0, 50, null)
      }
      ScrollAnimationHelper.playAnimators(animators)

      descToggleView.postDelayed({ descToggleView.alpha = 1f }, 300)
    }

    // Reports the final state so model observers stay in step with the view.
    model.postExpandState(expanded)
  }

  /**
   * When scrollable, the last line fades and taps on the text are forwarded to descContainer's
   * click handling; otherwise both are turned off.
   */
  private fun setScrollable(canScroll: Boolean) {
    if (canScroll) {
      descView.setCanScroll(true)
      descView.lastLineFadeEnable = true
      descView.setOnClickListener {
        descContainer.performClick()
      }
    } else {
      descView.setCanScroll(false)
      descView.lastLineFadeEnable = false
      descView.setOnClickListener(null)
    }
  }

  /**
   * Falls back to half the screen when line height is 0, and to the smaller of the full height and
   * half the screen when the model gives no top. Otherwise it takes the distance from descView's
   * bottom on screen to that top, replaces it with half the screen when it exceeds the window or
   * is below the collapsed height, then rounds down to whole lines and subtracts one and a half
   * lines.
   */
  private fun computeExpandedHeight(): Int {
    val windowHeight = ScreenUtils2.getScreenHeight(context)
    val halfScreen = (windowHeight * 0.5f).toInt()
    val lineHeight = descView.lineHeight
    if (lineHeight == 0) return halfScreen

    val top = model.descExpandTopY()
    val result: Int
    if (top == 0) {
      result = min(descFullTextHeight, halfScreen)
      logDebug("computeDescExpandedHeight error, top == 0, $descFullTextHeight, $halfScreen")
    } else {
      val location = intArrayOf(0, 0)
      descView.getLocationOnScreen(location)
      val bottom = location[1] + descView.height
      var approximateHeight = abs(bottom - top)
      if (approximateHeight > windowHeight) {
        logDebug("Oops, you got a super bigger approximateHeight[$approximateHeight]")
        approximateHeight = halfScreen
      }
      if (approximateHeight < descTruncatedTextHeight) {
        logDebug("Oops, you got a smaller approximateHeight[$approximateHeight] " +
          "< descTruncatedTextHeight[$descTruncatedTextHeight], halfScreen: $halfScreen")
        approximateHeight = halfScreen
      }
      // Float step of one line plus spacing, despite the Int-style name.
      val lineHeightInt = lineHeight + descView.lineSpacingExtra
      // Example: distance 900 with a 50 px step gives 18 × 50 − 25 − 50 = 825.
      val preciseHeight =
        (approximateHeight / lineHeightInt).toInt() * lineHeightInt - (lineHeightInt / 2f).roundToInt() - lineHeightInt
      // A full text shorter than the computed box is returned as is, so expanding shows it all
      // without scrolling.
      if (descFullTextHeight != 0 && descFullTextHeight < preciseHeight) {
        return descFullTextHeight
      } else {
        logDebug("computeDescExpandedHeight: bottom[$bottom] - top[$top]," +
          " approximateHeight[$approximateHeight], lineHeightWithLineGap: $lineHeightInt," +
          " preciseHeight[$preciseHeight]")
        result = preciseHeight.roundToInt()
      }
    }

    logDebug("computeDescExpandedHeight result: $result")
    return result
  }

  private fun hideToggle(finalSpanned: SpannableStringBuilder,
              fullSpanned: SpannableStringBuilder, animation: Boolean = false) {
    descFinalized = true

    ViewVisibilityUtils.visible(descToggleContainer)
    ViewVisibilityUtils.visible(descToggleView)

    rootContainer.requestLayout()
  }

  /**
   * Refines the first cut after the trimmed text is laid out. With exactly maxLines lines it
   * shifts the cut by the estimated number of characters between free width and tail width. With
   * more lines it cuts back from the end of the last kept line for up to 4 rounds. It returns the
   * chosen text without "...".
   */
  private fun truncateToLines(
    view: TextView,
    maxLines: Int,
    fullText: CharSequence,
    expectWidthForTail: Int,
    eclipseIndex: Int,
    remainedWidth: Float,
    eclipsedText: CharSequence,
  ): SpannableStringBuilder {
    var retCharSequence: SpannableStringBuilder
    val lineCount = view.lineCount
    val descLayout = view.layout
    retCharSequence = SpannableStringBuilder(eclipsedText)
    if (descLayout == null) {
      logDebug("error descView.layout == null")
    } else if (lineCount == maxLines) {
      val curRemainedWidth = view.width - descLayout.getLineWidth(maxLines - 1)
      val curLastLineEnd = descLayout.getLineEnd(maxLines - 1)
      val curLastLineStart = descLayout.getLineStart(maxLines - 1)
      val curLastLineWidth = descLayout.getLineWidth(maxLines - 1)
      // Example: a last line of 300 px holding 20 characters gives 15 px each; 200 px free against
      // a 140 px tail gives widthDiff 60 and moves the cut forward by 4.
      val approximateFontWidth = curLastLineWidth / (curLastLineEnd - curLastLineStart)
      val widthDiff = curRemainedWidth - expectWidthForTail
      val fontsDiff = widthDiff / approximateFontWidth
      val newEclipseIndex = eclipseIndex + fontsDiff.toInt()
      logDebug("after truncate, curRemainedWidth[$curRemainedWidth], widthDiff[$widthDiff], " +
        "fontsDiff[$fontsDiff], newEclipseIndex[$newEclipseIndex], " +
        "curLastLineEnd[$curLastLineEnd], curLastLineStart[$curLastLineStart], " +
        "curLastLineWidth[$curLastLineWidth], approximateFontWidth[$approximateFontWidth]")
      // Keeps the first cut when the free width is unchanged, when the new index leaves the last
      // line, or when the difference is under one character.
      if (curRemainedWidth == remainedWidth || newEclipseIndex >= curLastLineEnd
        || newEclipseIndex <= curLastLineStart || abs(widthDiff) <= approximateFontWidth) {

      } else {
        // Growing the cut across a newline would bring back a line break, so the first cut is
        // kept.
        val newEclipsedText: CharSequence = if (fontsDiff.toInt() > 0 &&
          fullText.substringSafely(eclipseIndex - 1, newEclipseIndex).toString().contains("\n")) {
          eclipsedText
        } else {
          fullText.substringSafely(0, newEclipseIndex).removeSuffix("\n")
        }
        logDebug("newEclipsedText[$newEclipsedText]")
        if (!TextUtils.equals(newEclipsedText, eclipsedText)) {
          retCharSequence = SpannableStringBuilder(newEclipsedText)
          setDescSafely(retCharSequence)
        }
      }
    } else if (lineCount > maxLines) {
      val textViewWidth = view.width
      logDebug("after truncate, lineCount[${view.lineCount}] > maxLines[${maxLines}]! " +
        "textViewWidth[${textViewWidth}], expectWidth[$expectWidthForTail]")
      var parseMaxLinesFailCount = 0
      var newEclipsedText: CharSequence = eclipsedText
      // Stops when the layout fits with at least one character of slack, when fewer than maxLines
      // lines remain, or when a cut gives back the original trimmed text.
      while (parseMaxLinesFailCount < 4) {
        if (view.layout.lineCount < maxLines) {
          break
        }

        val curLastLineEnd = view.layout.getLineEnd(maxLines - 1)
        val curLastLineStart = view.layout.getLineStart(maxLines - 1)
        val curLastLineWidth = view.layout.getLineWidth(maxLines - 1)
        val curRemainedWidth = textViewWidth - curLastLineWidth
        // The +1 keeps the divisor positive even for an empty line.
        val approximateFontWidth = curLastLineWidth / (curLastLineEnd - curLastLineStart + 1)
        val widthDiff = curRemainedWidth - expectWidthForTail
        if (view.layout.lineCount <= maxLines && widthDiff >= 0 && widthDiff >= approximateFontWidth) {
          break
        } else {
          val fontsDiff = (abs(widthDiff) / approximateFontWidth)
          var newEclipseIndex = curLastLineEnd - fontsDiff.roundToInt()
          val secondLastLineIndex = maxLines - 2
          if (secondLastLineIndex >= 0) {
            val secondLastLineEnd = view.layout.getLineEnd(secondLastLineIndex)
            // When the cut would fall into the line before and that line has room for the tail
            // plus one character, the text is cut at that line's end.
            if (newEclipseIndex < secondLastLineEnd &&
              textViewWidth - view.layout.getLineWidth(secondLastLineIndex) - expectWidthForTail >= approximateFontWidth
            ) {
              logDebug(
                "!!!re-eclipse [${parseMaxLinesFailCount}]，newEclipseIndex[$newEclipseIndex] < " +
                  "secondLastLineEnd[$secondLastLineEnd], " +
                  "secondLastLineWidthDiff[${
                    textViewWidth - view.layout.getLineWidth(secondLastLineIndex) - expectWidthForTail}]" +
                    " >= approximateFontWidth[$approximateFontWidth]" +
                    ", change newEclipseIndex from[$newEclipseIndex] to [$secondLastLineEnd]"
              )
              newEclipseIndex = secondLastLineEnd
            }
          }

          // Cuts the current candidate rather than the full text, so each round only shortens it.
          newEclipsedText = newEclipsedText.substringSafely(0, newEclipseIndex).removeSuffix("\n")

          logDebug("re-eclipse [${parseMaxLinesFailCount}], " +
            "curLastLineWidth[${curLastLineWidth}], " +
            "curRemainedWidth[${curRemainedWidth}], " +
            "widthDiff: [$widthDiff], " +
            "approximateFontWidth[${approximateFontWidth}], " +
            "curLastLineEnd[${curLastLineEnd}], " +
            "curLastLineStart[${curLastLineStart}], " +
            "fontsDiff[${fontsDiff}], " +
            "newEclipseIndex[${newEclipseIndex}], " +
            "newEclipsedText[${newEclipsedText}]")
          if (TextUtils.equals(newEclipsedText, eclipsedText)) {
            break
          }
          retCharSequence = SpannableStringBuilder(newEclipsedText)
          setDescSafely(retCharSequence)
          parseMaxLinesFailCount++
        }
      }
    }
    return retCharSequence
  }

  /**
   * Expanded text uses MentionMovementHolder and collapsed text the default movement; an
   * IndexOutOfBoundsException leaves the previous method in place.
   */
  private fun updateMovementMethod(expand: Boolean){
    try {
      descView.movementMethod = if (expand) {
        MentionMovementHolder.instance
      } else {
        DefaultMovement.instance()
      }
    } catch (e: IndexOutOfBoundsException) {
    }
  }

  /**
   * Any exception from setting the text is swallowed, leaving the previous text shown.
   */
  private fun setDescSafely(charSequence: CharSequence) {
    try {
      descView.text = charSequence
      logDebug("setDescSafely, directly")
    } catch (e: Exception) {
    }
  }

  /**
   * Starts with the last 3 characters before the cut and adds one at a time until their measured
   * width reaches moreWidth or the count reaches the line length. It returns at least 3, and on an
   * exception returns the count reached so far.
   */
  private fun getTruncateTextLength(
    view: TextView,
    fullText: CharSequence,
    endCharIndexOfLastLine: Int,
    lengthOfLastLine: Int,
    moreWidth: Int
  ): Int {
    logDebug(
      "getTruncateTextLength, fullText:[${fullText}], moreWidth:[${moreWidth}]," +
        " lastLineLength:[${lengthOfLastLine}], endCharIndexOfLastLine:[$endCharIndexOfLastLine]"
    )
    var truncateTextLength = 0
    var truncatedText = ""
    try {
      truncateTextLength = 3
      truncatedText = fullText.substringSafely(
        endCharIndexOfLastLine - truncateTextLength,
        endCharIndexOfLastLine
      ).toString()

      var truncatedTextWidth = view.paint.measureText(truncatedText)
      while (truncateTextLength < lengthOfLastLine) {
        logDebug("getTruncateTextLength loop, truncatedTextWidth: $truncatedTextWidth")
        if (truncatedTextWidth >= moreWidth) {
          break
        }
        truncateTextLength++

        truncatedText = fullText.substringSafely(
          endCharIndexOfLastLine - truncateTextLength,
          endCharIndexOfLastLine
        ).toString()

        truncatedTextWidth = view.paint.measureText(truncatedText)
      }
    } catch (e: Exception) {
      logDebug(e.toString())
    }
    logDebug("getTruncateTextLength: truncatedText:[${truncatedText}], truncateTextLength:$truncateTextLength")

    return truncateTextLength
  }

  /**
   * Measures "... " followed by the digit count of text, so the default measures "... 0", then
   * adds the toggle view's current width.
   */
  private fun getToggleTextWidth(eclipsedView: TextView, text: String = ""): Int {
    return "... ${text.length}".run {
      eclipsedView.paint.measureText(this).roundToInt()
    } + descToggleView.width
  }

  private fun logDebug(msg: String) {
    if (debugLogEnabled) {
      Log.d(logTag, msg)
    }
  }

  /**
   * Font box height times lines plus spacing between lines; 0 without a layout. Example: top −40
   * and bottom 10 give 50 per line; 4 lines with an extra of 6 give 200 + 18 = 218.
   */
  private fun computeFullTextHeight(textView: TextView, lineCount: Int): Int {
    val paint = textView.layout?.paint ?: return 0
    val metrics = paint.fontMetrics
    val onlyFontHeight = (metrics.bottom - metrics.top) * lineCount
    return (onlyFontHeight + textView.lineSpacingExtra * (lineCount - 1)).toInt()
  }
}
