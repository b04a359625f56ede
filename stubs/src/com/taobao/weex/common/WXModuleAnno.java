// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// the older mark of a module method that page JS may call.
package com.taobao.weex.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface WXModuleAnno {
    boolean runOnUIThread() default true;
}
