package com.miretor.stl.router.annotation

/**
 * 用于声明 [android.os.Bundle] 参数的名称 [value].
 *
 * e.g.
 * ```
 *     @Activity(SampleActivity::class)
 *     fun method(@Param("key") value: String)
 * ```
 *
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Param(val value: String)
