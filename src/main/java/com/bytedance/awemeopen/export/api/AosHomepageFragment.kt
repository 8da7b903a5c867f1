package com.bytedance.awemeopen.export.api

import androidx.fragment.app.Fragment

/**
 * 短剧主页接口
 */
interface AosHomepageFragment {
    /** The page as the Fragment a host adds to its own screens. */
    fun asFragment(): Fragment
}
