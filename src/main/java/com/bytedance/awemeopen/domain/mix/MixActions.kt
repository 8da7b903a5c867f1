/*
 * Groups the void, finish and start callback contracts under one type, so one object can implement
 * all three.
 */
package com.bytedance.awemeopen.domain.mix

import com.bytedance.awemeopen.domain.base.callback.FinishCallback
import com.bytedance.awemeopen.domain.base.callback.StartCallback
import com.bytedance.awemeopen.domain.base.callback.VoidCallback

interface MixActions : VoidCallback, FinishCallback, StartCallback
