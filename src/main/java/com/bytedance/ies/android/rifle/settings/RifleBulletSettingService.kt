/*
 * Supplies Bullet with its settings by building a fresh BulletSettings from RifleSettingManager's
 * current model each time they are requested.
 */
package com.bytedance.ies.android.rifle.settings

import com.bytedance.ies.bullet.service.base.BulletSettings
import com.bytedance.ies.bullet.service.base.ISettingService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

/**
 * Rifle Bullet 配置
 */
internal class RifleBulletSettingService : BaseBulletService(), ISettingService {

    override fun provideBulletSettings(): BulletSettings {
        return RifleSettingManager.instance.getBulletSettings()
    }
}
