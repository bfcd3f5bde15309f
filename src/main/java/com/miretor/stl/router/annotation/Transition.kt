package com.miretor.stl.router.annotation

import com.miretor.stl.router.ResultCodes
import kotlin.reflect.KClass

/**
 *  用于中转跳转, 由 [value] 指定中转的实现.
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Transition(val value: KClass<out ResultCodes>)
