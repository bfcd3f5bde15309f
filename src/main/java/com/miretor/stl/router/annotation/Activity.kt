package com.miretor.stl.router.annotation

import kotlin.reflect.KClass

/**
 * 用于声明一个 [android.app.Activity] 类
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Activity(val value: KClass<out android.app.Activity>)
