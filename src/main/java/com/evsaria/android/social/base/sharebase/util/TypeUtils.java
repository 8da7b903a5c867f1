package com.evsaria.android.social.base.sharebase.util;

/** Type questions for the share channels. */
public final class TypeUtils {
    private TypeUtils() {
    }

    /** True when sub is type itself or extends/implements it; false when either is null. */
    public static boolean isSubtypeOf(Class<?> sub, Class<?> type) {
        return sub != null && type != null && type.isAssignableFrom(sub);
    }
}
