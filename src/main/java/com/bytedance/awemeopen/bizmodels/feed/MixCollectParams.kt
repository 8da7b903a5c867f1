package com.bytedance.awemeopen.bizmodels.feed

/**
 * The item_type that MixRepository sends with a collect request for a mix. Nothing in the tree
 * names the value; 2 (a mix, where a single video is 1) is a guess to check against the server.
 */
object MixCollectParams {
    const val MIX = 2

    fun currentType(): Int = MIX
}
