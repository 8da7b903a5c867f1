/*
 * Annotation for classes, kept at runtime so reflection can read it, holding optional name, group
 * and description strings.
 */
package com.evsaria.android.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ServiceMeta {
    String name() default "";

    String group() default "";

    String description() default "";
}
