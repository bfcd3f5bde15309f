/*
 * Declares a routing entry that opens InvitationActivity for the invitation/show path under the
 * union scheme, without arguments.
 */
package com.bralavia.union.invitation

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterScheme("union")
@RouterHost("app.example")
interface InvitationRouter {
    @Activity(InvitationActivity::class)
    @Path("invitation/show")
    fun openInvitation()
}
