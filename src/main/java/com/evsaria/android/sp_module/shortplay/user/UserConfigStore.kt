/*
 * Holds the current user profile in memory. On first access it is restored from JSON stored under
 * "user" in the "user_center" PrefStore. updateConfig builds a profile from the server config and,
 * only when it differs, stores it, persists it and notifies listeners in registration order.
 */
package com.evsaria.android.sp_module.shortplay.user

import com.bytedance.sdk.djx.net.response.UserConfig
import com.bytedance.sdk.djx.utils.PrefStore
import com.evsaria.android.sp_module.shortplay.UserInfoListener
import com.evsaria.android.sp_module.shortplay.UserInfo2
import com.evsaria.android.sp_module.utils.gson.GsonProvider

object UserConfigStore {
    /**
     * Listeners are notified in the order they were added.
     */
    private val listeners = arrayListOf<UserInfoListener>()
    private val prefs = PrefStore.getInstance("user_center")
    private var currentConfig: UserInfo2? = null

    init {
        // 恢复上次保存的用户信息
        prefs.getString("user").takeIf { it.isNotEmpty() }?.let {
            // Stored JSON that fails to parse is ignored, and getConfig stays null.
            kotlin.runCatching {
                GsonProvider.instance.gson.fromJson(it, UserInfo2::class.java)?.let {
                    currentConfig = it
                }
            }
        }
    }

    /**
     * Returns null until a profile is restored or updated.
     */
    fun getConfig(): UserInfo2? {
        return currentConfig
    }


    /**
     * 更新用户信息，有变化时保存并通知监听者
     *
     * @param config 用户配置
     */
    fun updateConfig(config: UserConfig) {
        // Only loginType "guest" maps to 1; every other value, null included, maps to 2.
        val user = UserInfo2(
            userId = config.userId,
            nickName = config.nickName,
            avatarUrl = config.avatarUrl,
            loginType = when(config.loginType) {
                // 游客
                "guest" -> 1
                // 非游客
                else -> 2
            },
            teenPw = config.teenPw,
            userType = config.userType,
        )

        // When the profile equals the current one under UserInfo2 equality, nothing is saved and
        // no listener is called.
        if (user != currentConfig) {
            currentConfig = user
            prefs.putString("user", GsonProvider.instance.gson.toJson(user))
            listeners.forEach { it.onUserInfoChanged(user) }
        }
    }

    fun addListener(listener: UserInfoListener) {
        // Removing before adding keeps one entry per listener, and a listener added again moves to
        // the end of the list.
        listeners.remove(listener)
        listeners.add(listener)
    }

    fun removeListener(listener: UserInfoListener) {
        listeners.remove(listener)
    }
}
