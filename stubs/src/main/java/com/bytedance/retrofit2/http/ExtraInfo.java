// Stand-in for TTNet's Retrofit fork (com.bytedance.retrofit2.http.ExtraInfo): the parameter is attached to the request as its extra info (e.g. a RequestContext).
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtraInfo {

}
