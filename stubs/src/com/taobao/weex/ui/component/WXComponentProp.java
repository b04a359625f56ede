// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// marks the setter of a component property.
package com.taobao.weex.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface WXComponentProp {
    String name();
}
