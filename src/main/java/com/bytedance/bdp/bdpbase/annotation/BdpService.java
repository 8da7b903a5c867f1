package com.bytedance.bdp.bdpbase.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Describes a service interface that BdpManager can hand out. */
@Retention(RetentionPolicy.RUNTIME)
public @interface BdpService {
    String title() default "";

    String category() default "";

    String desc() default "";

    String owner() default "";

    String since() default "";
}
