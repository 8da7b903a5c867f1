/*
 * Holds the tracking values that ProfileShoppingCardView.buildParams derives; its click URL and
 * its analytics reports both use them.
 */
package com.bytedance.awemeopen.apps.framework.profile.shoppingcard

data class ProfileShoppingCardCommonParams(
    val entranceLocation: String,
    val storeSourcePage: String,
    val storeGroupType: String,
    val storeSourceMethod: String,
    val authorOpenId: String,
    val ecSourcePage: String,
)
