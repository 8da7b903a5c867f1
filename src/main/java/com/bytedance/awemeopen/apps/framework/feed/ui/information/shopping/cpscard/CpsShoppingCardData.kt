/*
 * Carries a list of tag strings and a nullable shop name as one immutable value.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard

class CpsShoppingCardData(
    val cpsShoppingCardTags: List<String>,
    val shopName: String?
)
