/*
 * Tags cache outcomes with integer codes: -1 pending, 1 success, 2 and 3 failures.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail

enum class DramaCacheStatus(val value: Int) {
    TASK_NOT_COMPLETE(-1), // 缓存任务未完成
    SUCCESS(1),
    FAIL_NO_CACHE_IN_HISTORY(2),  // 历史记录里没有缓存
    FAIL_CACHE_REMOVED(3), // 缓存被清理
}
