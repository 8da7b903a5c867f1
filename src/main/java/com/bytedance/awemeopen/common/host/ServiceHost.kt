package com.bytedance.awemeopen.common.host

import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable

/**
 * Marker type that combines lifecycle callbacks with release and adds no members.
 */
interface ServiceHost : LifecycleListener, Releasable
