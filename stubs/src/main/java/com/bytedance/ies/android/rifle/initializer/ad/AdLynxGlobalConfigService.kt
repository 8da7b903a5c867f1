// Stand-in for the Rifle hybrid-container SDK (initializer.ad.AdLynxGlobalConfigService): the ad bid's Lynx config: Bullet's defaults.
package com.bytedance.ies.android.rifle.initializer.ad

class AdLynxGlobalConfigService : com.bytedance.ies.bullet.kit.lynx.service.a()
