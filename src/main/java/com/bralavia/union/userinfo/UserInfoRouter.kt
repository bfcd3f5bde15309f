/*
 * Declares for Router the union-scheme route on host app.example with path mine/material, tied to
 * PreLoginTask and opening UserInfoActivity.
 */
package com.bralavia.union.userinfo

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme
import com.miretor.stl.router.annotation.Task
import com.bralavia.union.config.PreLoginTask

@RouterHost("app.example")
@RouterScheme("union")
interface UserInfoRouter {
    /**
     * 个人信息
     */
    @Path("mine/material")
    @Task(PreLoginTask::class)
    @Activity(UserInfoActivity::class)
    fun openMaterial()
}
