package com.evsaria.android.wxapi

import com.evsaria.android.superb.wxapi.AbsWXPayEntryActivity

/** The entry WeChat answers a pay request to (<package>.wxapi.WXPayEntryActivity). */
class WXPayEntryActivity : AbsWXPayEntryActivity()
