package com.evsaria.android.m_lynx.init

import com.bytedance.ies.bullet.kit.lynx.service.ILynxGlobalConfigService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

/**
 * The Lynx global config service of the "default_bid" kit (bound under ILynxGlobalConfigService); it keeps the
 * kit's defaults.
 */
internal class LynxGlobalConfigService : BaseBulletService(), ILynxGlobalConfigService
