// Stand-in for TTNet's Retrofit fork (com.bytedance.retrofit2.http.FormUrlEncoded): the body is built from @Field/@FieldMap parameters as a form.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormUrlEncoded {

}
