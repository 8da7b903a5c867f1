package com.bytedance.ies.android.rifle.initializer.depend.business

import androidx.annotation.Keep

/**
 * 生命周期过滤处理类
 */
@Keep
interface IStatefulRifleBridgeFilter {

    /**
     * 判断某个事件是否需要过滤，或需要 Native 层进行处理
     * @param func - 事件名称
     * @return 返回是否进行过滤
     */
    fun filter(func: String): Boolean;
}
