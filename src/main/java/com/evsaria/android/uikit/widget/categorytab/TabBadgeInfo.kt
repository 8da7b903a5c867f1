/*
 * Mutable holder for one tab badge's text, image, type, count and position.
 */
package com.evsaria.android.uikit.widget.categorytab

import com.evsaria.android.base.model.ImageModel

class TabBadgeInfo {
    var text: String? = null
    var image: ImageModel? = null
    var type: Int? = 1
    var count: Int? = 1
    var position: Int = 0
}
