package com.evsaria.android.mi.profile

/**
 * 个人中心标记接口
 */
interface ProfileMarker
