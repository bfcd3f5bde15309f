// Stand-in for the AutoInject library's @AutoTarget (com.eastwood.common:auto-inject, not served by any registry).
// Names the method that calls the shoot() of every @AutoBowArrow class with that target.
package com.eastwood.common.autoinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AutoTarget {
    String name();
}
