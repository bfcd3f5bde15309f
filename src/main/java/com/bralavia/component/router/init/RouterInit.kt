/*
 * Runs as an auto-injected startup task. shoot first initialises the Router with a URL rewriter,
 * an error reporter and transition animation ids, then registers the configured applier for http
 * and https. Only after that does each module's RouterAutoBowArrow register its routes, so
 * Router.init has already run by then. The nested URL and error handlers read RouterConfig and
 * AppContext each time they are called, not when they are built.
 */
package com.bralavia.component.router.init

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.AutoTarget
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.ErrorCallback
import com.miretor.stl.router.ResultCodes
import com.miretor.stl.router.Router
import com.miretor.stl.router.UriRouteApplier
import com.miretor.stl.router.UrlProcessor
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.bralavia.component.base.R
import com.bralavia.component.router.config.RouterConfig
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.ToastUtils
import com.bralavia.union.login.export.RouterAutoBowArrow

@AutoBowArrow(priority = -1, target = "on_main_thread")
class RouterInit : IAutoBowArrow {
    override fun shoot() {
        init()
        addRouterIndex()
    }



    fun init() {
        val builder: Router.RouterBuilder = Router.RouterBuilder()
                .withApplication(AppContext.application)
                .withApplication(AppContext.application)
                .withUrlFilter(UrlRewriter())
                .withExceptionHandler(RouteErrorLogger())
                .withActivityTransition(TransitionAnimations())
        Router.init(builder)

        //为http和https注册配置的路由适配
        val applier: UriRouteApplier? = RouterConfig.getInstance().router

        // When RouterConfig has no source or no router, http and https links get no scheme
        // handler.
        if (applier != null) {
            Router.registerScheme("http", applier)
            Router.registerScheme("https", applier)
        }
    }

    @AutoTarget(name = "addRouterIndex")
    private fun addRouterIndex() {
        RouterAutoBowArrow().shoot()
        com.bralavia.union.course.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.home.tab.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.invitation.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.message.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.spread.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.subteam.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.userinfo.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.achieve.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.cash.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.customer.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.mine.income.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.other.export.RouterAutoBowArrow().shoot()
        com.bralavia.taoke.base.export.RouterAutoBowArrow().shoot()
        com.bralavia.taoke.export.RouterAutoBowArrow().shoot()
        com.bralavia.union.base.qrcode.export.RouterAutoBowArrow().shoot()
    }

    private class UrlRewriter : UrlProcessor {
        /**
         * Runs each routed url through RouterConfig. An empty result keeps the original url, so
         * the rewrite never hands the Router an empty string.
         */
        override fun transform(url: String): String {
            val result: String = RouterConfig.getInstance().rewriteUrl(url)
            return if (StringUtils.isNotEmpty(result)) {
                result
            } else url
        }
    }

    private class RouteErrorLogger : ErrorCallback {
        override fun onError(url: String, e: Exception) {
            // Errors raised before AppContext is initialised are dropped with no toast and no log.
            if (AppContext.isInitialized()) {
                // For example, url "a/b" with message "boom" gives "router error - a/b,exception
                // message :boom". A null message prints as "null".
                val message: String = String.format("router error - %s,exception message :%s", url, e.message)
                ToastUtils.showToast(message)
                Logger.e("router error - %s,exception message :%s", url, e.message)
            }
        }
    }

    /**
     * Hands the Router two animation resource ids through the ResultCodes getters: in_from_right
     * as the request code and out_from_left as the result code.
     */
    private class TransitionAnimations : ResultCodes {
        override fun getRequestCode(): Int {
            return R.anim.in_from_right
        }

        override fun getResultCode(): Int {
            return R.anim.out_from_left
        }
    }
}
