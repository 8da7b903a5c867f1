/*
 * Base for resource-load configs that share a one-entry default list.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

abstract class AbsResourceLoadDepend : IResourceLoadDepend {
    companion object {
        val placeholderList = listOf("placeholder")
    }
}
