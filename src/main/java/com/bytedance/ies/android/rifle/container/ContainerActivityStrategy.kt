/*
 * Base for strategies that load the container by launching an Activity: getType reports ACTIVITY,
 * and subclasses may supply a lifecycle delegate and a launch Bundle, both null by default.
 */
package com.bytedance.ies.android.rifle.container

import android.os.Bundle
import androidx.annotation.Keep
import com.bytedance.ies.bullet.ui.common.BulletActivityDelegateAdapter

/**
 * container的加载策略，启动的是 Activity
 *
 * @property activityDelegate Activity的生命周期回调
 * @property activityLaunchBundle 启动 Activity 时使用的Bundle
 */
@Keep
abstract class ContainerActivityStrategy : ILoadContainerStrategy {
    override fun getType() = ContainerType.ACTIVITY

    open fun getActivityDelegate() : BulletActivityDelegateAdapter? = null

    open fun getActivityLaunchBundle() : Bundle? = null
}
