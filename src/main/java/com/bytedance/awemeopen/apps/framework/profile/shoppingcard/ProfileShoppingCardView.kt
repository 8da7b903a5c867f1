/*
 * Shows a shop entry card on a profile with a title, a subtitle, an icon and a dot marking new
 * content. bindData stores the entry and styles the views for the chosen theme. onClick,
 * reportShow and reportClick read that stored entry, so they do nothing until bindData has run.
 * onClick opens the entry's URL with tracking query parameters, while the two report methods send
 * analytics events. All three take their shared values from buildParams, which picks between
 * host-supplied live parameters and values from the profile view model.
 */
package com.bytedance.awemeopen.apps.framework.profile.shoppingcard

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.bytedance.awemeopen.locator.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters
import com.bytedance.awemeopen.apps.framework.utils.UrlUtils2
import com.bytedance.awemeopen.common.core.gesture.GestureController
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlin.math.roundToInt

class ProfileShoppingCardView(context: Context): ProfileCardView(context) {

    companion object {
        /**
         * Used as the entrance location both in the click URL parameters and in the show and click
         * reports.
         */
        private const val ENTRANCE_LOCATION = "others_homepage"
    }

    /**
     * Set by bindData; it stays null until then, which makes the click and report methods skip
     * their work.
     */
    private var cardData: ProfileCardEntryData? = null

    private val avatarImage: AoImageView

    private val titleView: DmtTextView
    private val subtitleView: DmtTextView
    private val roundView: View

    /**
     * Inflates into this RelativeLayout with attachToRoot set to true, so the findViewById lookups
     * below find the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.aos_profile_card_entry, this, true)
        avatarImage = findViewById(R.id.aos_profile_card_image)
        titleView = findViewById(R.id.aos_profile_card_entry_title)
        subtitleView = findViewById(R.id.aos_profile_card_entry_subtitle)
        roundView = findViewById(R.id.aos_profile_card_round)
    }

    override fun bindData(data: ProfileCardEntryData) {
        cardData = data
        titleView.text = data.cardEntryStruct.title
        subtitleView.text = data.cardEntryStruct.subTitle

        // The entry's cardData is parsed as JSON. A parse failure, a non-object root or a missing
        // has_new key throws inside the try, so the dot stays hidden rather than the bind failing.
        val hasNew = try {
            val json = JsonParser().parse(data.cardEntryStruct.cardData)
            val hasNew = (json as JsonObject)["has_new"].asBoolean
            hasNew
        } catch (e: Exception) {
            false
        }
        if (hasNew) {
            ViewVisibilityUtils.show(roundView)
        } else {
            ViewVisibilityUtils.hide(roundView)
        }

        // Each theme picks its own icon URL list and text colours. The 4dp corner radius is
        // converted with the system display metrics, so at density 3 it becomes 12px.
        if (data.darkTheme) {
            val imageRequest = ImageRequest2(data.cardEntryStruct.iconDark?.urlList)
            imageRequest.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt())
            avatarImage.loadImage(imageRequest)
            titleView.setTextColor(context.resources.getColor(R.color.aos_uikit_reverse_t_primary_dark))
            subtitleView.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse4))
            // The dot's background is set only when the dot is shown.
            if (hasNew) {
                roundView.setBackgroundResource(R.drawable.aos_profile_card_round_night)
            }

        } else {
            val imageRequest = ImageRequest2(data.cardEntryStruct.iconLight?.urlList)
            imageRequest.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt())
            avatarImage.loadImage(imageRequest)
            titleView.setTextColor(context.resources.getColor(R.color.aos_uikit_reverse_t_primary_light))
            subtitleView.setTextColor(context.resources.getColor(R.color.aos_text_reverse3))
            if (hasNew) {
                roundView.setBackgroundResource(R.drawable.aos_profile_card_round_light)
            }
        }
    }

    /**
     * Nothing happens without an activity. Otherwise the dot is hidden at once, even when the
     * entry has no gotoUrl to open.
     */
    override fun onClick(pgParameters: UserProfilePgParameters) {
        if (pgParameters.activity == null) {
            return
        }
        ViewVisibilityUtils.hide(roundView)
        cardData?.cardEntryStruct?.gotoUrl?.let { url ->
            val config = pgParameters.viewModel.getProfilePageConfig()
            val params = buildParams(pgParameters, config)
            // Tracking values are written into the URL's query through UrlUtils2; authorOpenId is
            // built but not sent here.
            val map = mapOf(
                "entrance_location" to params.entranceLocation,
                "store_source_page" to params.storeSourcePage,
                "store_group_type" to params.storeGroupType,
                "store_source_method" to params.storeSourceMethod,
                "source_page" to params.ecSourcePage,
            )
            ServiceLocator.instance.get(GestureController::class.java)
                .attach(pgParameters.activity as Activity, UrlUtils2.updateQueryParams(url, map))
        }
    }

    /**
     * Requires store_type and shop_id in the entry's cardData. If either key is missing or the
     * JSON fails to parse, the exception is swallowed and no show event is sent. The literal first
     * argument and ENTRANCE_LOCATION are fixed, and the rest come from buildParams.
     */
    override fun reportShow(pgParameters: UserProfilePgParameters) {
        cardData?.let {
            try {
                val config = pgParameters.viewModel.getProfilePageConfig()
                val dataObject = JsonParser().parse(it.cardEntryStruct.cardData) as JsonObject
                val storeType = dataObject["store_type"].asString
                val shopId = dataObject["shop_id"].asString
                val params = buildParams(pgParameters, config)
                ServiceLocator.instance.get(AnalyticsService::class.java).reportStoreEntranceShow(
                    "TEMAI",
                    storeType,
                    ENTRANCE_LOCATION,
                    params.storeSourcePage,
                    params.storeGroupType,
                    params.storeSourceMethod,
                    params.authorOpenId,
                    shopId
                )
            } catch (e: Exception) {}
        }
    }

    /**
     * Builds its values the same way as reportShow but sends a click event; it too is silently
     * skipped when the JSON parse or a key lookup fails.
     */
    override fun reportClick(pgParameters: UserProfilePgParameters) {
        cardData?.let {
            try {
                val config = pgParameters.viewModel.getProfilePageConfig()
                val dataObject = JsonParser().parse(it.cardEntryStruct.cardData) as JsonObject
                val storeType = dataObject["store_type"].asString
                val shopId = dataObject["shop_id"].asString
                val params = buildParams(pgParameters, config)
                ServiceLocator.instance.get(AnalyticsService::class.java).reportStoreEntranceClick(
                    "TEMAI",
                    storeType,
                    ENTRANCE_LOCATION,
                    params.storeSourcePage,
                    params.storeGroupType,
                    params.storeSourceMethod,
                    params.authorOpenId,
                    shopId
                )
            } catch (e: Exception) {}
        }
    }

    /**
     * Chooses values by origin: when the host's enterFrom is live_detail, values come from the
     * host event parameters and the config's openId. Otherwise they come from the profile view
     * model and the hosting fragment. Null results become empty strings.
     */
    private fun buildParams(pgParameters: UserProfilePgParameters, config: ProfilePageConfig): ProfileShoppingCardCommonParams {
        val entranceLocation = ENTRANCE_LOCATION
        // 从直播详情页进入时，埋点参数取自宿主传入的配置
        val isFromLive = config.hostEventParameters?.enterFrom == "live_detail"
        val storeSourcePage = if (isFromLive) {
            config.hostEventParameters?.enterFromMerge
        } else {
            // A profile shown inside AosFeedsHomeFragment reports homepage_hot; any other parent
            // reports others_homepage.
            if (pgParameters.profileFragment.parentFragment is AosFeedsHomeFragment) {
                "homepage_hot"
            } else {
                "others_homepage"
            }
        }
        val storeGroupType = if (isFromLive) {
            "live"
        } else {
            // A non-empty aid gives video. Without an aid, the result depends on whether the feed
            // item's aweme can be followed: video if so, others if not.
            val aid = pgParameters.viewModel.getProfilePageConfig().aid
            if (aid.isNullOrEmpty()) {
                val canFollow = ServiceLocator.instance.get(FeedActionHandler::class.java).canFollow(
                    pgParameters.viewModel.getFeedItem()?.aweme
                )
                if (canFollow) {
                    "video"
                } else {
                    "others"
                }
            } else {
                "video"
            }
        }
        val storeSourceMethod = if (isFromLive) {
            config.hostEventParameters?.enterMethod
        } else {
            pgParameters.viewModel.enterMethod
        }
        // The non-live case uses the text of the view model's userInfo as the author id.
        val authorOpenId = if (isFromLive) {
            config.openId
        } else {
            pgParameters.viewModel.userInfo.text
        }

        // This value is read from the host common params in every case, whether or not the profile
        // was opened from a live page.
        val ecSourcePage = config.hostCommonParams.optString("host_enter_from")

        return ProfileShoppingCardCommonParams(
            entranceLocation,
            storeSourcePage ?: "",
            storeGroupType,
            storeSourceMethod ?: "",
            authorOpenId ?: "",
            ecSourcePage
        )
    }
}
