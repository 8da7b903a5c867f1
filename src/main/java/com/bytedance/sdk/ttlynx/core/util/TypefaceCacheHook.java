/*
 * Lancet proxy for Typeface.createFromFile. When TypeFaceOptimizer's switch is on, created
 * typefaces are cached in TypeFaceLancet.cache by file path; otherwise the call goes straight to
 * ChannelResourceBinder.access$10100.
 */
package com.bytedance.sdk.ttlynx.core.util;

import android.graphics.Typeface;

import com.bytedance.sysoptimizer.TypeFaceLancet;
import com.bytedance.sysoptimizer.TypeFaceOptimizer;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class TypefaceCacheHook {
    @TargetClass(value = "android.graphics.Typeface")
    @Proxy("createFromFile")
    static Typeface createTypeface(String filePath) {
        if (TypeFaceOptimizer.getSwitch()) {
            if (filePath != null) {
                if (TypeFaceLancet.cache.contains(filePath)) {
                    return (Typeface) TypeFaceLancet.cache.get(filePath);
                } else {
                    // A null result is not stored, and control falls to the last line, which calls
                    // access$10100 again for the same path.
                    Typeface rst = ChannelResourceBinder.access$10100(filePath);
                    if (rst != null) {
                        TypeFaceLancet.cache.put(filePath, rst);
                        return rst;
                    }
                }
            }
        }
        return ChannelResourceBinder.access$10100(filePath);
    }

}
