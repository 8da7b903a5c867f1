package com.bytedance.bdp.bdpbase.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An implementation of the given service interfaces. When several are registered for one
 * interface, BdpManager takes the one of highest priority (the SDK's defaults use negative ones,
 * so a host implementation at the default 0 wins).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface BdpServiceImpl {
    Class<?>[] services();

    String title() default "";

    String desc() default "";

    String owner() default "";

    int priority() default 0;
}
