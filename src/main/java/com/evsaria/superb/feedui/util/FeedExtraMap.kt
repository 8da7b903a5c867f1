/*
 * Holds a private string-keyed map of extras that starts out empty.
 */
package com.evsaria.superb.feedui.util

class FeedExtraMap {
    private var entries: Map<String, Any> = emptyMap()
}
