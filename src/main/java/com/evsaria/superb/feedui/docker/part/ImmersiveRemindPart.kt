/*
 * Shows an immersive feed item's caption (the author name, plus the cell text when there is any)
 * and a dangerous-content alert for one cell, and fades the caption in step with the comment-card
 * animation callbacks. bind must run first. It stores the context and cell, registers this part as
 * a touch listener and then fills both views. onProgress and onAnimationEnd2 fade and then hide
 * the caption only when COMMENT_CARD_STYLE is 0. onReset brings back a caption that has text.
 */
package com.evsaria.superb.feedui.docker.part

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsaria.android.logging.ViewLogger
import com.evsaria.android.i_hotstem.HotStemStyle
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.uikit.base.CellListenerRegistry
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.uikit.widget.ClickMovementMethod
import com.evsaria.android.uikit.widget.ShadowSpan
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui.docker.depend.ImpressionListener
import com.evsaria.superb.i_feedui_common.widget.EllipsizeTextView
import com.evsaria.superb.video.VideoDataUtils

class ImmersiveRemindPart(itemView: View, private val dependencyCenter: DependencyContainer) :
    TouchEventListener, ImmersiveCommentDocker.ImmersiveCommentCallback, ImpressionListener {

    /**
     * Set only in bind, so a reportDangerLog call before the first bind throws because this
     * lateinit field is still unassigned.
     */
    private lateinit var dockerContext: DockerContext

    /**
     * The caption view is looked up on first access through textTv, not when the part is built.
     */
    private val textTvLazy = lazy {
        itemView.findViewById<EllipsizeTextView>(R.id.feedui_immersive_text_reveal)
    }

    private val dangerousRemindView =
        itemView.findViewById<TextView>(R.id.feedui_immersive_dangerous_remind)
    private val dangerousRemindLayout =
        itemView.findViewById<LinearLayout>(R.id.feedui_immersive_dangerous_remind_layout)

    /**
     * Resolved once from the container. If it is null, bind skips touch-listener registration.
     */
    private val feedLifecycle = dependencyCenter.resolve(CellListenerRegistry::class.java)

    private var feedCell: AbsFeedCell? = null

    override fun reportDangerLog() {
        // Basic log info from the docker's log controller goes in first, so the cell's item_id and
        // cell_type overwrite any entries with the same keys.
        val map = hashMapOf<String, Any?>()
        dockerContext.getDockerDependency(IFeedLogController::class.java)?.basicLogInfoMap?.let { map.putAll(it) }
        feedCell?.run {
            map["item_id"] = cellId
            map["cell_type"] = cellType
        }
        ViewLogger.applyHotStem(textTv, map, HotStemStyle.WHITE_BOLD)
    }

    fun bind(context: DockerContext, cell: AbsFeedCell?) {
        this.dockerContext = context
        feedCell = cell
        feedLifecycle?.addTouchEventListener(this)
        refreshUserName()
        refreshDangerousRemind()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshUserName() {
        // With no cell the caption is hidden and emptied, so text from an earlier bind does not
        // linger.
        if (feedCell == null) {
            textTv.visibility = View.GONE
            textTv.text = ""
            return
        }
        feedCell?.let { cell ->
            val userInfo = FeedCellUtils.helper.getAuthorInfo(cell)
            if (userInfo?.name.isNullOrEmpty()) {
                textTv.visibility = View.GONE
                textTv.text = ""
            } else {
                textTv.visibility = View.VISIBLE
                // Newlines are stripped first. Only a name longer than 12 characters is cut: a
                // 16-character name becomes its first 12 characters plus "...", and a 12-character
                // name is used whole.
                val postfix = userInfo?.name?.replace("\\n".toRegex(), "")
                    ?.takeIf { it.length > 12 }
                val userName = postfix?.substring(0, 12)?.plus("...") ?: userInfo?.name?.replace("\\n".toRegex(), "")
                // When the cell has no text, only the styled name is set. Otherwise the name and the
                // text after it are limited to two lines with an end ellipsis.
                if (FeedCellUtils.helper.getTextContent(cell).isBlank()) {
                    val userNameSpan = SpannableString("@$userName")
                    userNameSpan.setSpan(StyleSpan(Typeface.BOLD), 0, userNameSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    userNameSpan.setSpan(ShadowSpan(0f, 2f, 2f, R.color.alhpa_15_c14), 0, userNameSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    userNameSpan.setSpan(ForegroundColorSpan(Color.WHITE), 0, userNameSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    textTv.text = userNameSpan
                } else {
                    //设置最多两行
                    val content = "@" + userName + " " + FeedCellUtils.helper.getTextContent(cell)
                    val ssb = SpannableString(content)
                    // Every span covers the whole string, so the cell text after the name is also
                    // bold, white and shadowed, not just the name.
                    ssb.setSpan(StyleSpan(Typeface.BOLD), 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.setSpan(ShadowSpan(0f, 2f, 2f, R.color.alhpa_15_c14), 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.setSpan(ForegroundColorSpan(Color.WHITE), 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val _tv = this.textTv
                    _tv.ellipsize = TextUtils.TruncateAt.END
                    _tv.maxLines = 2
                    _tv.setEnableShowEmoji(true)
                    _tv.setEnableShowMeMe(false)
                    _tv.text = ssb
                    // These view settings are made only on this branch. The name-only branch
                    // leaves ellipsize, maxLines and the movement method as an earlier bind set
                    // them.
                    _tv.movementMethod = ClickMovementMethod.getInstance()
                }

            }
        }
    }

    private fun refreshDangerousRemind() {
        // A null cell, a missing model or empty alarm text hides both the alert text and its
        // container.
        val videoModel = VideoDataUtils.getVideoModelFromCell(feedCell, true)
        val alarmText = videoModel?.alarmText
        dangerousRemindView.text = alarmText
        dangerousRemindView.visibility = if (TextUtils.isEmpty(alarmText)) View.GONE else View.VISIBLE
        dangerousRemindLayout.visibility = if (TextUtils.isEmpty(alarmText)) View.GONE else View.VISIBLE
    }

    override fun onReset() {
        val _tv = this.textTv
        // Only a caption that has text is made visible and opaque again, so a caption hidden for a
        // missing name stays gone.
        if (!_tv.text.isNullOrEmpty() && _tv.text.isNotEmpty()) {
            textTv.visibility = View.VISIBLE
            textTv.alpha = 1f
        }

    }

    override fun onProgress(progress: Float) {
        // The fade applies only with the reveal comment card (style 0). A progress of 0.25 gives an
        // alpha of 0.75.
        if (ImmersiveCommentDocker.COMMENT_CARD_STYLE == 0) {
            textTv.alpha = (1 - progress)
        }
    }

    override fun onAnimationEnd2() {
        if (ImmersiveCommentDocker.COMMENT_CARD_STYLE == 0) {
            // Once faded out, the caption is hidden and its alpha set back to 1, so a later show
            // does not start transparent.
            textTv.visibility = View.GONE
            textTv.alpha = 1f
        }
    }

    private val textTv: EllipsizeTextView
        get() = textTvLazy.value

    /**
     * Position, duration, show and hide callbacks are accepted but do nothing here.
     */
    override fun onPositionChanged(position: Int) {
    }

    override fun onDurationReported(duration: Long, percentage: Double) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }
}
