package com.miretor.stl.router.annotation

import com.miretor.stl.router.RouteApplier
import kotlin.reflect.KClass

/**
 * 用于扩展 [RouteApplier] 实现复杂的参数传递
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RouterHandler(val value: KClass<out RouteApplier>)
