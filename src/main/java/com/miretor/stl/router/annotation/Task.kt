package com.miretor.stl.router.annotation

import com.miretor.stl.router.RouteExecutor
import kotlin.reflect.KClass

/**
 * 用于声明跳转时需要执行的 [RouteExecutor]
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Task(vararg val value: KClass<out RouteExecutor>)
