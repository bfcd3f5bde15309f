/*
 * Maps the customer/list route to AchieveCustomerActivity. Its index parameter uses the same key
 * the view model reads back as currentIndex.
 */
package com.bralavia.union.customer

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Param
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterHost("app.example")
@RouterScheme("union")
interface CustomerRouter {

    @Path("customer/list")
    @Activity(AchieveCustomerActivity::class)
    fun openCustomerList(@Param("index") index: Int)
}
