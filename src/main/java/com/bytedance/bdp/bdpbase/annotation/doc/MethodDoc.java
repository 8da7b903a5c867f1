package com.bytedance.bdp.bdpbase.annotation.doc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Documentation of a service method; read by no code at run time. */
@Retention(RetentionPolicy.SOURCE)
public @interface MethodDoc {
    String desc() default "";
}
