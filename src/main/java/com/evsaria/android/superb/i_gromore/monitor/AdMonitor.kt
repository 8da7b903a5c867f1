package com.evsaria.android.superb.i_gromore.monitor

// 广告监测
interface AdMonitor
