package com.evsaria.android.sp_module.shortplay.depend

/**
 * The four config fields are var and can be replaced later. The three depends are fixed at
 * construction.
 */
data class Depends(
    var uiConfig: UiConfig,
    var settingsConfig: SettingsConfig,
    var videoConfig: VideoConfig,
    var appConfig: AppConfig2,
    val videoPreloadDepend: VideoPreloadDepend,
    val adDepend: AdDepend,
    val rewardDepend: RewardDepend
)
