/*
 * Empty marker interface; implementing it only tags a type.
 */
package com.bytedance.awemeopen.export.api.preload

interface FeedPreloadMarker
