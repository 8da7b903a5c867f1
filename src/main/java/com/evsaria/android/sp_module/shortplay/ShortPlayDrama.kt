package com.evsaria.android.sp_module.shortplay

/** The app's name for the drama SDK's drama model. */
typealias ShortPlayDrama = com.bytedance.sdk.djx.model.j
