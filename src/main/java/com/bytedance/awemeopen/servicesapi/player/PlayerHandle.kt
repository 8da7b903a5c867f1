package com.bytedance.awemeopen.servicesapi.player

/** Marker of what the SDK hands the host with its player set-up (PlayerFactory.InitConfigListener). */
interface PlayerHandle
