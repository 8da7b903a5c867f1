/*
 * Type that joins lifecycle callbacks and release and adds no members of its own.
 */
package com.bytedance.awemeopen.common.core.preload.request

import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable

interface PreloadRequestController : LifecycleListener, Releasable
