/*
 * Tags a type with a module name and a method name; with SOURCE retention, it is dropped before
 * class files exist.
 */
package com.miretor.stl.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface JsInject {

    String module();
    String method();
}
