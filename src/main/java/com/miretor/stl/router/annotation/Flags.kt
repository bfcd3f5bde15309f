package com.miretor.stl.router.annotation

/**
 * 用于声明 Intent 的 flags, 默认值为 0
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Flags(val value: Int = 0)
