/*
 * Draws a feed cell's footer row of like, diss, comment and share buttons, and keeps the like and
 * diss icons, counts and colors in step with the cell. bind shows or hides the row. When it shows
 * the row, it finds a LifecycleOwner in the DockerContext, subscribes the likeStatus LiveData and
 * seeds it from the cell. A click goes through onIconClick, which first calls the softly held
 * FooterActionListener and then posts a toggled status. The built-in listener updates the cell
 * through FeedCellActions and redraws the counts, while the LiveData observer drives the Lottie
 * icons.
 */
package com.evsaria.android.uikit

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.evsaria.android.basebusiness.R
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.footerpart.FooterActionListener
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.superb.dockerbase.misc.DockerContext
import java.lang.ref.SoftReference

class BaseFooterPartView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IFakeFooterPart {

    /**
     * Text shown instead of a number when the like count is zero or negative; the diss placeholder
     * below plays the same role for diss counts.
     */
    private val mZeroLike: String = context.getString(R.string.base_like_placeholder)
    private val mZeroDiss: String = context.getString(R.string.base_diss_placeholder)
    /**
     * Held softly, so once the referent is collected, clicks still toggle likeStatus but no
     * handleAction runs. The listener that bind passes is also held strongly by the actionListener
     * field, so it stays reachable as long as this view does.
     */
    private var listener: SoftReference<FooterActionListener>? = null

    public var diggContainer: View
    private lateinit var diggIcon: LottieAnimationView
    private lateinit var diggTv: TextView

    public var dissContainer: View
    private lateinit var dissIcon: LottieAnimationView
    private lateinit var dissTv: TextView

    public var commentContainer: View
    private lateinit var commentIcon: ImageView
    private lateinit var commentTv: TextView

    public var shareContainer: View
    private lateinit var shareIcon: ImageView
    private lateinit var shareTv: TextView

    /**
     * Holds one of the STATUS_ codes and starts with no value. The animator listeners and
     * onIconClick treat that null like STATUS_UNKNOWN, since null equals neither LIKED nor
     * DISLIKED.
     */
    private var likeStatus: MutableLiveData<Int> = MutableLiveData()
    /**
     * Visibility last applied by bind. It starts false, so a first bind(false, ...) returns at
     * once and leaves the view as inflated.
     */
    private var curVisible: Boolean = false
    private var feedCell: AbsFeedCell? = null
    /**
     * One shared instance, so removeObserver in bindLiveCycle and unBind detaches exactly what
     * observe attached.
     */
    private val observer = Observer<Int> { applyLikeStatus(it) }
    /**
     * Built-in listener that bind registers: like and diss update the cell and the count texts,
     * while comment and share only show a not-supported toast. It returns true for every action,
     * including codes it does not match.
     */
    private val actionListener: FooterActionListener by lazy {
        object : FooterActionListener {
            override fun handleAction(action: Int): Boolean {
                when (action) {
                    ACTION_LIKE -> {
                        handleDiggOrDissAction(true)
                    }
                    ACTION_DISLIKE -> {
                        handleDiggOrDissAction(false)
                    }
                    ACTION_COMMENT -> {
                        toastNoSupportComment()
                    }
                    ACTION_SHARE -> {
                        toastNoSupportShare()
                    }
                }
                return true
            }
        }
    }

    /**
     * The layout is inflated detached and then added after removeAllViews, so this LinearLayout
     * ends up with the inflated root as its only child.
     */
    init {
        val dockerView = LayoutInflater.from(context)
            .inflate(R.layout.base_footer_view_holder, this, false)
        removeAllViews()
        addView(dockerView)

        diggContainer = dockerView.findViewById(R.id.base_ll_cell_part_footer_like)
        diggIcon = dockerView.findViewById(R.id.base_iv_cell_part_footer_like_image)
        diggTv = dockerView.findViewById(R.id.base_tv_cell_part_footer_like_count)

        dissContainer = dockerView.findViewById(R.id.base_ll_cell_part_footer_diss)
        dissIcon = dockerView.findViewById(R.id.base_iv_cell_part_footer_diss_image)
        dissTv = dockerView.findViewById(R.id.base_tv_cell_part_footer_diss_count)

        commentContainer = dockerView.findViewById(R.id.base_ll_cell_part_footer_comment)
        commentIcon = dockerView.findViewById(R.id.base_footer_comment_icon)
        commentTv = dockerView.findViewById(R.id.base_tv_cell_part_footer_comment)

        shareContainer = dockerView.findViewById(R.id.base_ll_cell_part_footer_share)
        shareIcon = dockerView.findViewById(R.id.base_share_icon)
        shareTv = dockerView.findViewById(R.id.base_tv_cell_part_footer_share)

        // Each container's click is wrapped by FreqLimitClickListener and routed to onIconClick
        // with its ACTION_ code.
        diggContainer.setOnClickListener(FreqLimitClickListener.create {
            onIconClick(ACTION_LIKE)
        })

        dissContainer.setOnClickListener(FreqLimitClickListener.create {
            onIconClick(ACTION_DISLIKE)
        })

        commentContainer.setOnClickListener(FreqLimitClickListener.create {
            onIconClick(ACTION_COMMENT)
        })

        shareContainer.setOnClickListener(FreqLimitClickListener.create {
            onIconClick(ACTION_SHARE)
        })

        diggIcon.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // When a play ends or is cancelled, the icon snaps to the current status rather
                // than the animation's end frame, so a status that changed mid-animation still
                // shows correctly.
                diggIcon.setProgress(if (STATUS_LIKED == likeStatus.value) 1f else 0f)
            }

            // The same snap also runs when updateLikeStatus cancels a running play, just before it
            // sets the progress itself.
            override fun onAnimationCancel(animation: Animator?) {
                diggIcon.setProgress(if (STATUS_LIKED == likeStatus.value) 1f else 0f)
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })

        dissIcon.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Same snapping for the diss icon.
                dissIcon.setProgress(if (STATUS_DISLIKED == likeStatus.value) 1f else 0f)
            }

            override fun onAnimationCancel(animation: Animator?) {
                dissIcon.setProgress(if (STATUS_DISLIKED == likeStatus.value) 1f else 0f)
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
    }

    /**
     * Removing first keeps the single observer from being added twice. LiveData rejects the same
     * observer under a different owner, so a rebind with a new owner depends on this. Afterwards
     * the observer only receives values while the owner is at least started.
     */
    public fun bindLiveCycle(lifecycleOwner: LifecycleOwner, actionListener: FooterActionListener) {
        likeStatus.removeObserver(observer)
        likeStatus.observe(lifecycleOwner, observer)
        listener = SoftReference(actionListener)
    }

    /**
     * Only detaches the observer; the soft listener reference is left in place.
     */
    override fun unBind() {
        likeStatus.removeObserver(observer)
    }

    /**
     * Maps a status code to icon targets: LIKED gives (true, false), DISLIKED gives (false, true),
     * and null or any other value turns both off.
     */
    private fun applyLikeStatus(integer: Int?) {
        if (integer != null && STATUS_LIKED == integer) {
            updateLikeStatus(true, false)
        } else if (integer != null && STATUS_DISLIKED == integer) {
            updateLikeStatus(false, true)
        } else {
            updateLikeStatus(false, false)
        }
    }

    //更新点赞与踩数字
    private fun updateDiggOrDissContent(currentLikedStatus: Int) {
        // Counts come from the cell, while currentLikedStatus only picks colors: the active side
        // gets c1 and the other c2. For example, STATUS_LIKED colors the like count c1 and the
        // diss count c2.
        val diggCount = getDiggContent()
        val dissCount = getDissCount()
        val liked = currentLikedStatus == STATUS_LIKED
        val disliked = currentLikedStatus == STATUS_DISLIKED
        diggTv.setTextColor(diggTv.resources.getColor(if (liked) R.color.c1 else R.color.c2))
        dissTv.setTextColor(dissTv.resources.getColor(if (disliked) R.color.c1 else R.color.c2))
        diggTv.text = diggCount
        dissTv.text = dissCount
    }

    /**
     * For each icon, turning on while idle plays the animation. Otherwise a running play is
     * cancelled and progress is set straight to 1 or 0, so turning on while a play runs jumps to
     * the full frame instead of restarting.
     */
    fun updateLikeStatus(isDigg: Boolean, isDiss: Boolean) {
        if (!diggIcon.isAnimating && isDigg) {
            diggIcon.playAnimation()
        } else {
            if (diggIcon.isAnimating) {
                diggIcon.cancelAnimation()
            }
            diggIcon.progress = if (isDigg) 1f else 0f
        }

        if (!dissIcon.isAnimating && isDiss) {
            dissIcon.playAnimation()
        } else {
            if (dissIcon.isAnimating) {
                dissIcon.cancelAnimation()
            }
            dissIcon.progress = if (isDiss) 1f else 0f
        }
    }

    /**
     * The callback runs before the status is posted, so the built-in listener changes the cell
     * while likeStatus still holds the old code. The toggle reads that old code: LIKED plus
     * ACTION_LIKE posts UNKNOWN, and DISLIKED plus ACTION_LIKE posts LIKED. Comment and share post
     * nothing.
     */
    private fun onIconClick(action: Int) {
        val callback = listener?.get()
        callback?.handleAction(action)
        var status: Int? = null
        when (action) {
            ACTION_LIKE ->
                status = if (likeStatus.value == STATUS_LIKED) STATUS_UNKNOWN else STATUS_LIKED
            ACTION_DISLIKE ->
                status = if (likeStatus.value == STATUS_DISLIKED) STATUS_UNKNOWN else STATUS_DISLIKED
        }

        if (status != null) {
            // postValue delivers later on the main thread, so the icons change only after this
            // click handler returns.
            likeStatus.postValue(status)
        }
    }

    /**
     * Returns while the requested visibility matches the current one, before feedCell is stored,
     * so the cell is only replaced when the visibility flips.
     */
    override fun bind(shouldShow: Boolean, context: DockerContext?, feedCell: AbsFeedCell?) {
        if (shouldShow == curVisible) {
            return
        }
        this.feedCell = feedCell
        if (!shouldShow) {
            visibility = View.GONE
            curVisible = shouldShow
        } else {
            visibility = View.VISIBLE
            curVisible = shouldShow
            // The activity is tried first, and the fragment only if the activity is not a
            // LifecycleOwner. Without either, the observer is detached and no initial data is
            // loaded.
            var owner = context?.activity as? LifecycleOwner
            if (owner == null) {
                owner = context?.fragment as? LifecycleOwner
            }
            if (owner != null) {
                bindLiveCycle(owner, actionListener)
                updateInitData(feedCell)
            } else {
                unBind()
            }
        }
    }

    /**
     * A null cell leaves the status and texts untouched. A cell flagged both liked and disliked
     * maps to STATUS_LIKED because liked is checked first. Setting the value directly runs the
     * observer at once when the owner is active, so this must run on the main thread.
     */
    private fun updateInitData(feedCell: AbsFeedCell?) {
        if (feedCell != null) {
            val liked = FeedCellUtils.helper.isLiked(feedCell)
            val disliked = FeedCellUtils.helper.isDiss(feedCell)
            val currentLikedStatus = when {
                liked -> STATUS_LIKED
                disliked -> STATUS_DISLIKED
                else -> STATUS_UNKNOWN
            }
            likeStatus.value = currentLikedStatus
            updateDiggOrDissContent(currentLikedStatus)
        }
    }

    /**
     * Works from the cell's stored flags, not likeStatus, and redraws only the count texts; the
     * icons follow the status that onIconClick posts. Tapping the active side clears it (liked
     * plus like gives UNKNOWN). Tapping the other side moves the vote (liked plus diss clears the
     * like, sets diss and gives DISLIKED). With no vote, the tapped side is set. Does nothing
     * without a cell.
     */
    fun handleDiggOrDissAction(isDigg: Boolean) {
        feedCell?.let {
            val liked = FeedCellUtils.helper.isLiked(it)
            val disliked = FeedCellUtils.helper.isDiss(it)
            if (liked) {
                FeedCellActions.updateLike(it, false)
                if (!isDigg) {
                    FeedCellActions.updateDiss(it, true)
                }

                updateDiggOrDissContent(if (isDigg) STATUS_UNKNOWN else STATUS_DISLIKED)
            } else if (disliked) {
                FeedCellActions.updateDiss(it, false)
                if (isDigg) {
                    FeedCellActions.updateLike(it, true)
                }
                updateDiggOrDissContent(if (isDigg) STATUS_LIKED else STATUS_UNKNOWN)
            } else {
                if (isDigg) {
                    FeedCellActions.updateLike(it, true)
                } else {
                    FeedCellActions.updateDiss(it, true)
                }
                updateDiggOrDissContent(if (isDigg) STATUS_LIKED else STATUS_DISLIKED)
            }
        }
    }

    /**
     * A count of zero or below shows the placeholder: 0 gives mZeroLike, while a positive count is
     * formatted by NumberFormatter.format3.
     */
    private fun getDiggContent(): String {
        val l = FeedCellUtils.helper.getLikeCount(feedCell)
        return if (l <= 0) mZeroLike else NumberFormatter.format3(l)
    }

    /**
     * Same rule for the diss count, with mZeroDiss as the placeholder.
     */
    private fun getDissCount(): String {
        val l = FeedCellUtils.helper.getDissCount(feedCell)
        return if (l <= 0) mZeroDiss else NumberFormatter.format3(l)
    }

    companion object {
        /**
         * Action codes passed to onIconClick and FooterActionListener.handleAction.
         */
        const val ACTION_LIKE = 0
        const val ACTION_DISLIKE = 1
        const val ACTION_COMMENT = 2
        const val ACTION_SHARE = 3

        /**
         * Values carried by likeStatus; STATUS_UNKNOWN stands for neither liked nor disliked.
         */
        const val STATUS_UNKNOWN = 0
        const val STATUS_LIKED = 1
        const val STATUS_DISLIKED = 2

        /**
         * The toasts use the application context from ContextSupplier, so they need no view or
         * activity.
         */
        fun toastNoSupportDigg() {
            ToastManager.showSystemToast(ContextSupplier.getApplicationContext(), R.string.base_no_support_digg)
        }

        fun toastNoSupportDiss() {
            ToastManager.showSystemToast(ContextSupplier.getApplicationContext(), R.string.base_no_support_diss)
        }

        fun toastNoSupportComment() {
            ToastManager.showSystemToast(ContextSupplier.getApplicationContext(), R.string.base_no_support_comment)
        }

        fun toastNoSupportShare() {
            ToastManager.showSystemToast(ContextSupplier.getApplicationContext(), R.string.base_no_support_share)
        }
    }

}
