/*
 * Shows the push notification settings screen as a column of SettingItemView switches backed by
 * NotificationSettingsViewModel. onCreate gets the view model and loads local settings, binds each
 * row's title, description, type key and starting value, then observes the view model's LiveData
 * states to keep the switches in step. It also attaches one listener per row, which writes toggles
 * back and logs a click. The bds_enable_notification_setting value decides whether the ward and
 * follower content rows are observed, wired and shown. onResume asks the view model to sync, and
 * mSettingItemViewMap lets clickSwitchOn set a row by its type key.
 */
package com.evsaria.android.m_pushui.view

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.trace.fps.FpsTracer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.girls.uikit.base.ISlideView
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.m_pushui.NotificationSettingsViewModel
import com.evsaria.android.m_pushui.R
import com.evsaria.android.m_pushui.widget.SettingItemView
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.StatusBarContentUtil
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.base.slide.CustomSlideView
import com.evsaria.android.uikit.base.slide.SlideActivity

import kotlinx.android.synthetic.main.profile_my_notification_setting.*

class NotificationSettingsActivity : SlideActivity() {
    // Assigned in onCreate before initView, which reads it, as does every observer. Any access
    // before that assignment throws UninitializedPropertyAccessException.
    private lateinit var mViewModel: NotificationSettingsViewModel
    // Maps TYPE_PROFILE_* keys to their rows. It is filled at the end of initView so that
    // clickSwitchOn can find a row by type.
    private val mSettingItemViewMap = mutableMapOf<Int, SettingItemView>()
    private val mHandler: Handler by lazy { Handler() }
    // Started in onStart and stopped in onStopTwin, so it measures frames only while the screen is
    // started.
    private val fpsTracer = FpsTracer("notification_setting")

    override fun onCreate(savedInstanceState: Bundle?) {
        // In this method and the others guarded the same way, an isSupported result from
        // PatchProxy returns before any of the method's own steps, including its super call.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 17153).isSupported) {
            return
        }
        // Paired with the onTrace call that passes false at the end of onCreate, so the trace
        // spans all the setup in between.
        ActivityAgent.onTrace("com.evsaria.android.m_pushui.view.NotificationSettingsActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // loadLocalSettings runs inside apply before initView, because initView hands the view
        // model's current values to bindItem as each row's starting state.
        mViewModel =
                ViewModelProviders.of(this).get(NotificationSettingsViewModel::class.java).apply {
            loadLocalSettings()
        }
        initView()
        // Read once per creation and passed to every listener. Below, it decides which of the
        // optional rows are observed, wired and shown.
        val bdsSetting: Boolean? = SettingService.getInstance().getValue("bds_enable_notification_setting", false, SettingKeyValues.KEY_BDS_SETTINGS)
        profile_rl_setting_header.leftImageView.setOnClickListener {
            finish()
        }
        // Each observer maps a null state to false, so a row shows unchecked until its LiveData
        // holds true.
        mViewModel.recommendState.observe(this, Observer {
            profile_setting_content_push.setChecked(it ?: false)
        })
        mViewModel.commentState.observe(this, Observer {
            profile_setting_comment.setChecked(it ?: false)
        })
        mViewModel.diggState.observe(this, Observer {
            profile_setting_digg.setChecked(it ?: false)
        })
        mViewModel.followState.observe(this, Observer {
            profile_setting_follow.setChecked(it ?: false)
        })
        mViewModel.atState.observe(this, Observer {
            profile_setting_at.setChecked(it ?: false)
        })
        mViewModel.shareState.observe(this, Observer {
            profile_setting_share.setChecked(it ?: false)
        })
        mViewModel.wardEndState.observe(this, Observer {
            profile_setting_insert_eye_end.setChecked(it ?: false)
        })
        // Only an exact true observes the ward and follower content states. With false or null,
        // those two rows get no observers.
        if (bdsSetting == true) {
            mViewModel.wardState.observe(this, Observer {
                profile_setting_ward.setChecked(it ?: false)
            })
            mViewModel.followerContentPushState.observe(this, Observer {
                profile_setting_follower_content_push.setChecked(it ?: false)
            })
        }
        // Null messages are ignored, and each non-null message is shown as a system toast.
        mViewModel.message.observe(this, Observer {
            it?.let { ToastManager.showSystemToast(this, it) }
        })
        // Each row gets its own listener, which calls the matching view model update and then
        // logClick with that row's event name.
        profile_setting_content_push.setOnCheckedChangeListener(ContentPushListener(mViewModel, this, bdsSetting))
        profile_setting_comment.setOnCheckedChangeListener(CommentPushListener(mViewModel, this, bdsSetting))
        profile_setting_digg.setOnCheckedChangeListener(DiggPushListener(mViewModel, this, bdsSetting))
        profile_setting_follow.setOnCheckedChangeListener(FollowPushListener(mViewModel, this, bdsSetting))
        profile_setting_at.setOnCheckedChangeListener(AtPushListener(mViewModel, this, bdsSetting))
        profile_setting_share.setOnCheckedChangeListener(SharePushListener(mViewModel, this, bdsSetting))
        profile_setting_insert_eye_end.setOnCheckedChangeListener(InsertEyesEndPushListener(mViewModel, this, bdsSetting))
        profile_setting_reward_push.setOnCheckedChangeListener(RewardPushListener(mViewModel, this, bdsSetting))
        // Like the observers above, these two listeners are attached only when bdsSetting is
        // exactly true.
        if (bdsSetting == true) {
            profile_setting_ward.setOnCheckedChangeListener(WardPushListener(mViewModel, this, bdsSetting))
            profile_setting_follower_content_push.setOnCheckedChangeListener(FollowerContentPushListener(mViewModel, this, bdsSetting))
        }
        // Only an exact false hides the two rows. True and null both take the else branch and make
        // them visible.
        if (bdsSetting == false) {
            profile_setting_ward.visibility = View.GONE
            profile_setting_follower_content_push.visibility = View.GONE
        } else {
            profile_setting_ward.visibility = View.VISIBLE
            profile_setting_follower_content_push.visibility = View.VISIBLE
        }
        ActivityAgent.onTrace("com.evsaria.android.m_pushui.view.NotificationSettingsActivity", "onCreate", false)
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17149).isSupported) {
            return
        }
        // Each bindItem call gives a row its title, a description (null for every row except the
        // content push and follower content push rows), its TYPE_PROFILE_* key and its starting
        // value from the view model.
        profile_setting_content_push.bindItem(
            getString(R.string.profile_tx_setting_item),
            getString(R.string.profile_tx_setting_item_desc),
            TYPE_PROFILE_CONTENT_PUSH,
            mViewModel.recommend
        )
        profile_setting_follower_content_push.bindItem(
            getString(R.string.profile_tx_setting_follower_content_push),
            getString(R.string.profile_tx_setting_follower_content_push_desc),
            TYPE_PROFILE_FOLLOWER_PUSH,
            mViewModel.followerContentPush
        )
        profile_setting_comment.bindItem(
            getString(R.string.profile_tx_setting_comment),
            null,
            TYPE_PROFILE_COMMENT,
            mViewModel.comment
        )
        profile_setting_digg.bindItem(
            getString(R.string.profile_tx_setting_digg),
            null,
            TYPE_PROFILE_DIGG,
            mViewModel.digg
        )
        profile_setting_follow.bindItem(
            getString(R.string.profile_tx_setting_follow),
            null,
            TYPE_PROFILE_FOLLOW,
            mViewModel.follow
        )
        profile_setting_at.bindItem(
            getString(R.string.profile_tx_setting_at),
            null,
            TYPE_PROFILE_AT,
            mViewModel.at
        )
        profile_setting_ward.bindItem(
            getString(R.string.profile_tx_setting_ward),
            null,
            TYPE_PROFILE_WARD,
            mViewModel.ward
        )
        profile_setting_share.bindItem(
            getString(R.string.profile_tx_setting_share),
            null,
            TYPE_PROFILE_SHARE,
            mViewModel.share
        )
        profile_setting_insert_eye_end.bindItem(
            getString(R.string.profile_tx_setting_insert_eyes_end),
            null,
            TYPE_PROFILE_INSERT_EYES_END,
            mViewModel.wardEnd
        )

        // These keys match the types passed to bindItem above, so a type handed to clickSwitchOn
        // reaches the same row that was bound with it.
        mSettingItemViewMap[TYPE_PROFILE_CONTENT_PUSH] = profile_setting_content_push
        mSettingItemViewMap[TYPE_PROFILE_FOLLOWER_PUSH] = profile_setting_follower_content_push
        mSettingItemViewMap[TYPE_PROFILE_COMMENT] = profile_setting_comment
        mSettingItemViewMap[TYPE_PROFILE_DIGG] = profile_setting_digg
        mSettingItemViewMap[TYPE_PROFILE_FOLLOW] = profile_setting_follow
        mSettingItemViewMap[TYPE_PROFILE_AT] = profile_setting_at
        mSettingItemViewMap[TYPE_PROFILE_WARD] = profile_setting_ward
        mSettingItemViewMap[TYPE_PROFILE_SHARE] = profile_setting_share
        mSettingItemViewMap[TYPE_PROFILE_INSERT_EYES_END] = profile_setting_insert_eye_end
    }

    // Called by the row listeners after they update the view model, and posts a click event for
    // the push_settings page. For example, logClick("digg_push_click", true) sends status "on",
    // and false sends "off".
    internal fun logClick(event: String, status: Boolean) {
        if (PatchProxy.proxy(arrayOf(event, (if (status) 1 else 0).toByte()), this, changeQuickRedirect, false, 17164).isSupported) {
            return
        }
        AppLogEvent.Builder.newInstance(event).setBelong("system").setType("click").setPage("push_settings")
            .setExtra("status", if (status) "on" else "off").postEvent()
    }

    fun clickSwitchOn(isOn: Boolean, type: Int, section: Int, row: Int) {
        if (PatchProxy.proxy(arrayOf((if (isOn) 1 else 0).toByte(), type, section, row), this, changeQuickRedirect, false, 17151).isSupported) {
            return
        }
        // A type with no entry in the map, such as 9, yields null and nothing changes. Otherwise
        // applyChecked sets that row to isOn.
        mSettingItemViewMap[type]?.applyChecked(isOn)
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17154).isSupported) {
            return
        }
        super.onStart()
        // Starts FPS tracing each time the screen is started. The matching stop is in onStopTwin.
        fpsTracer.start()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17150).isSupported) {
            return
        }
        // Stop handling is routed through a separate hook class
        NotificationSettingsActivityHook.onStopPreDraw(this)
    }

    // Holds the super.onStop call and the fpsTracer.stop that onStop itself never makes. Both run
    // only when this method is invoked.
    fun onStopTwin() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17161).isSupported) {
            return
        }
        super.onStop()
        fpsTracer.stop()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17163).isSupported) {
            return
        }
        super.onDestroy()
        // Called after super.onDestroy, it reports RESULT_OK whichever switches were changed.
        setResult(Activity.RESULT_OK)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (hasFocus) 1 else 0).toByte()), this, changeQuickRedirect, false, 17155).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_pushui.view.NotificationSettingsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17157).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_pushui.view.NotificationSettingsActivity", "onResume", true)
        super.onResume()
        // Runs on every resume, not only the first, so settings are synced again each time this
        // screen returns to the foreground.
        mViewModel.syncSettings()
        ActivityAgent.onTrace("com.evsaria.android.m_pushui.view.NotificationSettingsActivity", "onResume", false)
    }

    // Unlike the other overrides, this method has no PatchProxy guard and always returns the
    // notification settings layout.
    override fun getLayout(): Int {
        return R.layout.profile_my_notification_setting
    }

    override fun modifyStatusBar() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17158).isSupported) {
            return
        }
        // Lets content lay out under the status bar. The branch below then makes the bar
        // transparent on Lollipop and later, or translucent on older versions.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(android.R.color.transparent)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // When dark status bar mode cannot be set, the bar is marked as not dark. On Lollipop and
        // later it also gets secondStatusBarBgColor instead of staying transparent.
        if (!StatusBarContentUtil.setStatusBarDarkMode(this)) {
            mIsStatusDark = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStatusBarColor(secondStatusBarBgColor)
            }
        }
    }

    override fun getSlideView(): ISlideView {
        // Here the proxy can supply the return value: when isSupported, its result is cast to
        // ISlideView and returned in place of the default.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17159)
        if (result.isSupported) {
            return result.result as ISlideView
        }

        // A new CustomSlideView is built on every call, with full screen drag turned on before it
        // is returned.
        return CustomSlideView(this).apply {
            setEnableFullScreenDrag(true)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * These keys are shared by bindItem and mSettingItemViewMap and must stay distinct, since
         * a repeated key would let a later map entry replace an earlier row.
         */
        const val TYPE_PROFILE_CONTENT_PUSH = 0
        const val TYPE_PROFILE_FOLLOWER_PUSH = 1
        //评论推送
        const val TYPE_PROFILE_COMMENT = 2
        //赞推送
        const val TYPE_PROFILE_DIGG = 3
        const val TYPE_PROFILE_FOLLOW = 4
        //@我推送
        const val TYPE_PROFILE_AT = 5
        const val TYPE_PROFILE_WARD = 6
        const val TYPE_PROFILE_SHARE = 7
        const val TYPE_PROFILE_INSERT_EYES_END = 8
    }

}
