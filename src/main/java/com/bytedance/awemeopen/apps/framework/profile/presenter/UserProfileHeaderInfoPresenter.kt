/*
 * Fills a profile header (name, verification line, benefit line, signature, round avatar) from the
 * page view model's LiveData and swaps the avatar's plain border for a looping live-stream
 * animation when the user has a live room. onBind loads the animation, registers the room-status
 * observer and click handler, then subscribes to the view model; onUnbind removes those
 * subscriptions. The profile observer sets the initial live state and starts the detector, after
 * which repository room updates toggle the border, but only show it while onShow has set the
 * visible flag. Clicking the live border enters the room with a bundle built from the current
 * profile.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.CenteredImageSpan
import com.bytedance.awemeopen.apps.framework.base.view.ProfileSignatureView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters
import com.bytedance.awemeopen.apps.framework.profile.model.UserVerifyInfo
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.bizmodels.feed.FeedItem
import com.bytedance.awemeopen.bizmodels.live.LiveImpression
import com.bytedance.awemeopen.bizmodels.live.LiveRoomInfo
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.history.HistoryRepository
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.core.live.LiveDetector
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimConfig
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.util.FileUtils2
import kotlin.math.roundToInt

class UserProfileHeaderInfoPresenter(private val pgParameters: UserProfilePgParameters) :
  BasePresenter<Unit>(pgParameters.fragmentView) {
  private val logTag = "HeaderInfoPresenter"
  /**
   * Set by onShow and cleared by onHide; room updates can only show the live border while this is
   * true.
   */
  private var isVisible = false

  private val userInfoLayout: ConstraintLayout = findView(R.id.user_info_cl)
  private val userNameView: DmtTextView = findView(R.id.user_name_tv)
  private val userVerifyView: DmtTextView = findView(R.id.user_verify_tv)
  private val benefitInfoView: DmtTextView = findView(R.id.benefit_info_tv)
  private val userDescView: ProfileSignatureView = findView(R.id.user_desc_tv)

  private val headerImage: AoImageView = findView(R.id.header_image)

  private val normalBorder: View = findView(R.id.header_normal_border)
  private val liveHeadBorder: FrameLayout = findView(R.id.header_livehead_border)
  private val liveHeadAnim: AoAnimationLottieView = findView(R.id.header_livehead_anim)

  private val headerLinearLayout: LinearLayout = findView(R.id.profile_header_linear_layout)
  /**
   * Parsed from the profile's room data when the live border is shown; supplies the app id and
   * xigua uid for the enter-room bundle and the show report, which fall back to empty strings
   * while it is null.
   */
  private var userInfo: FeedItem? = null

  private val nameObserver = Observer<String?> { name -> setUserName(name) }
  private val descObserver = Observer<String?> { desc -> setUserDesc(desc) }
  private val avatarObserver = Observer<List<String>?> { avatar ->
    if (avatar != null) {
      setAvatar(avatar)
    }
  }
  private val verifyObserver = Observer<UserVerifyInfo?> { verifyInfo -> updateVerifyInfo(verifyInfo) }

  private val liveRoomService = ServiceLocator.getService(HistoryRepository::class.java)
  /**
   * Created on first use; each call to getDetectItems reads the open id afresh, so it returns one
   * impression for the current user or an empty list when no open id is set.
   */
  private val liveStatusDetectScheduler by lazy {
    object : LiveDetector() {
      override fun getDetectItems(): List<LiveImpression> {
        val openId = pgParameters.viewModel.userInfo.text
        return if (!TextUtils.isEmpty(openId)) {
          listOf(LiveImpression(openId!!, "", false))
        } else {
          emptyList()
        }
      }
    }
  }

  /**
   * Updates for another open id are ignored. The show event is reported only when the live border
   * goes from hidden to visible, so repeated room updates do not report it again.
   */
  private val liveStatusObserver = Observer<LiveRoomInfo> { info ->
    if (info.openId != pgParameters.viewModel.userInfo.text) {
      return@Observer
    }
    if (isVisible && info.hasRoom()) {
      if (liveHeadBorder.visibility != View.VISIBLE) {
        reportShowEvent()
        setLiveHeadVisible(true)
      }
    } else if (liveHeadBorder.visibility == View.VISIBLE) {
      setLiveHeadVisible(false)
    }
  }

  override fun onBind(payload: Unit) {
    loadLiveAnimation()
    val viewModel = pgParameters.viewModel
    viewModel.title.observe(pgParameters.lifecycleOwner, nameObserver)
    viewModel.userStatus.observe(pgParameters.lifecycleOwner, verifyObserver)
    viewModel.signature.observe(pgParameters.lifecycleOwner, descObserver)
    viewModel.tagList.observe(pgParameters.lifecycleOwner, avatarObserver)
    viewModel.profile.observe(pgParameters.lifecycleOwner, profileObserver)
  }

  /**
   * Reads the animation JSON from assets on each bind.
   */
  private fun loadLiveAnimation() {
    val open = pgParameters.fragmentView.context
      .assets.open("aos_anim_profile_live_head.json")
    val json = FileUtils2.readStreamAsString(open)
    // The live animation loops until stopped.
    liveHeadAnim.setRepeatCount(ValueAnimator.INFINITE)
    liveHeadAnim.setRepeatMode(ValueAnimator.RESTART)
    liveHeadAnim.setAnimationConfigAndStartLoad(AoAnimConfig(AoAnimConfig.ResMode.JSON_STRING, json,
        onError = { AoLog.error(logTag, it) })
    )

    // Room updates start arriving from here, before the view model observers in onBind are
    // attached.
    liveRoomService.addRoomObserver(liveStatusObserver)
    liveHeadBorder.setOnClickListener {
      val roomId = getLiveRoomId()
      AoLog.info(logTag, "open live room from profile header, roomId: $roomId")
      LivePreviewManager.enterLiveRoom(
          pgParameters.fragmentView.context,
          roomId,
          buildEnterLiveBundle(roomId)
      )
    }
  }

  private fun setUserName(name: String?) {
    if (TextUtils.isEmpty(name)) {
      userNameView.text = ""
    } else {
      // Posted so the header width is measured after layout; read earlier, it could still be zero.
      rootView.post {
        val parentWidth = headerLinearLayout.width
        // Example: header width 1080px at density 3 gives 1080 - 480 = 600px; a name measuring
        // 700px is capped at 600, and one measuring 400px gets exactly 400.
        val maxWidth = parentWidth - dp2px(
            160F
        )
        val paint = userNameView.paint
        val originWidth = paint.measureText(name!!)
        // Cap the name width at the header width minus 160dp
        if (maxWidth < originWidth) {
          val lp = userNameView.layoutParams
          lp.width = maxWidth
          userNameView.layoutParams = lp
        } else {
          val lp = userNameView.layoutParams
          lp.width = originWidth.toInt()
          userNameView.layoutParams = lp
        }
        userNameView.text = name
      }
    }
  }

  private fun setUserDesc(desc: String?) {
    if (TextUtils.isEmpty(desc)) {
      ViewVisibilityUtils.gone(userDescView)
    } else {
      userDescView.isOptimizerEnabled()
      userDescView.setSignatureText(desc)
      ViewVisibilityUtils.visible(userDescView)
    }
  }

  private fun setAvatar(avatar: List<String>?) {
    headerImage.loadImage(ImageRequest2(avatar).apply {
      setErrorImage(R.drawable.aos_ic_img_signin_defaultavatar)
      setPlaceholder(R.drawable.aos_ic_img_signin_defaultavatar)
      setCircle(true)
    })
  }

  /**
   * Text is chosen in order: enterprise text with a blue icon, then personal text, then weibo
   * text, each with a yellow icon. The verify line is not drawn when UserUtils reports a verified
   * badge.
   */
  private fun updateVerifyInfo(verifyInfo: UserVerifyInfo?) {
    var content: String? = null
    var isBlueVerify = false
    if (!TextUtils.isEmpty(verifyInfo?.enterpriseVerifyText)) {
      content = verifyInfo?.enterpriseVerifyText
      isBlueVerify = true
    } else {
      if (!TextUtils.isEmpty(verifyInfo?.userPersonalText)) {
        content = verifyInfo?.userPersonalText
      } else {
        content = verifyInfo?.weiboVerifyText
      }
    }
    if (!TextUtils.isEmpty(content) && !UserUtils.hasVerifiedBadge(verifyInfo)) {
      val iconSize = dp2px( 14F)
      val drawable = ContextCompat.getDrawable(context,
          if (isBlueVerify) R.drawable.aos_profile_verify_bluev else R.drawable.aos_profile_verify_yellowv)?.apply {
        setBounds(0, 0, iconSize, iconSize)
      }
      val imgSpan = CenteredImageSpan(drawable!!, dp2px( 4F))
      // The leading space is the single character that the image span covers at index 0 to 1, so
      // the icon sits before the text.
      val spannableString = SpannableString(" $content")
      spannableString.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      userVerifyView.text = spannableString
      ViewVisibilityUtils.visible(userVerifyView)
    } else {
      // With no verify text but non-empty benefit info, the verify view keeps whatever visibility
      // and text it already had.
      if (TextUtils.isEmpty(verifyInfo?.benefitInfo)) {
        ViewVisibilityUtils.gone(userVerifyView)
      }
    }
    setBenefitInfo(verifyInfo?.benefitInfo)
  }

  private fun setBenefitInfo(benefitInfo: String?) {
    if (TextUtils.isEmpty(benefitInfo)) {
      ViewVisibilityUtils.gone(benefitInfoView)
    } else {
      val iconSize = dp2px( 14F)
      val drawable = ContextCompat.getDrawable(context, R.drawable.aos_profile_benefit_info)?.apply {
        setBounds(0, 0, iconSize, iconSize)
      }
      val imgSpan = CenteredImageSpan(drawable!!, dp2px( 4F))
      val spannableString = SpannableString(" $benefitInfo")
      spannableString.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      benefitInfoView.text = spannableString
      ViewVisibilityUtils.visible(benefitInfoView)
    }
  }

  /**
   * INVISIBLE, not GONE, keeps each border's layout space, so the avatar does not move when the
   * two borders swap.
   */
  private fun setLiveHeadVisible(isVisible: Boolean) {
    if (isVisible) {
      normalBorder.visibility = View.INVISIBLE
      liveHeadBorder.visibility = View.VISIBLE
      liveHeadAnim.start()
    } else {
      normalBorder.visibility = View.VISIBLE
      liveHeadBorder.visibility = View.INVISIBLE
      liveHeadAnim.stop()
    }
  }

  /**
   * When the user has a room, live preview is running and the user is not blocked, it parses the
   * room data into userInfo, reports the show event and shows the live border; otherwise it hides
   * the border. Either way, a non-null user starts the detector. A null user removes the
   * detector's observer and hides the border.
   */
  private val profileObserver = Observer<User?> { user ->
    if (user != null) {
      if (LivePreviewManager.isLiveRunning() && !user.isBlock && user.hasRoom()) {
        userInfo = GsonHolder.getGson().fromJson(user.roomData, FeedItem::class.java)
        reportShowEvent()
        setLiveHeadVisible(true)
      } else {
        setLiveHeadVisible(false)
      }
      liveStatusDetectScheduler.startDetect(false)
    } else {
      liveStatusDetectScheduler.removeObserver()
      setLiveHeadVisible(false)
    }
  }

  /**
   * Releases every observer added in onBind, including the repository room observer.
   */
  override fun onUnbind() {
    val viewModel = pgParameters.viewModel
    viewModel.title.removeObserver(nameObserver)
    viewModel.signature.removeObserver(descObserver)
    viewModel.tagList.removeObserver(avatarObserver)
    viewModel.profile.removeObserver(profileObserver)
    viewModel.userStatus.removeObserver(verifyObserver)
    liveStatusDetectScheduler.removeObserver()
    liveRoomService.removeRoomObserver(liveStatusObserver)
  }

  fun getUserInfoBottom(): Int {
    return userInfoLayout.bottom
  }

  /**
   * Returns 0 when live preview is not running, there is no profile, or the user is blocked.
   * Otherwise the repository's room info for the open id is preferred, and the profile's roomId is
   * the fallback.
   */
  private fun getLiveRoomId(): Long {
    val user = pgParameters.viewModel.profile.value
    if (!LivePreviewManager.isLiveRunning() || user == null || user.isBlock) {
      return 0L
    }
    val openId = pgParameters.viewModel.userInfo.text
    if (!TextUtils.isEmpty(openId)) {
      val liveRoomInfo = liveRoomService.getRoomInfo(openId!!)
      if (liveRoomInfo != null) {
        return liveRoomInfo.roomId
      }
    }
    return user.roomId
  }

  /**
   * Any exception is caught and printed, so the returned bundle may be only partly filled. The
   * nested extras bundle carries the same room id passed to enterLiveRoom.
   */
  private fun buildEnterLiveBundle(roomId: Long) : Bundle {
    val bundle = Bundle()
    try {
      val anchorId = pgParameters.viewModel.userInfo.text
      val imprId = pgParameters.viewModel.profile.value?.feedInfo?.imprId
      bundle.putString("impr_id", imprId)
      bundle.putInt("orientation", 1)
      bundle.putString("user_open_id", anchorId)
      bundle.putString("app_id", userInfo?.appId?.toString() ?: "")
      bundle.putString("xg_uid", userInfo?.extra?.xiguaUid?.toString() ?: "")

      val builder = Bundle()
      builder.putString("enter_from_merge", "others_homepage")
      builder.putString("enter_method", "others_photo")
      builder.putString("action_type", "click")
      builder.putString("request_id", imprId)
      builder.putString("anchor_id", anchorId)
      builder.putLong("room_id", roomId)

      bundle.putBundle("live.intent.extra.ENTER_LIVE_EXTRA", builder)
      AoLog.info(logTag, "enterLiveRoom, $anchorId, $roomId")
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return bundle
  }

  /**
   * A room id of 0 means there is no room to report, so nothing is sent.
   */
  private fun reportShowEvent() {
    val liveID = getLiveRoomId()
    if (liveID == 0L) {
      return
    }

    val openId = pgParameters.viewModel.userInfo.text
    val profile = pgParameters.viewModel.profile.value
    val imprId = profile?.feedInfo?.imprId
    AosEventReporter.reportLiveSwitch(
        "others_homepage", "others_photo", "click", "others_homepage", "others_photo", "click",
        openId?:"", liveID.toString(), "", imprId ?: "", userInfo?.appId?.toString() ?: "",
        userInfo?.extra?.xiguaUid?.toString() ?: "", "sdk_video"
    )
  }

  /**
   * Coming into view reports the show event again, if a room id is available.
   */
  fun onShow() {
    AoLog.info(logTag, "onShow")
    isVisible = true
    reportShowEvent()
  }

  fun onHide() {
    AoLog.info(logTag, "onHide")
    isVisible = false
  }

  /**
   * Converts using the system display metrics, not the view's context, and rounds to the nearest
   * pixel. Example: 14dp at density 2.75 is 38.5, which rounds to 39px.
   */
  private fun dp2px(dp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).roundToInt()
  }
}
