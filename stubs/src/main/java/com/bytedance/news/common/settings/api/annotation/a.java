// Stand-in for the news settings SDK's settings-group annotation (com.bytedance.news.common.settings.api.annotation.a, obfuscated name kept).
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** a: the group's key (version-key prefix); b: the storage the group's values live in ("" is the app's). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface a {
    String a();

    String b() default "";
}
