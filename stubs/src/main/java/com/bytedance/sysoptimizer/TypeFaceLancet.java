// Stand-in for the system optimizer SDK (com.bytedance.sysoptimizer.TypeFaceLancet): the shared typeface cache that
// typeface hooks fill, keyed by font file path.
package com.bytedance.sysoptimizer;

import java.util.concurrent.ConcurrentHashMap;

public final class TypeFaceLancet {
    public static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    private TypeFaceLancet() {
    }
}
