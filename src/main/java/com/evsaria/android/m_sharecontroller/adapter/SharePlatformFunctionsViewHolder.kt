/*
 * Binds one share-action cell. It maps an OptionActionType to an icon drawable and a label string,
 * and hides the cell for any type with no branch. It sets horizontal margins so the first item
 * gets a left side margin, the last item gets a right one, and all others get none. The two
 * collect types show the loading layout and a separate collect icon. The loading types start or
 * stop the loading animation. Every method checks PatchProxy first, and the side margin is
 * computed lazily from 11 dp.
 */
package com.evsaria.android.m_sharecontroller.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_sharecontroller.constants.ShareSettings
import com.evsaria.android.i_sharecontroller.model.OptionAction
import com.evsaria.android.i_sharecontroller.model.OptionAction.OptionActionType
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.LoadingLayout
import com.evsaria.android.utils.setViewLeftMargin
import com.evsaria.android.utils.setViewRightMargin

class SharePlatformFunctionsViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Looked up once per holder, so the inflated layout must contain all four ids.
     */
    private val icon: ImageView = itemView.findViewById(R.id.dialog_functions_item_icon)
    private val content: TextView = itemView.findViewById(R.id.dialog_functions_item_content)
    private val loadingLayout: LoadingLayout = itemView.findViewById(R.id.dialog_functions_item_loading_layout)
    private val collectIcon: ImageView = itemView.findViewById(R.id.dialog_functions_item_collect_iv)

    /**
     * Converts 11 dp to pixels on first use; for example, at density 3.0 this gives 33 px, and
     * toInt truncates any fraction.
     */
    private val sideMargin by lazy { UIUtils.dip2Px(itemView.context, 11.toFloat()).toInt() }


    fun bindAction(position: Int, count: Int, actionType: OptionActionType) {
        if (PatchProxy.proxy(arrayOf(position, count, actionType), this, patchRedirect, false, 17226).isSupported) {
            return
        }
        // These are the defaults when a branch sets nothing: an empty label and icon resource 0.
        var shouldHide = false
        var actionName = ""
        val context = itemView.context
        var iconResId: Int = 0
        // Reset on every bind because holders are reused; only the collect and uncollect branches
        // make it visible again.
        loadingLayout.visibility = View.GONE

        when (actionType) {
            OptionActionType.ACTION_SAVE -> {
                // The save icon depends on the remote setting checked in isSaveEnabled.
                iconResId = if(isSaveEnabled()) R.drawable.share_ic_saved else R.drawable.share_ic_copy
                actionName = context.resources.getString(R.string.save_video)
            }
            OptionAction.OptionActionType.ACTION_REPORT -> {
                iconResId = R.drawable.share_ic_report
                actionName = context.resources.getString(R.string.report)
            }
            OptionAction.OptionActionType.ACTION_COLLECTED ->{
                iconResId = R.drawable.share_dialog_panel_white_bg
                actionName = context.resources.getString(R.string.collect_cancel)
                collectIcon?.setImageResource( R.drawable.share_ic_collected)
                loadingLayout.visibility = View.VISIBLE
            }
            OptionAction.OptionActionType.ACTION_LOAING ->{
                // This only starts loading; the label stays empty and the icon resource stays 0
                // when the visible branch below runs.
                loadingLayout.setLoading(true, 2)
            }
            OptionAction.OptionActionType.ACTION_UNLOAING ->{
                iconResId = 0
                // Stops loading only if it is running, so repeated unloading binds do nothing
                // more.
                if (loadingLayout.isLoading()) {
                    loadingLayout.setLoading(false, 2)
                }
            }
            OptionAction.OptionActionType.ACTION_UNCOLLECT ->{
                iconResId = R.drawable.share_dialog_panel_white_bg
                actionName = context.resources.getString(R.string.collect)
                collectIcon?.setImageResource( R.drawable.share_ic_uncollect)
                loadingLayout.visibility = View.VISIBLE
            }
            OptionActionType.ACTION_DISLIKE -> {
                iconResId = R.drawable.share_ic_dislike
                actionName = context.resources.getString(R.string.dislike)
            }
            OptionAction.OptionActionType.ACTION_DELETE ->{
                iconResId = R.drawable.share_ic_delete
                actionName = context.resources.getString(R.string.delete)
            }
            OptionAction.OptionActionType.ACTION_GO_ANCESTOR -> {
                iconResId = R.drawable.share_ic_ancestor
                actionName = context.resources.getString(R.string.share_go_ancestor)
            }
            OptionAction.OptionActionType.ACTION_PI -> {
                iconResId = R.drawable.share_ic_pi
                actionName = context.resources.getString(R.string.pi)
            }
            OptionAction.OptionActionType.ACTION_DANMAKU_SETTING -> {
                iconResId = R.drawable.share_danmaku_setting
                actionName = context.resources.getString(R.string.share_action_danmaku_setting)
            }
            OptionAction.OptionActionType.ACTION_SAVE_EMOTICON -> {
                iconResId = R.drawable.share_ic_emoticon
                actionName = context.resources.getString(R.string.share_save_to_emoticon)
            }
            OptionAction.OptionActionType.ACTION_LIVE_WALLPAPER -> {
                iconResId = R.drawable.share_ic_live_wallpaper
                actionName = context.resources.getString(R.string.live_wallpaper)
            }
            OptionAction.OptionActionType.ACTION_LONG_PIC_SHARE ->  {
                iconResId = R.drawable.share_ic_save_share_long
                actionName = context.resources.getString(R.string.save_share_long)
            }
            OptionAction.OptionActionType.ACTION_GENERATOR_PIC -> {
                iconResId = R.drawable.share_ic_generator_pic
                actionName = context.resources.getString(R.string.share_generator_pic)
            }
            OptionAction.OptionActionType.ACTION_TAG_MANAGER -> {
                iconResId = R.drawable.share_ic_tag_manager
                actionName = context.resources.getString(R.string.tag_manager)
            }
            OptionAction.OptionActionType.ACTION_TAG_FOLLOW -> {
                iconResId = R.drawable.share_ic_follow
                actionName = context.resources.getString(R.string.tag_follow)
            }
            OptionAction.OptionActionType.ACTION_TAG_UNFOLLOW -> {
                iconResId = R.drawable.share_ic_unfollow
                actionName = context.resources.getString(R.string.tag_unfollow)
            }
            else -> shouldHide = true
        }
        // Any type without a branch, including ACTION_COPY_URL, ends up here: margins are zeroed
        // and the cell is hidden.
        if (shouldHide) {
            itemView.setViewLeftMargin(0)
            itemView.setViewRightMargin(0)
            itemView.visibility = View.GONE
        } else {
            // Set explicitly because a reused holder may have been hidden by an earlier bind.
            itemView.visibility = View.VISIBLE
            content.text = actionName
            icon.setImageResource(iconResId)
            // Position 0 is checked first, so with a single item (count 1) the cell gets only the
            // left margin, and its right margin stays 0.
            when (position) {
                0 -> {
                    itemView.setViewLeftMargin(getSideMargin2())
                    itemView.setViewRightMargin(0)
                }
                // A non-constant branch; when count is 3, this matches position 2.
                count - 1 -> {
                    itemView.setViewLeftMargin(0)
                    itemView.setViewRightMargin(getSideMargin2())
                }
                else -> {
                    itemView.setViewLeftMargin(0)
                    itemView.setViewRightMargin(0)
                }
            }
        }

    }
    /**
     * Returns true only when the value read differs from
     * ShareSettings.videoDownloadItemStyle, which is also passed as the second argument to
     * getValue.
     */
    private fun isSaveEnabled(): Boolean{
        val patchResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17227)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // The default passed is videoDownloadItemStyle itself, so with nothing stored under the
        // key the method returns false and the icon falls back to share_ic_copy.
        val itemStyle = SettingService.getInstance().getValue(ShareSettings.videoDownloadItemStyleKey,
                ShareSettings.videoDownloadItemStyle, ShareSettings.shareSettingsKey)
        return itemStyle != ShareSettings.videoDownloadItemStyle
    }

    private fun getSideMargin2(): Int{
        val patchResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17228)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Returns the lazily computed pixel value unless a patch supplies one.
        return sideMargin
    }
}
