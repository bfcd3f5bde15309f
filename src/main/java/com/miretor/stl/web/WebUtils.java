/*
 * Has no members; the private constructor blocks creating instances.
 */
package com.miretor.stl.web;

public final class WebUtils {
    private WebUtils() {
    }
}
