package com.bytedance.bdp.bdpbase.annotation.doc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Documentation of a service parameter; read by no code at run time. */
@Retention(RetentionPolicy.SOURCE)
public @interface ParamDoc {
    String desc() default "";
}
