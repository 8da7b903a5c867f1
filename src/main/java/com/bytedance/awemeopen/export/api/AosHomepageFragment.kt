package com.bytedance.awemeopen.export.api

/**
 * 短剧主页接口
 */
interface AosHomepageFragment
