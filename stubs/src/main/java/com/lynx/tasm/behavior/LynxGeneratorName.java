// Stand-in for the Lynx renderer SDK (com.lynx): names the generated setter class of an element.
package com.lynx.tasm.behavior;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LynxGeneratorName {
    String packageName();
}
