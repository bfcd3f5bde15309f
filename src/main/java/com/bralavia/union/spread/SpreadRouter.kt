/*
 * Declares router paths under the union scheme and the app.example host. spread/register opens
 * SpreadRegisterActivity and spread/spreadid opens MySpreadIdActivity.
 */
package com.bralavia.union.spread

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterHost("app.example")
@RouterScheme("union")
interface SpreadRouter {

    @Path("spread/register")
    @Activity(SpreadRegisterActivity::class)
    fun register()

    @Path("spread/spreadid")
    @Activity(MySpreadIdActivity::class)
    fun spreadId()
}
