/*
 * Declares the route that opens MessageActivity at message/list under the union scheme and
 * app.example host, for the router library to turn into a navigation call.
 */
package com.bralavia.union.message

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterScheme("union")
@RouterHost("app.example")
interface MessageRouter {
    @Activity(MessageActivity::class)
    @Path("message/list")
    fun openMessageList()
}
