/*
 * Builds the row of small profile tags under the header from the observed user: an age and gender
 * tag, a location tag and a school tag, in that order. Each user emission is cached, and
 * refreshTags clears the container and rebuilds every tag, so no tag from an earlier profile
 * remains. The horizontal scroll view holding the row is shown only when at least one tag was
 * added. It is hidden when no profile is cached or the account service reports no login. All tags
 * share the same background, padding, text colour, text size 11 and 6 dp end margin.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.service.ServiceLocator
import kotlin.math.roundToInt

/**
 * 用户特征（标签）视图处理类
 */
class UserTagsPresenter(pgParameters: UserProfilePgParameters) :
    BasePresenter<Unit>(pgParameters.fragmentView) {

    private val presenterParams = pgParameters

    private val tag = "HeaderInfoPresenter"

    private val tagScrollView: HorizontalScrollView = findView(R.id.user_tags_sl)
    private val tagContainer: LinearLayout = findView(R.id.user_tags_ll)
    /**
     * Dips are converted with the system display metrics, not the context's, and rounded to
     * pixels. At a density of 3.0, 5 dp becomes 15 px horizontally and 3 dp becomes 9 px
     * vertically.
     */
    private val tagPaddingX: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        5F,
        Resources.getSystem().displayMetrics
    )
        .roundToInt()
    private val tagPaddingY: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        3F,
        Resources.getSystem().displayMetrics
    )
        .roundToInt()
    /**
     * Declared before userProfile but only invoked after onBind, by which time userProfile is
     * initialized.
     */
    private val profileObserver = Observer<User> { profile ->
        userProfile = profile
        refreshTags()
    }
    private var userProfile: User? = null

    override fun onBind(unit: Unit) {
        presenterParams.viewModel.getUserLiveData()
            .observe(presenterParams.lifecycleOwner, profileObserver)
    }

    private fun refreshTags() {
        // The container is emptied as well as hidden, so it holds no tags while the row is hidden.
        if (userProfile == null || !ServiceLocator.getService(AccountService2::class.java).isLoggedIn()) {
            tagContainer.removeAllViews()
            ViewVisibilityUtils.gone(tagScrollView)
            return
        }
        // A local non-null copy for the tag builders. The check above already excludes null.
        val profile = userProfile ?: return

        tagContainer.removeAllViews()
        addAgeGenderTag(profile)
        addInfoTag(profile)
        addBioTag(profile)
        // A profile with no age, gender, location or school adds no children, and the row stays
        // hidden.
        if (tagContainer.childCount > 0) {
            ViewVisibilityUtils.visible(tagScrollView)
        } else {
            ViewVisibilityUtils.gone(tagScrollView)
        }
    }

    private fun addAgeGenderTag(profile: User) {
        // A zero or negative age gives an empty string, which later means the tag has no age part.
        val age = if (profile.userAge > 0) profile.userAge.toString() else ""
        var sex = profile.gender

        val sexIconRes: Int
        // Strategy 0 maps gender 1 and 2 to icons. Any other strategy sets sex to 0, so gender
        // appears neither as an icon nor as text.
        if (profile.showGenderStrategy == 0) {
            sexIconRes = when (sex) {
                1 -> {
                    R.drawable.aos_im_sgame_chat_room_dialog_man
                }
                2 -> {
                    R.drawable.aos_im_sgame_chat_room_dialog_woman
                }
                else -> {
                    0
                }
            }
        } else {
            sexIconRes = 0
            sex = 0
        }

        val tagParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tagParams.marginEnd = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6F,
            Resources.getSystem().displayMetrics
        )
            .roundToInt()

        // There are three cases. Age and gender give the icon plus the bare age: age 24 with
        // gender 2 shows the woman icon and 24. Age alone shows 24岁. Gender alone shows the icon
        // with a gender word. With neither, nothing is added.
        if (age.isNotEmpty() && sex > 0) {
            val chatRoomTag = DmtTextView(context)
            chatRoomTag.setBackgroundResource(R.drawable.aos_bg_profile_tag_item)
            chatRoomTag.setPadding(tagPaddingX, tagPaddingY, tagPaddingX, tagPaddingY)
            chatRoomTag.setCompoundDrawablesWithIntrinsicBounds(sexIconRes, 0, 0, 0)
            chatRoomTag.compoundDrawablePadding =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, Resources.getSystem().displayMetrics)
                    .roundToInt()
            chatRoomTag.setTextColor(
                chatRoomTag.context.resources.getColor(R.color.aos_text_primary)
            )
            chatRoomTag.setTextSize(11F)
            chatRoomTag.text = age
            tagContainer.addView(chatRoomTag, tagParams)
        } else if (age.isNotEmpty()) {
            val chatRoomTag = DmtTextView(context)
            chatRoomTag.setBackgroundResource(R.drawable.aos_bg_profile_tag_item)
            chatRoomTag.setPadding(tagPaddingX, tagPaddingY, tagPaddingX, tagPaddingY)
            chatRoomTag.setTextColor(
                chatRoomTag.context.resources.getColor(R.color.aos_text_primary)
            )
            chatRoomTag.setTextSize(11F)
            chatRoomTag.text = "${age}岁"
            tagContainer.addView(chatRoomTag, tagParams)
        } else if (sex > 0) {
            val chatRoomTag = DmtTextView(context)
            chatRoomTag.setBackgroundResource(R.drawable.aos_bg_profile_tag_item)
            chatRoomTag.setPadding(tagPaddingX, tagPaddingY, tagPaddingX, tagPaddingY)
            chatRoomTag.setCompoundDrawablesWithIntrinsicBounds(sexIconRes, 0, 0, 0)
            chatRoomTag.compoundDrawablePadding =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, Resources.getSystem().displayMetrics)
                    .roundToInt()
            chatRoomTag.setTextColor(
                chatRoomTag.context.resources.getColor(R.color.aos_text_primary)
            )
            chatRoomTag.setTextSize(11F)
            chatRoomTag.text = if (sex == 1) "男" else "女"
            tagContainer.addView(chatRoomTag, tagParams)
        }
    }

    private fun addInfoTag(profile: User) {
        // A hidden location adds no tag, even when the location fields are filled.
        if (profile.isHideLocation) {
            return
        }
        val country = profile.country
        val province = profile.province
        val city = profile.location
        val area = profile.district
        if (country.isNullOrEmpty() && province.isNullOrEmpty() &&
            city.isNullOrEmpty() && area.isNullOrEmpty()
        ) {
            return
        }

        var chatInfoText: String? = null
        // Province comes first. A city that differs from it is appended after a middle dot. When
        // the city equals the province, the district is appended instead. Province A, city A and
        // district B give A·B. Province A and city C give A·C, and the district is dropped.
        if (province.isNullOrEmpty().not()) {
            chatInfoText = province
            if (city.isNullOrEmpty().not()) {
                if (city != province) {
                    chatInfoText += "\u00b7" + city
                } else if (area.isNullOrEmpty().not()) {
                    chatInfoText += "\u00b7" + area
                }
            }
        } else {
            // Without a province, city and district combine the same way. The country is used only
            // when both province and city are empty.
            if (city.isNullOrEmpty().not()) {
                chatInfoText = city
                if (area.isNullOrEmpty().not()) {
                    chatInfoText += "\u00b7" + area
                }
            } else if (country.isNullOrEmpty().not()) {
                chatInfoText = country
            }
        }

        // Reached when only the district is set: no branch above uses it alone, so no tag is
        // added.
        if (chatInfoText.isNullOrEmpty()) {
            return
        }
        val tagParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tagParams.marginEnd = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6F,
            Resources.getSystem().displayMetrics
        )
            .roundToInt()
        val chatRoomTag = DmtTextView(context)
        chatRoomTag.setBackgroundResource(R.drawable.aos_bg_profile_tag_item)
        chatRoomTag.setPadding(tagPaddingX, tagPaddingY, tagPaddingX, tagPaddingY)
        chatRoomTag.setTextColor(
            chatRoomTag.context.resources.getColor(R.color.aos_text_primary)
        )
        chatRoomTag.setTextSize(11F)
        chatRoomTag.text = chatInfoText

        tagContainer.addView(chatRoomTag, tagParams)
    }

    private fun addBioTag(profile: User) {
        // The school name is shown as it is. Null or empty adds no tag.
        val collegeName = profile.schoolName
        if (collegeName.isNullOrEmpty()) {
            return
        }

        val tagParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tagParams.marginEnd = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6F,
            Resources.getSystem().displayMetrics
        )
            .roundToInt()
        val bioTag = DmtTextView(context)
        bioTag.setBackgroundResource(R.drawable.aos_bg_profile_tag_item)
        bioTag.setPadding(tagPaddingX, tagPaddingY, tagPaddingX, tagPaddingY)
        bioTag.setTextColor(
            bioTag.context.resources.getColor(R.color.aos_text_primary)
        )
        bioTag.setTextSize(11F)
        bioTag.text = collegeName

        tagContainer.addView(bioTag, tagParams)
    }

    override fun onUnbind() {
        // Only the observer is removed. Tags already built stay in the container.
        presenterParams.viewModel.getUserLiveData().removeObserver(profileObserver)
    }
}
