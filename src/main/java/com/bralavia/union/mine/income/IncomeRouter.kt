/*
 * Declares the route to IncomeActivity under the "union" scheme and the "app.example" host, at
 * path "income/show". Its single "date" parameter is what IncomeViewModel.onFinish reads from the
 * params bundle to choose the starting month.
 */
package com.bralavia.union.mine.income

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Param
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

/**
 * Classname:  收益页面路由
 *
 */
@RouterHost("app.example")
@RouterScheme("union")
interface IncomeRouter {

    @Activity(IncomeActivity::class)
    @Path("income/show")
    fun show(@Param("date") date: String)

}
