/*
 * Loads, caches and serves the feed's channel list. requestCategoryList asks the short-play
 * service for config JSON, and buildCategoryListModel parses it. normalizeCategoryItems then
 * filters and flattens the items, buildListIds registers list ids, and a full copy and a
 * compliance-only copy are saved as JSON in FeedSettings. loadCategoryList reads one of those
 * copies back, or falls back to two built-in channels; either path fills the shared
 * categoryListModel, which the lookup methods read. Every method first passes its arguments to
 * PatchProxy.proxy and, when the result reports isSupported, returns that result instead of
 * running its own body.
 */
package com.evsaria.superb.feedui.repo

import android.annotation.SuppressLint
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.parser.ModelParser
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.coldlaunch.ColdLaunchOptimizer
import com.evsaria.android.i_mine.IMineService
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.mi.feed.repo.bean.cell.FeedCardCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.ResultCallback
import com.evsaria.android.sp_module.shortplay.network.ApiResult
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.feedui.bean.CategoryItem
import com.evsaria.superb.feedui.bean.CategoryListModel
import com.evsaria.superb.feedui.bean.NeedShortPlayConfig
import com.evsaria.superb.feedui.util.FeedSettings
import com.evsaria.superb.i_feedui.ChannelInfo
import com.evsaria.superb.i_teenager.ITeenagerService
import org.json.JSONObject

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object FeedCategoryRepo {
    /**
     * Handed to every PatchProxy.proxy call below together with a per-method numeric id.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val TAG = FeedCategoryRepo::class.java.simpleName

    /**
     * Set by requestCategoryList on success and by loadCategoryList on every path; getCategoryItem
     * loads it on demand, getChannelRouteInfo returns null while it is unset, and
     * hasChannelWithParent and getChannelsByParent expect it to be already set.
     */
    internal lateinit var categoryListModel: CategoryListModel
    /**
     * Read from shared preferences once, when the object is initialised, with CellTypeIds.typeFour
     * as the fallback; saveLastEnteredList keeps the field and the stored value in step.
     */
    private var defaultChannel = SharedPreferencesUtil.getInt("local_feed_repo", "default_channel", CellTypeIds.typeFour)
    /**
     * Any item whose viewType is outside this set is dropped by isInvalidChannel, so for example a
     * viewType of 4 never reaches the feed.
     */
    private val validViewTypes = listOf(
        0,
        1,
        2,
        3,
        5
    )

    fun isPersonalizedEnabled(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33390)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // If the mine service is not registered, personalization is treated as enabled.
        val mineService = ServiceManager.getService(IMineService::class.java)
        return mineService == null || mineService.isPersonalizedOpen()
    }

    fun isPrivacyPermitted(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33384)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Privacy counts as permitted only when no privacy dialog is still pending and the app is
        // not in basic-function mode.
        return !PrivacyDialogHelper.shouldShowPrivacyDialog() && !PrivacyDialogHelper.isBasicFuncUsed()
    }

    /**
     * 设置最后一次进入的列表
     *
     * @param lastEnteredList 列表类型
     */
    fun saveLastEnteredList(lastEnteredList: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(lastEnteredList), this, changeQuickRedirect, false, 33393).isSupported) {
            return
        }
        // The raw list id is always persisted and forwarded, even when the cold-launch
        // optimization is off.
        SharedPreferencesUtil.putInt("local_feed_repo", "last_entered_list", lastEnteredList)
        ColdLaunchOptimizer.updateLastExitChannel(lastEnteredList)
        // With the optimization on, the default channel collapses to two values. Entering typeOne
        // stores typeOne, and entering any other list stores typeFour. The preference is rewritten
        // only when the value actually changes.
        if (isColdLaunchOptimizeEnabled()) {
            val channel =
                if (lastEnteredList == CellTypeIds.typeOne) CellTypeIds.typeOne else CellTypeIds.typeFour
            if (channel != defaultChannel) {
                defaultChannel = channel
                SharedPreferencesUtil.putInt("local_feed_repo", "default_channel", channel)
            }
        }
    }

    fun reset() {
    }

    /**
     * 请求分类列表
     */
    @Synchronized
    fun requestCategoryList(
        bLocationOnly: Boolean,
        callback: CategoryListCallback
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(bLocationOnly, callback),
                this,
                changeQuickRedirect,
                false,
                33374).isSupported) {
            return
        }
        // @Synchronized covers only this call to requestCategory; whether onResult runs under the
        // same lock depends on whether the service calls back synchronously.
        ServiceManager.getService<IShortPlayService>(IShortPlayService::class.java)
                .requestCategory(bLocationOnly,
                        object : ResultCallback<JSONObject> {
                            override fun onResult(result: ApiResult<JSONObject>) {
                                if (PatchProxy.proxy(arrayOf<Any?>(result),
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        33368).isSupported) {
                                    return
                                }
                                // Re-wraps the service's ApiResult as a ModelResult carrying the
                                // same code, message, data, extra and error, with the request URL
                                // kept as requestId.
                                val modelResult: ModelResult<JSONObject> =
                                    ModelResult<JSONObject>(
                                        result.code,
                                        result.message,
                                        result.data,
                                        result.extra
                                    )
                                modelResult.setException(result.error)
                                modelResult.requestId = result.url
                                if (modelResult.isSuccess) {
                                    // A null model, meaning no category items were parsed, falls
                                    // through to the network-error callback at the end, just like
                                    // a failed request.
                                    val categoryList = buildCategoryListModel(
                                        modelResult.data,
                                        isPersonalizedEnabled(),
                                        isPrivacyPermitted()
                                    )
                                    if (categoryList != null) {
                                        val model = ModelResult.replaceData(modelResult, categoryList)
                                        // Normalization runs before the JSON is saved. The cached
                                        // copy therefore already has invalid and duplicate items
                                        // removed and sub-channels flattened, and loadCategoryList
                                        // gets this form back.
                                        handleResult(model)
                                        setOpenPersonalized(model, isPersonalizedEnabled())
                                        // The full list is what loadCategoryList uses when
                                        // personalization and privacy are both allowed.
                                        FeedSettings.setCategoryListJson(GsonCache.inst().gson.toJson(categoryList))
                                        //仅保留合规频道
                                        val compliance: List<CategoryItem> =
                                            categoryList.categoryItems?.filter { it.isComplianceChannel }
                                                ?.map { it.clone() } ?: emptyList()
                                        for (item in compliance) {
                                            // An item with no compliance name keeps its normal
                                            // listName.
                                            if (TextUtils.isEmpty(item.complianceChannelName)) {
                                                continue
                                            }
                                            item.listName = item.complianceChannelName
                                                ?: item.listName
                                        }
                                        // The basic copy keeps the same default channel and
                                        // short-play config but only the compliance items.
                                        // loadCategoryList falls back to it when personalization
                                        // or privacy is not allowed.
                                        val list = CategoryListModel().apply {
                                            defaultChannel = categoryList.defaultChannel
                                            needShortPlayConfig =
                                                categoryList.needShortPlayConfig
                                            categoryItems = compliance
                                        }
                                        FeedSettings.setCategoryListBasicJson(
                                            GsonCache.inst().gson.toJson(list)
                                        )
                                        buildListIds(model)
                                        categoryListModel = categoryList
                                        callback.onCategoryListLoaded(model)
                                        return
                                    }
                                }
                                // Reached both on a failed request and on a successful one whose
                                // data held no usable categories; the callback then gets a generic
                                // network error.
                                callback.onCategoryListLoaded(ModelResult.getNetworkError<CategoryListModel>())
                            }
                        })
    }

    private fun buildCategoryListModel(
        data: JSONObject,
        isPersonalizedEnabled: Boolean,
        isPrivacyPermitted: Boolean
    ): CategoryListModel? {
        // Parses the category config out of the response JSON. Anything missing stays at the
        // defaults declared below. The method returns null when no category item could be parsed.
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(data, isPersonalizedEnabled, isPrivacyPermitted),
            this,
            changeQuickRedirect,
            false,
            33375)
        if (proxyResult.isSupported) {
            return proxyResult.result as CategoryListModel?
        }
        val items: MutableList<CategoryItem> = ArrayList()
        // Starting value of the default channel. It is also what parseChannel returns for an empty
        // string, so a blank key in the response keeps typeTenThousandFive.
        var defaultChannel = CellTypeIds.typeTenThousandFive
        var leadTextUp = ""
        var leadTextDown = ""
        var leadButtonText = ""
        var leadDuration = 0
        var leadShowStyle = 0
        var leadId: Long = 0
        var leadPlayCount = 0L
        var showTeenAlert = false
        var leadCell: FeedCardCell? = null

        // A non-numeric string makes toInt throw; the runCatching below swallows this, so
        // defaultChannel keeps its previous value.
        fun String.parseChannel(): Int = if (isNotEmpty()) toInt() else defaultChannel

        // Inside this block the unqualified optString and optInt calls read the app_config object.
        // The explicit data. calls read the top-level response instead.
        data.optJSONObject("app_config")?.apply {
            optJSONArray("category_list")?.let {
                for (i in 0 until it.length()) {
                    var obj: JSONObject? = null
                    try {
                        obj = it.optJSONObject(i)
                    } catch (e: Exception) {
                    }
                    obj?.let {
                        // Items that ModelParser cannot parse come back null and are skipped
                        // rather than aborting the loop.
                        ModelParser(CategoryItem::class.java).parseJson(obj)?.let {
                            items.add(it)
                        }
                    }
                }
            }

            optJSONObject("default_channel")?.let {
                kotlin.runCatching {
                    val allowPrivacy = isPrivacyPermitted
                    val allowRecommend = isPersonalizedEnabled
                    // The privacy check wins over the recommendation check. With privacy not
                    // agreed, default_with_non_agree_privacy is used even if recommendation is
                    // also closed; only with privacy agreed and recommendation closed is
                    // default_with_close_recommend used.
                    defaultChannel = when {
                        !allowPrivacy -> it.optString("default_with_non_agree_privacy").parseChannel()
                        !allowRecommend -> it.optString("default_with_close_recommend").parseChannel()
                        else -> it.optString("default").parseChannel()
                    }
                }
            }

            leadTextUp = optString("lead_text_up")
            leadTextDown = optString("lead_text_down")
            leadButtonText = optString("lead_button_text")
            leadDuration = optInt("lead_duration")
            leadShowStyle = optInt("show_style")
            leadId = data.optLong("shortplay_id")
            showTeenAlert = data.optBoolean("show_teen_alert")
            // This parse also switches teen mode on the teenager service, when it is present, as a
            // side effect.
            ServiceManager.getService(ITeenagerService::class.java)?.setTeenModeEnable(showTeenAlert)
        }

        // Only the first entry of the top-level list is parsed, as the lead card; its play count
        // and total feed the short-play config.
        data.optJSONArray("list")?.let { array ->
            array.optJSONObject(0)?.let {
                leadCell = ModelParser(FeedCardCell::class.java).parseJson(it)
                leadPlayCount = leadCell?.playCount ?: 0L
            }
        }

        if (items.isEmpty()) {
            return null
        } else {
            val config = NeedShortPlayConfig(leadId, leadTextUp, leadTextDown, leadButtonText, leadDuration, leadShowStyle, leadCell, leadPlayCount, leadCell?.total ?: 0)
            return CategoryListModel().apply {
                categoryItems = items
                this.defaultChannel = defaultChannel
                this.showTeenAlert = showTeenAlert
                needShortPlayConfig = config
            }
        }

    }


    fun loadCategoryList(): ModelResult<CategoryListModel> {
        // Builds the category list without a network call, from the cached JSON or from the
        // built-in defaults, and stores it in categoryListModel.
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33376)
        if (proxyResult.isSupported) {
            return proxyResult.result as ModelResult<CategoryListModel>
        }
        // The cached full list is used only when personalization and privacy are both allowed;
        // otherwise the compliance-only copy is used. A null or empty string skips straight to the
        // defaults.
        val listJson = (if (isPersonalizedEnabled() && isPrivacyPermitted())
            FeedSettings.getCategoryListJson()
        else
            FeedSettings.getCategoryListBasicJson()).takeIf { it.isNullOrEmpty().not() }

        if (listJson != null) {
            try {
                val result =
                    ModelResult.getSuccess(
                        "",
                        GsonCache.inst().gson.fromJson(listJson, CategoryListModel().javaClass)
                    )
                // The cached JSON is normalized again. This is harmless because its sub-channels
                // were already flattened and their subChannelItems cleared, so nothing is expanded
                // twice.
                handleResult(result)
                result.data?.categoryItems?.let {
                    if (it.isNotEmpty()) {
                        buildListIds(result)
                        categoryListModel = result.data
                        // When the optimization is on, the saved default from saveLastEnteredList
                        // overrides the one that came with the cached list.
                        if (isColdLaunchOptimizeEnabled()) {
                            categoryListModel.defaultChannel = defaultChannel
                        }
                        return result
                    }
                }
            } catch (e: Exception) {
                // A parse failure is only logged; control falls through to the built-in defaults.
                Logger.e(TAG, "failed to local category list setting, e=$e")
            }
        }
        // The fallback list is neither normalized nor personalized. Its default channel,
        // typeTenThousandFive, matches the second built-in item.
        val list: List<CategoryItem> = createDefaultCategories()
        categoryListModel = CategoryListModel().apply {
            categoryItems = list
            defaultChannel = CellTypeIds.typeTenThousandFive
        }
        return ModelResult.getSuccess("", categoryListModel).apply { buildListIds(this) }
    }

    private fun isColdLaunchOptimizeEnabled(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33379)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // The setting defaults to false when it is absent.
        return SettingService.getInstance()
                .getValue("cold_launch_default_channel_optimize_enable",
                        false,
                        SettingKeyValues.KEY_BDS_SETTINGS
                ) as Boolean
    }

    private fun handleResult(result: ModelResult<CategoryListModel>) {
        if (PatchProxy.proxy(arrayOf<Any?>(result),
            this,
            changeQuickRedirect,
            false,
            33389).isSupported) {
            return
        }
        normalizeCategoryItems(result)
    }

    /**
     * Works in place on the result's items. It drops invalid items and items with an id already
     * seen, marks items with no parent as top-level (typeNineThousandNineNineNine), and inserts
     * each item's valid sub-channels right after it. Example: A(id 10, sub-channels 11 and 10)
     * gives [A, 11]; the second 10 is skipped because A already uses that id.
     */
    private fun normalizeCategoryItems(result: ModelResult<CategoryListModel>) {
        if (PatchProxy.proxy(arrayOf<Any?>(result),
            this,
            changeQuickRedirect,
            false,
            33377).isSupported) {
            return
        }
        // Failed results are left exactly as they are.
        if (!result.isSuccess) {
            return
        }

        val items = result.data?.categoryItems ?: return
        val categories = ArrayList<CategoryItem>(items.size)
        items.forEach {
            if (isInvalidChannel(it)) {
                return@forEach
            }
            // Only repeated top-level items are reported to monitoring; repeated sub-channels at
            // the inner check are skipped silently.
            if (containsChannel(it, categories)) {
                val extra = HashMap<String, Any>()
                extra["channel_duplicate"] = it.primaryListId.toString()
                MonitorHelper.monitorStatusRateExtra("channel_duplicate", 0, extra)
                return@forEach
            }
            if (it.parentChannel == 0) {
                it.parentChannel = CellTypeIds.typeNineThousandNineNineNine
            } else {
                it.parentChannel
            }
            categories.add(it)
            expandSubChannels(it).takeIf { it.isNullOrEmpty().not() }?.forEach { subCategory ->
                if (!isInvalidChannel(subCategory) && !containsChannel(subCategory, categories)) {
                    categories.add(subCategory)
                }
            }
            // Clearing the sub-channel list means a second normalization pass cannot expand the
            // same sub-channels again.
            it.subChannelItems = null
        }
        result.data?.apply {
            categoryItems = categories
        }
    }

    /**
     * Linear search by primaryListId, so the whole normalization pass is quadratic in the number
     * of items.
     */
    private fun containsChannel(
        channel: CategoryItem,
        categories: ArrayList<CategoryItem>
    ): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(channel, categories),
            this,
            changeQuickRedirect,
            false,
            33372)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (categories.isEmpty()) {
            return false
        }

        return categories.find { it.primaryListId == channel.primaryListId } != null
    }

    /**
     * Turns each sub-channel entry into a standalone CategoryItem whose parent is the owning
     * channel's id. Invalid ones are dropped. A null channel or an empty sub-channel list gives an
     * empty list.
     */
    private fun expandSubChannels(channel: CategoryItem?): ArrayList<CategoryItem> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(channel),
            this,
            changeQuickRedirect,
            false,
            33382)
        if (proxyResult.isSupported) {
            return proxyResult.result as ArrayList<CategoryItem>
        }
        val result = ArrayList<CategoryItem>()
        channel?.let {
            it.subChannelItems?.takeIf { list -> list.isNotEmpty() }?.forEach { subChannel ->
                CategoryItem().apply {
                    primaryListId = subChannel.channelId
                    parentChannel = it.primaryListId
                    listName = subChannel.channelName
                    eventName = subChannel.subChannelEvent
                    viewType = subChannel.viewType
                    webViewData = subChannel.webViewData
                    takeIf { !isInvalidChannel(this) }?.apply {
                        result.add(this)
                    }
                }
            }
        }
        return result
    }

    /**
     * The two built-in channels used when no cached list is available. Both are top-level, and
     * only the first is marked immersive.
     */
    private fun createDefaultCategories(): List<CategoryItem> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33388)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<CategoryItem>
        }
        return listOf(
            CategoryItem().apply {
                primaryListId = CellTypeIds.typeTenThousandFour
                listName = "短视频"
                eventName = ListIdUtil.EventName.getLIST_IMMERSIVE_VIDEO()
                parentChannel = CellTypeIds.typeNineThousandNineNineNine
                _isImmersive = true
                viewType = 0
            },
            CategoryItem().apply {
                primaryListId = CellTypeIds.typeTenThousandFive
                listName = "推荐"
                eventName = ListIdUtil.EventName.getLIST_EVENT_EXPLORE()
                parentChannel = CellTypeIds.typeNineThousandNineNineNine
                viewType = 5
            }
        )

    }

    /**
     * For each item, looks for the items that name it as parent. An item with no children
     * registers a list id for itself alone. Otherwise, each child gets a combined parent/child
     * list id and the parent's tab colour. A child whose id is typeOne also sets the default feed
     * list id.
     */
    private fun buildListIds(result: ModelResult<CategoryListModel>) {
        if (PatchProxy.proxy(arrayOf<Any?>(result),
            this,
            changeQuickRedirect,
            false,
            33378).isSupported) {
            return
        }
        val listIds = ArrayList<Any>()

        result.data?.categoryItems?.forEach { category ->
            var subCategories =
                result.data?.categoryItems?.filter { it.parentChannel == category.primaryListId }
            subCategories?.let {
                if (subCategories.isNullOrEmpty()) {
                    listIds.add(ListIdUtil.getListIdForChannel(category.primaryListId))
                } else {
                    for (sub in subCategories) {
                        listIds.add(
                            ListIdUtil.getListIdForChannel(
                                category.primaryListId,
                                sub.primaryListId
                            )
                        )
                        sub.tabColorBean = category.tabColorBean
                        if (sub.primaryListId == CellTypeIds.typeOne) {
                            ListIdUtil.setDefaultFeedListId(
                                ListIdUtil.getListIdForChannel(
                                    category.primaryListId,
                                    CellTypeIds.typeOne
                                )
                            )
                        }
                    }
                }
            } ?: listIds.add(ListIdUtil.getListIdForChannel(category.primaryListId))
        }
    }

    fun getCategoryItem(primaryListId: Int): CategoryItem? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(primaryListId),
                this,
                changeQuickRedirect,
                false,
                33385)
        if (proxyResult.isSupported) {
            return proxyResult.result as CategoryItem?
        }
        // The first lookup before any load triggers loadCategoryList, which reads the cache or
        // builds the defaults.
        if (!::categoryListModel.isInitialized) {
            loadCategoryList()
        }
        return categoryListModel.categoryItems?.firstOrNull { it.primaryListId == primaryListId }
    }

    /**
     * Marks every item with the current personalization state.
     */
    private fun setOpenPersonalized(result: ModelResult<CategoryListModel>, enable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(result, enable),
            this,
            changeQuickRedirect,
            false,
            33394).isSupported) {
            return
        }
        result.data?.categoryItems?.forEach {
            it.isOpenPersonalized = enable
        }
    }

    private fun isInvalidChannel(categoryItem: CategoryItem): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(categoryItem),
            this,
            changeQuickRedirect,
            false,
            33380)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // An item is rejected when its id is 0, its viewType is outside validViewTypes, or its
        // name is empty, and also when it is a viewType-1 item without a web view URL.
        return categoryItem.primaryListId == 0 || !validViewTypes.contains(categoryItem.viewType) || TextUtils.isEmpty(categoryItem.listName) || (categoryItem.viewType == 1 && TextUtils.isEmpty(categoryItem.webViewData?.url)
        )
    }

    fun getTopLevelChannels(items: List<CategoryItem>?): List<CategoryItem>? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(items), this, changeQuickRedirect, false, 33391)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<CategoryItem>?
        }
        // Returns null for null input. Top-level items are those marked with
        // typeNineThousandNineNineNine during normalization or in the built-in defaults.
        return items?.filter { it.parentChannel == CellTypeIds.typeNineThousandNineNineNine }
    }

    fun hasChannelWithParent(parentChannel: Int?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(parentChannel),
                this,
                changeQuickRedirect,
                false,
                33397)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // A null parent gives false.
        return parentChannel?.let {
            categoryListModel.categoryItems?.firstOrNull { it.parentChannel == parentChannel } != null
        } ?: false
    }

    fun getChannelsByParent(parentChannel: Int?): List<CategoryItem>? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(parentChannel),
            this,
            changeQuickRedirect,
            false,
            33381)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<CategoryItem>?
        }
        // Returns null both for a null parent and when no item has that parent, so callers never
        // receive an empty list.
        return parentChannel?.let {
            categoryListModel.categoryItems?.filter { it.parentChannel == parentChannel }
                ?.takeIf { it.isNotEmpty() }
        }
    }

    fun getChannelRouteInfo(id: Int): ChannelInfo? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, 33387)
        if (proxyResult.isSupported) {
            return proxyResult.result as ChannelInfo?
        }
        // Unlike getCategoryItem, this does not trigger a load; it returns null until a list has
        // been loaded.
        if (!::categoryListModel.isInitialized) {
            return null
        }
        return categoryListModel.let {
            it.categoryItems?.takeIf { it.isNotEmpty() }?.firstOrNull { it.primaryListId == id }
                ?.run {
                    // Route info carries the item's parent channel, pangolinRit and immersive
                    // flag.
                    ChannelInfo(parentChannel, pangolinRit, isImmersive)
                }
        }
    }

    /**
     * Called once per requestCategoryList call, with either the populated model or a network
     * error.
     */
    interface CategoryListCallback {
        fun onCategoryListLoaded(result: ModelResult<CategoryListModel>?)
    }
}
