/*
 * Carries a link's title, icon, URL and description as a PublishMedia payload; any of these may be
 * null.
 */
package com.evsaria.android.mi.publish.bean

import com.evsaria.android.base.model.ImageModel

class LinkMedia constructor(val linkTitle: String?,
                            val linkIcon: ImageModel?,
                            val linkUrl: String?,
                            val linkDescription: String?) : PublishMedia {

    companion object {
        private const val serialVersionUID = 1L
    }
}
