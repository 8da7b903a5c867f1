/*
 * Carries a profile's open id, its follow status, and flags for privacy, messaging and enterprise
 * verification.
 */
package com.bytedance.awemeopen.apps.framework.profile.model

data class AosUserProfileFollowModel(
    val openId: String,
    val followStatus: Int,
    val isSecret: Boolean,
    val showIm: Boolean,
    val isEnterpriseVerified: Boolean
)
