package com.bytedance.awemeopen.servicesapi.ui

import com.bytedance.bdp.bdpbase.service.IBdpService

/** The host's animation (Lottie) service, looked up once by AoAnimServiceHolder. */
interface AoAnimationService : IBdpService
