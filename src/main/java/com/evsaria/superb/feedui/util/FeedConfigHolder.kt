/*
 * Singleton implementing ShareHelper that keeps its own private FeedExtraMap from creation.
 */
package com.evsaria.superb.feedui.util

import com.evsaria.superb.i_feedui.ShareHelper

object FeedConfigHolder : ShareHelper {
    private var extras = FeedExtraMap()
}
