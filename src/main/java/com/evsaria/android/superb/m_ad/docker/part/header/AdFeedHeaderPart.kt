/*
 * Binds the header row of an ad feed cell: the advertiser avatar and name, an optional version
 * line, a right-side label shown either as text or as an image, and the click handling for the
 * user area. bindUserInfo is the entry point. It fills every view, then, when labels are wanted,
 * defers alignRightLabels to the next pre-draw so the labels can be placed after the measured name
 * text. Clicks first go through reportClick and fall back to AdJumpHelper only when no handler
 * consumes them. onVisibilityChanged later toggles the text label without overriding an image
 * label that is already shown.
 */
package com.evsaria.android.superb.m_ad.docker.part.header

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdVisibilityListener
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.uikit.avatar.AvatarView
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.image.ImageRequestBuilderParamWithoutUri
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.ViewHelper
import com.evsaria.android.utils.setViewWidth
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui_common.interfaces.BaseCellPart

open class AdFeedHeaderPart(
    private val headerView: View,
    private val dockerContext: DockerContext
) : BaseCellPart(headerView), AdVisibilityListener {

    private val avatarView: AvatarView =
        headerView.findViewById(R.id.ad_feed_iv_cell_part_header_avatar)
    private val userNameView: TextView =
        headerView.findViewById(R.id.ad_feed_tv_cell_part_header_username)
    private val versionView: TextView =
        headerView.findViewById(R.id.ad_feed_cell_part_header_version)
    private val textSpaceView: View =
        headerView.findViewById(R.id.ad_feed_cell_part_header_text_space)
    val userInfoView: View =
        headerView.findViewById(R.id.ad_feed_ll_cell_part_header_user_info)
    val rightLabelView: TextView =
        headerView.findViewById(R.id.ad_feed_tv_cell_part_header_right_label)
    /**
     * Nullable because findViewById returns null when the inflated header layout lacks this view,
     * so every use goes through safe calls.
     */
    private val rightSpecialLabelView: SimpleDraweeView? =
        headerView.findViewById(R.id.ad_feed_iv_cell_part_header_right_special_label)

    /**
     * Fixed pixel height of the image label; its width is derived from this value in bindUserInfo.
     */
    private val specialLabelHeight =
        headerView.resources.getDimensionPixelSize(R.dimen.ad_user_info_header_special_label_height)
    private val avatarSize: Int = headerView.resources.getDimensionPixelSize(R.dimen.feedui_common_cell_user_avatar_size)
    /**
     * Scratch buffer reused by both location lookups in alignRightLabels; index 0 is read right
     * after each call, before the next call overwrites it.
     */
    private val location = IntArray(2)

    fun bindUserInfo(
        info: UserInfo?,
        cell: AdFeedCell?,
        showLabel: Boolean = true
    ) {
        // An image label replaces the text label; its width keeps the icon's aspect ratio at the
        // fixed height, e.g. height 48 px with a 120x40 icon gives 48 * 120 / 40 = 144 px.
        val labelIcon = AdCellHelper.getLabelIcon(cell)
        if (labelIcon != null) {
            rightLabelView.visibility = View.GONE
            rightSpecialLabelView?.visibility = View.VISIBLE
            val width = (specialLabelHeight.toFloat() * labelIcon.width / labelIcon.height).toInt()
            rightSpecialLabelView?.setViewWidth(width)
            FrescoHelper.load(rightSpecialLabelView, listOf(ImageUrlModel(labelIcon.url)), null, null)
        } else {
            rightLabelView.visibility = View.VISIBLE
            rightSpecialLabelView?.visibility = View.GONE
            rightLabelView.text = AdCellHelper.getHeaderLabel(cell)
        }

        val isCommentAd = AdCellHelper.isCommentAd(cell)

        userNameView.text = AdCellHelper.getUserDisplayName(info)

        // in feed list, don't add version
        val listId = dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)?.listId
        // A list id beginning with "feed_" marks the main feed list, where the version is never
        // shown.
        val inFeedList = listId != null && listId.startsWith("feed_")

        // A show type of 0 or the feed list hides the version; otherwise it appears only when a
        // version name exists, inserted into the string resource with format.
        if (AdCellHelper.getShowType(cell) == 0 || inFeedList) {
            versionView.visibility = View.GONE
        } else {
            val versionName = AdCellHelper.getVersionName(cell)
            if (!TextUtils.isEmpty(versionName)) {
                versionView.visibility = View.VISIBLE
                versionView.text =
                    dockerContext.getString(R.string.ad_feed_cell_part_header_version)
                        .format(versionName)
            } else {
                versionView.visibility = View.GONE
            }
        }

        // Alignment needs the laid-out name text, so it is only scheduled here and runs on the
        // next pre-draw.
        if (showLabel) {
            alignRightLabels()
        }

        // With no user or cell, listeners and the avatar image are cleared so a reused view keeps
        // nothing from its previous binding.
        if (info == null || cell == null) {
            userInfoView.setOnClickListener(null)
            avatarView.setOnClickListener(null)
            userNameView.setOnClickListener(null)
            avatarView.setImageURI(null as String?)
        } else {
            val clickListener = object : FreqLimitClickListener() {
                override fun doClick(v: View) {
                    // The event tag depends on whether the cell is a comment ad; refer records
                    // which view was tapped, and the container and any other view report "blank".
                    val eventTag = if (isCommentAd) "comment_ad" else "feed_ad"
                    val refer = when (v) {
                        avatarView -> "photo"
                        userNameView -> "name"
                        else -> "blank"
                    }
                    // A true result from reportClick means the click was consumed by a handler, so
                    // the default jump is skipped.
                    if (!reportClick(eventTag, refer)) {
                        val config = JumpConfig(cell)
                        config.eventTag = eventTag
                        config.refer = refer
                        AdJumpHelper.onAdClick(dockerContext as Context, config)
                    }
                }
            }
            // Only native ad cells make the user area clickable; other cells get their listeners
            // removed.
            if (AdCellHelper.isNativeAdCell(cell)) {
                userInfoView.setOnClickListener(clickListener)
                avatarView.setOnClickListener(clickListener)
                userNameView.setOnClickListener(clickListener)
            } else {
                userInfoView.setOnClickListener(null)
                avatarView.setOnClickListener(null)
                userNameView.setOnClickListener(null)
            }
            avatarView.bindDecoration(null)
            // The failure image is picked from the name's hash, so the same name always shows the
            // same default avatar.
            avatarView.hierarchy?.setFailureImage(getPlaceholderResId(info.name))
            ImageViewUtils.setPlaceholderImage(avatarView, R.drawable.ic_image_loading_round)
            // Decoding is limited to the avatar's pixel size on both sides.
            FrescoHelper.load(
                avatarView,
                info.avatar?.imageUrlList,
                ImageRequestBuilderParamWithoutUri.emptyParam()
                    .setResizeOptions(ResizeOptions(avatarSize, avatarSize)),
                null
            )
            // Comment ads get a 12-unit name, in sp (scaled by the font setting) when the title
            // optimization setting is on, otherwise in dp.
            if (isCommentAd) {
                if (AdSettings.isCommentUiOptimizeTitle()) {
                    userNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                } else {
                    userNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                }
            }
        }
    }

    /**
     * Returns the handler's result, passing 1 as its first argument; with no AdClickHandler
     * dependency it returns false, which makes the caller perform the jump itself.
     */
    fun reportClick(eventTag: String, refer: String): Boolean {
        val adClickHandler = dockerContext.getDockerDependency(AdClickHandler::class.java)
        if (adClickHandler != null) {
            return adClickHandler.handleAdClick(1, eventTag, refer)
        }
        return false
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // While the image label is showing, becoming visible keeps the text label hidden so both
        // labels are never shown together.
        if (isVisible && rightSpecialLabelView?.visibility == View.VISIBLE) {
            rightLabelView.visibility = View.GONE
        } else {
            rightLabelView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }


    // Shifts the version, spacer and right labels to sit right after the rendered user name text
    private fun alignRightLabels() {
        userNameView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the shift is computed once per scheduling rather than on every
                // frame.
                userNameView.viewTreeObserver.removeOnPreDrawListener(this)

                ViewHelper.getLocationInAncestorView(userNameView, headerView, location)
                val userNameLeft = location[0]
                ViewHelper.getLocationInAncestorView(versionView, headerView, location)
                val versionLeft = location[0]
                // Uses the drawn width of the first name line, or 0 when there is no layout or no
                // lines yet.
                val userNameLineWidth =
                    userNameView.getLayout()?.let { if (it.lineCount > 0) it.getLineWidth(0) else 0f }
                        ?: 0f
                // Distance to move the labels so they start right after the name text, e.g. name
                // left 100, version left 100 and a line width of 80 give 80, plus the name's end
                // margin of 4 and, only when the version is visible, its start margin of 6, for
                // 90.
                var xDelta = userNameLeft - versionLeft + userNameLineWidth

                (userNameView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    xDelta += it.marginEnd
                }
                if (versionView.visibility == View.VISIBLE) {
                    (versionView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        xDelta += it.marginStart
                    }
                }

                // All four views get the same shift, so their spacing relative to each other is
                // unchanged.
                versionView.translationX = xDelta
                textSpaceView.translationX = xDelta
                rightLabelView.translationX = xDelta
                rightSpecialLabelView?.translationX = xDelta

                // Returning true lets the current frame draw.
                return true
            }

        })
    }


    companion object AvatarPlaceholder {

        private val defaultAvatars = listOf(
            R.drawable.ad_ic_def_avatar_01, R.drawable.ad_ic_def_avatar_02,
            R.drawable.ad_ic_def_avatar_03, R.drawable.ad_ic_def_avatar_04
        )
        private val roundRectAvatars = listOf(
            R.drawable.ad_ic_def_round_rect_avatar_01, R.drawable.ad_ic_def_round_rect_avatar_02,
            R.drawable.ad_ic_def_round_rect_avatar_03, R.drawable.ad_ic_def_round_rect_avatar_04
        )

        /**
         * Maps any id to one of four default drawables by its absolute hash. A null id hashes to 0
         * and gets the first drawable, and a hash of 10 gives 10 % 4 = 2, the third. isRoundRect
         * chooses between the two drawable sets.
         */
        fun getPlaceholderResId(id: Any?, isRoundRect: Boolean = false): Int {
            val index = Math.abs(id.hashCode())
            return if (isRoundRect) {
                roundRectAvatars[index % roundRectAvatars.size]
            } else {
                defaultAvatars[index % defaultAvatars.size]
            }
        }
    }
}
