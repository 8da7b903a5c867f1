/*
 * Groups a profile's punishment warning, its Weibo, enterprise and personal verification texts,
 * and its benefit text; every field is nullable.
 */
package com.bytedance.awemeopen.apps.framework.profile.model

import com.bytedance.awemeopen.bizmodels.profile.PunishInfo

data class UserVerifyInfo(
    // 封禁警告信息
    val publishRemindInfo: PunishInfo?,

    // 微博认证
    val weiboVerifyText: String?,

    // 企业认证
    val enterpriseVerifyText: String?,

    // 个人认证
    val userPersonalText: String?,

    // 福利信息
    val benefitInfo: String?
)
