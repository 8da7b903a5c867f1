package com.evsaria.android.m_lynx.init

import com.bytedance.ies.bullet.service.base.f

/**
 * The kit delegate of the "default_bid" Bullet kit; the app changes nothing of the kit's default behaviour.
 */
internal class BulletKitDelegate : f
