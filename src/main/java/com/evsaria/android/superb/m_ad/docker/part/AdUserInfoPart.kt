/*
 * Binds the user-info bar of an ad view: the avatar with a placeholder chosen from the user's
 * name, an optional label icon, the display name, a view count and an action button. Clicks on the
 * avatar, title, label and the surrounding area share one listener. It first offers the click to
 * the docker context's AdClickHandler and calls AdJumpHelper only when no handler consumes it. The
 * action button's clicks go to the same handler through its clickProxy. Event tag and refer
 * strings come from the JumpConfig and an AdService flag, and unbind resets the button.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.part.header.AdFeedHeaderPart.AvatarPlaceholder as AvatarPlaceholderHelper
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdClickInterceptor
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.android.utils.setViewWidth
import com.evsaria.superb.dockerbase.misc.DockerContext

class AdUserInfoPart(itemView: View, private val dependencyCenter: DependencyContainer) {

    private val userIcon = itemView.findViewById<SimpleDraweeView>(R.id.ad_detail_user_info_bar_icon)
    private val userTitle = itemView.findViewById<TextView>(R.id.ad_detail_user_info_bar_title)
    private val specialLabel = itemView.findViewById<SimpleDraweeView>(R.id.ad_detail_user_info_special_label)
    private val showCount = itemView.findViewById<TextView>(R.id.ad_detail_show_count)
    private val actionButton = itemView.findViewById<SimpleAdActionButton>(R.id.ad_detail_user_info_bar_action_button)
    private val userView: View = itemView.findViewById(R.id.ad_detail_user_info_bar_user) //文字、头像、label等外围布局

    private val specialLabelHeight = itemView.resources.getDimensionPixelSize(R.dimen.ad_user_info_header_special_label_height)
    private val specialLabelMarginLeft = itemView.resources.getDimensionPixelSize(R.dimen.ad_detail_special_label_margin_left)

    fun bind(context: DockerContext, adFeedCell: AdFeedCell?, jumpConfig: JumpConfig) {
        val userInfo = AdCellHelper.getUserInfo(adFeedCell)
        userIcon.hierarchy?.setFailureImage(AvatarPlaceholderHelper.getPlaceholderResId(userInfo?.name ?: "", true))
        FrescoHelper.load(userIcon, userInfo?.avatar)

        AdCellHelper.getLabelIcon(adFeedCell)?.let {//带头部标签
            specialLabel.visibility = View.VISIBLE
            // The label keeps the icon's aspect ratio at a fixed height: with a height of 40px and
            // a 300x100 icon, the width is 120px.
            val labelWidth = (specialLabelHeight * it.width.toFloat() / it.height.toFloat()).toInt()//按比例计算放大
            setViewWidth(specialLabel, labelWidth)
            FrescoHelper.load(specialLabel, listOf(ImageUrlModel(it.url)), null, null)
            userTitle.setPadding(0,0,labelWidth + specialLabelMarginLeft,0)//文字右边距需要设为headerLabel宽度+左边距
        } ?: run{
            // Without a label, both the padding reserved for it and the label itself are cleared,
            // so nothing from a previous bind remains.
            userTitle.setPadding(0,0,0,0)//文字右边距清空
            specialLabel.visibility = View.GONE
        }
        userTitle.text = AdCellHelper.getUserDisplayName(userInfo)

        // The click log config takes its tag from resolveTag and its refer from resolveRefer, so
        // it follows the same rules as the bar's own clicks.
        actionButton.bindAd(
            context,
            adFeedCell,
            dependencyCenter,
            SimpleAdActionButton.ClickLogConfig(
                resolveTag(jumpConfig),
                "",
                resolveRefer(jumpConfig),
                true,
                false,
                jumpConfig.goDetailFromVideoDetail,
                lpRefer = "landing_ad_button"
            )
        )

        // The interceptor returns whatever the context's AdClickHandler returns, or false when the
        // context has none.
        actionButton.clickProxy = object : AdClickInterceptor {
            override fun intercept(tag: String, refer: String): Boolean {
                return dispatchToDependency(context, tag, refer)
            }
        }

        // The theme color is set on a mutated drawable, so the change does not reach other users
        // of the same resource. If anything throws, for example while parsing the color, the
        // button keeps its current background.
        if (AdCellHelper.hasValidButtonStyle(adFeedCell)) {
            try {
                val colorDrawable = actionButton?.resources?.getDrawable(R.drawable.ad_bg_action_button_active_round_theme_color)?.mutate() as? GradientDrawable
                colorDrawable?.setColor(Color.parseColor(adFeedCell?.adInfo?.adModel?.themeColor))
                actionButton?.background = colorDrawable
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // The number shown is the cell's view count from FeedCellUtils, formatted by
        // NumberFormatter.format3.
        val commentCnt: Long = FeedCellUtils.getViewCount(adFeedCell)
        showCount.text = context.getString(R.string.ad_detail_item_show_count, NumberFormatter.format3(commentCnt))

        val listener = object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                if (adFeedCell == null) {
                    return
                }
                // The event tag and the area label below are passed to the handler in that order,
                // and they become eventTag and refer on the fallback JumpConfig.
                val refer = resolveTag(jumpConfig)
                // The label depends on which of the four views was tapped: the avatar gives
                // "photo", the title or label icon gives "name", and anything else gives "blank".
                val label = when (v) {
                    userIcon -> "photo"
                    userTitle, specialLabel -> "name"//特定label区域也会响应跳转
                    else -> "blank"//userView 内空白区域
                }
                // When the handler consumes the click, no jump is made.
                if (dispatchToDependency(context, refer, label)) {
                    return
                }
                AdJumpHelper.onAdClick(context, JumpConfig(adFeedCell).apply {
                    this.eventTag = refer
                    this.refer = label
                }, resolveRefer(jumpConfig))
            }
        }
        // All four views share one listener, so a tap anywhere in the bar takes the same path and
        // differs only in its label.
        userView.setOnClickListener(listener)
        userIcon.setOnClickListener(listener)
        userTitle.setOnClickListener(listener)
        specialLabel.setOnClickListener(listener)
    }

    fun unbind() {
        actionButton.reset()
    }

    private fun resolveTag(jumpConfig: JumpConfig): String {
        // Outside the video detail path, the tag is always "landing_ad"; inside it, the config's
        // own eventTag is kept.
        return if (jumpConfig.goDetailFromVideoDetail) jumpConfig.eventTag else "landing_ad"
    }

    private fun resolveRefer(jumpConfig: JumpConfig): String {
        // The AdService flag takes precedence: when it is on, the result is "realtime_click"
        // whatever the config says. Otherwise it is "click" for video detail and "otherclick" for
        // everything else.
        return if (AdService.isCommentEventFix()) "realtime_click" else if (jumpConfig.goDetailFromVideoDetail) "click" else "otherclick"
    }

    private fun dispatchToDependency(context: DockerContext, label: String, refer: String): Boolean {
        // A missing handler yields false, which lets callers go on to their default handling.
        return context.getDockerDependency(AdClickHandler::class.java)?.handleAdClick(3, label, refer)
                ?: false
    }
}
