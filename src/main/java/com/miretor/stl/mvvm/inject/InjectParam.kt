/*
 * Runtime-retained field marker with an optional string, empty by default.
 */
package com.miretor.stl.mvvm.inject

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class InjectParam(val value: String = "")
