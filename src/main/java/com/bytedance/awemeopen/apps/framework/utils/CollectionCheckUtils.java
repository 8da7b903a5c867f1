/*
 * Null-safe emptiness check: a null collection counts as empty, as does one with no elements.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import java.util.Collection;

public final class CollectionCheckUtils {
    public CollectionCheckUtils() {
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }
}
