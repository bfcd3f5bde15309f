/*
 * Base for async callbacks. It records the Type for T, either through CacheKeyHasher from the
 * runtime class or copied from another callback, for later deserialization.
 */
package com.miretor.stl.http.callback

import com.miretor.stl.http.util.CacheKeyHasher
import java.lang.reflect.Type

/**
 * 前提：必须要知道返回值类型，[T]就是相应类型的Type
 *
 */
abstract class Callback<T> : CallbackListener<T> {

    /**
     * 请求的回调泛型信息
     */
    var type: Type
        protected set

    constructor() {
        //必须调用否则后期无法反序列化
        type = CacheKeyHasher.getSuperClassTypeArgument(javaClass)
    }

    constructor(callback:Callback<*>){
        //必须调用否则后期无法反序列化
        type=callback.type
    }

    /**
     * 对返回数据进行校验
     */
    abstract fun accept(value: T?): Boolean

}
