/*
 * Declares router entries under scheme union and host app.example. Each method maps one path to
 * the activity named in its annotation.
 */
package com.bralavia.union.other

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterHost("app.example")
@RouterScheme("union")
interface OtherRoutes {

    @Activity(SettingActivity::class)
    @Path("other/setting")
    fun openSetting()

    @Activity(AboutActivity::class)
    @Path("other/about")
    fun openAbout()
}
