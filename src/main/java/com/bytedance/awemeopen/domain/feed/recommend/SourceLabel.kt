/*
 * Holds one text label, empty by default, that buildExtraInfo copies into FeedSource.
 */
package com.bytedance.awemeopen.domain.feed.recommend

class SourceLabel {
    var label: String = ""
}
