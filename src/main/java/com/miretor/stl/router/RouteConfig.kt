/*
 * Extends RouteParams with the classes for an applier, executors, target activity and result
 * codes, plus integer priority and weight.
 */
package com.miretor.stl.router

import android.app.Activity

import kotlin.reflect.KClass

class RouteConfig : RouteParams() {
    var applierClass: KClass<out RouteApplier>? = null
    var executorClasses: Array<out KClass<out RouteExecutor>>? = null
    var targetActivity: KClass<out Activity>? = null
    var resultCodesClass: KClass<out ResultCodes>? = null
    var priority: Int = 0
    var weight: Int = 0
}
