// Stand-in for the view accessors the kotlin-android-extensions plugin generated for layout profile_my_notification_setting (an Activity's findViewById by id).
package kotlinx.android.synthetic.main.profile_my_notification_setting

import android.app.Activity
import com.evsaria.android.m_pushui.R
import com.evsaria.android.m_pushui.widget.SettingItemView
import com.evsaria.android.uikit.widget.CommonTitleLayout

val Activity.profile_rl_setting_header: CommonTitleLayout get() = findViewById<CommonTitleLayout>(R.id.profile_rl_setting_header)!!
val Activity.profile_setting_content_push: SettingItemView get() = findViewById<SettingItemView>(R.id.profile_setting_content_push)!!
val Activity.profile_setting_follower_content_push: SettingItemView get() = findViewById<SettingItemView>(R.id.profile_setting_follower_content_push)!!
val Activity.profile_setting_comment: SettingItemView get() = findViewById<SettingItemView>(R.id.profile_setting_comment)!!
val Activity.profile_setting_digg: SettingItemView get() = findViewById<SettingItemView>(R.id.profile_setting_digg)!!
val Activity.profile_setting_follow: SettingItemView get() = findViewById<SettingItemView>(R.id.profile_setting_follow)!!
val Activity.profile_setting_at: SettingItemView get() = findViewById<SettingItemView>(R.id.profile_setting_at)!!
val Activity.profile_setting_ward: SettingItemView get() = findViewById<SettingItemView>(R.id.profile_setting_ward)!!
val Activity.profile_setting_share: SettingItemView get() = findViewById<SettingItemView>(R.id.profile_setting_share)!!
val Activity.profile_setting_insert_eye_end: SettingItemView get() = findViewById<SettingItemView>(R.id.profile_setting_insert_eye_end)!!
val Activity.profile_setting_reward_push: SettingItemView get() = findViewById<SettingItemView>(R.id.profile_setting_reward_push)!!
