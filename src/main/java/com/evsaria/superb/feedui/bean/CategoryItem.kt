/*
 * Gson-mapped description of one feed channel tab. Server JSON fills the fields, isImmersive
 * merges the item's own flag with its web page data, and toCategoryTab turns an item into the
 * color and badge config that a category tab widget draws. Every property has an initializer and
 * there are no constructor parameters, so the class has a no-argument constructor and keys missing
 * from the JSON keep the defaults declared here. clone gives a shallow copy that shares nested
 * objects and lists with the original.
 */
package com.evsaria.superb.feedui.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.uikit.widget.categorytab.CategoryTabColorConfig
import com.evsaria.android.uikit.widget.categorytab.TabBadgeInfo

import java.io.Serializable

class CategoryItem : Serializable, Cloneable {

    @SerializedName("show_name")
    var listName = ""

    @SerializedName("uniq_id")
    var primaryListId: Int = 0

    @SerializedName("show_name_with_close_recommend")
    var complianceChannelName: String? = null

    @SerializedName("extra")
    var channelExtra: Any? = null

    @SerializedName("view_type")
    var viewType = VIEW_TYPE_FEED

    @SerializedName("title_style_conf")
    var categoryStyle: CategoryItemStyle? = null

    @SerializedName("is_immersive")
    var _isImmersive: Boolean = false

    @SerializedName("webview")
    var webViewData: WebViewData? = null

    @SerializedName("color_conf")
    var tabColorBean: TabColorBean? = null

    @SerializedName("sub_channel_list")
    var subChannelItems: List<SubChannel>? = null

    @SerializedName("parent_channel")
    var parentChannel: Int = CellTypeIds.typeNineThousandNineNineNine

    @SerializedName("event_name")
    var eventName: String? = null

    @SerializedName("effective_with_close_recommend")
    var isComplianceChannel: Boolean = true

    /**
     * Has no SerializedName, so Gson reads and writes it under its own field name; it starts true
     * for every new item.
     */
    var isOpenPersonalized = true

    @SerializedName("pangle_rit")
    var pangolinRit: Long? = null

    @SerializedName("m_rit")
    var gromoreRit: String? = null

    /**
     * True when either the is_immersive flag is set or the web page data reports immersive; a null
     * webViewData counts as not immersive.
     */
    val isImmersive: Boolean get() = (_isImmersive || webViewData?.isImmersive() == true)

    override fun toString(): String {
        return "CategoryItem(primaryListId=$primaryListId, listName='$listName', eventName=$eventName)"
    }

    /**
     * Object.clone copies fields one by one, so categoryStyle, webViewData, tabColorBean and
     * subChannelItems stay shared between the copy and the original.
     */
    public override fun clone(): CategoryItem {
        return super.clone() as CategoryItem
    }

    companion object {
        const val VIEW_TYPE_FEED = 0
        const val VIEW_TYPE_WEB = 1
        const val VIEW_TYPE_LIVE = 3
        const val VIEW_TYPE_SECOND_TAB = 2
        const val VIEW_TYPE_SHORT_PLAY = 4
        const val VIEW_TYPE_LITE_DRAMA = 5

        const val IMMERSIVE_BG_COLOR_STR = "#00000000"
        const val IMMERSIVE_SELECTED_TEXT_COLOR_STR = "#FFFFFFFF"
        const val IMMERSIVE_UNSELECTED_TEXT_COLOR_STR = "#7FFFFFFF"

        fun toCategoryTab(categoryItem: CategoryItem): CategoryTabColorConfig {
            val tabColorConfig = CategoryTabColorConfig()
            tabColorConfig.title = categoryItem.listName

            // Colors from color_conf are copied only when present; otherwise the config keeps
            // whatever a fresh CategoryTabColorConfig starts with.
            if (categoryItem.tabColorBean != null) {
                tabColorConfig.textColor = categoryItem.tabColorBean!!.channelBgColor
                tabColorConfig.selectedTextColor = categoryItem.tabColorBean!!.tabNormalColor
                tabColorConfig.unselectedTextColor = categoryItem.tabColorBean!!.tabSelectColor
            }

            // Applied only to an immersive item that came without color_conf, so colors sent by
            // the server are never replaced by these fixed values.
            if (categoryItem.isImmersive && categoryItem.tabColorBean == null) {//沉浸式页面默认颜色
                tabColorConfig.textColor = IMMERSIVE_BG_COLOR_STR
                tabColorConfig.selectedTextColor = IMMERSIVE_UNSELECTED_TEXT_COLOR_STR
                tabColorConfig.unselectedTextColor = IMMERSIVE_SELECTED_TEXT_COLOR_STR
            }

            // Both background colors are always emptied, whatever the item carries.
            tabColorConfig.backgroundColor = ""
            tabColorConfig.selectedBackgroundColor = ""
            // Badge position is the item's uniq_id; the other badge fields come from
            // title_style_conf and are all null when that style is absent.
            val badgeInfo = TabBadgeInfo()
            badgeInfo.position = categoryItem.primaryListId
            badgeInfo.count = categoryItem.categoryStyle?.selectedStyle
            badgeInfo.type = categoryItem.categoryStyle?.unselectedStyle
            badgeInfo.image = categoryItem.categoryStyle?.selectedImageInfo
            badgeInfo.text = categoryItem.categoryStyle?.unselectedUrl
            tabColorConfig.badgeInfo = badgeInfo
            return tabColorConfig
        }
    }
}
