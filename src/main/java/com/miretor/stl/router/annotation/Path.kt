package com.miretor.stl.router.annotation

/**
 * 用于声明跳转的路径, 可以包含形如 /path/:key 的参数或查询字符串.
 *
 * 其中 '/path/:key' 中的 key 需存在于 [android.os.Bundle] 参数中,
 *
 * e.g.
 * ```
 *     @Activity(SampleActivity::class)
 *     @Path("/path/:key?name=value")
 *     fun method(@Param("key") value: String)
 * ```
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Path(val value: String)
