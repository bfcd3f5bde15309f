package com.miretor.stl.router.annotation

/**
 * 用于声明 [startActivityForResult] 需要携带的参数, 默认值为 -1
 * 如果不需要 activity result,请勿使用
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestCode(val value: Int = -1)
