// Stand-in for the AutoInject library's @AutoBowArrow (com.eastwood.common:auto-inject, not served by any registry).
// Marks a class whose shoot() is to be called from the @AutoTarget method of the same name; here the calls stand
// written out in those methods, so the annotation only records the link.
package com.eastwood.common.autoinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AutoBowArrow {
    String target();

    int priority() default 0;
}
