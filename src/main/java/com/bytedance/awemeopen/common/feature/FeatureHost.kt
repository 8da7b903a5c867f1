package com.bytedance.awemeopen.common.feature

import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.core.digg.DiggController
import com.bytedance.awemeopen.common.lifecycle.Releasable

/**
 * 本模块支持的特性
 */
interface FeatureHost : LifecycleListener, Releasable, DiggController
