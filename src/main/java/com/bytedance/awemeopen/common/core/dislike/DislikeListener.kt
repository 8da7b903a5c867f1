package com.bytedance.awemeopen.common.core.dislike

import com.bytedance.awemeopen.domain.base.callback.FinishCallback
import com.bytedance.awemeopen.domain.base.callback.StartCallback
import com.bytedance.awemeopen.domain.base.callback.VoidCallback

/**
 * Dislike callback built from the start, finish and void callback interfaces;
 * DefaultDislikeListener implements it with empty bodies.
 */
interface DislikeListener : VoidCallback, FinishCallback, StartCallback
