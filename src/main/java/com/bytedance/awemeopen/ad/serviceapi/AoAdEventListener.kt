package com.bytedance.awemeopen.ad.serviceapi

/** Ad events the host's ad view reports; every event is optional. */
interface AoAdEventListener
