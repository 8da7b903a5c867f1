// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): names the JSON key a parameter is read from.
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String value();

    String defaultString() default "";

    int defaultInt() default 0;

    long defaultLong() default 0L;

    double defaultDouble() default 0d;

    boolean defaultBoolean() default false;

    boolean required() default false;
}
