package com.ss.android.ad.lynx.apiimpl

import androidx.annotation.Keep
import com.lynx.tasm.LynxEnv
import com.ss.android.ad.lynx.api.ILynxEnv

/** The implementation ILynxEnv names (@ReflectImpl): Lynx is ready once its native library is loaded. */
@Keep
class LynxEnvImpl : ILynxEnv {
    override fun hasInited(): Boolean = LynxEnv.inst().isNativeLibraryLoaded
}
