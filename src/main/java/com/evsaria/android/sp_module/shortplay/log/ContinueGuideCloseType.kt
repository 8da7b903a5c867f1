/*
 * Two ways a guide popup can close, logged as codes 1 and 2.
 */
package com.evsaria.android.sp_module.shortplay.log

enum class ContinueGuideCloseType {
    PASSIVE,    // 被动关闭
    INITIATIVE  // 主动关闭
}
