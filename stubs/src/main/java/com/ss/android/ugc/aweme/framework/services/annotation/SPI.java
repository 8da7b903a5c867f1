// Stand-in for the service framework's annotation (com.ss.android.ugc.aweme.framework.services.annotation.SPI):
// marks an interface whose implementation is looked up as a service. Here implementations are registered through
// META-INF/services files instead, so the mark only stays on the class.
package com.ss.android.ugc.aweme.framework.services.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SPI {
}
