/*
 * Opens two routes from the login screen through RouteNavigator. The first is public, and its
 * query parameter must arrive as an intent extra. The second needs login, and with no user signed
 * in it must land on LoginActivity instead.
 */
package com.bralavia.component.router

import com.bralavia.union.AppDriver
import com.bralavia.union.course.CourseListActivity
import com.bralavia.union.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C4: a route URL opens its Activity with its parameters; a route behind login opens login first. */
@RunWith(RobolectricTestRunner::class)
class RouterTest {
    @Test
    fun routeOpensItsActivityWithParamsAndLoginComesFirst() = AppDriver().use { d ->
        val login = d.launch()
        RouteNavigator.open(login, "course/list?categoryid=2")
        val course = d.follow()
        assertEquals(CourseListActivity::class.java, course.javaClass)
        // Query values arrive as string extras, so categoryid is the string "2", not a number.
        assertEquals("2", course.intent.getStringExtra("categoryid"))
        RouteNavigator.open(course, "mine/material")
        assertEquals(LoginActivity::class.java, d.follow().javaClass)
    }
}
