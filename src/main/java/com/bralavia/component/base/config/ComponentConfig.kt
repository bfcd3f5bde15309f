/*
 * Holds app-wide component settings gathered in a Builder. The companion lazily creates one shared
 * ComponentConfig whose builder starts empty. Each property reads straight through to the
 * builder's field, so a value reflects the builder's state at the moment it is read. Builder
 * setters fill fields and return the builder for chaining, and build wraps that builder in a new
 * ComponentConfig.
 */
package com.bralavia.component.base.config

import com.miretor.stl.util.StringUtils
import com.bralavia.component.http.config.ConfigProvider
import com.bralavia.component.page.theme.PageColorProvider
import com.bralavia.component.page.theme.PageDimenProvider
import com.bralavia.component.page.theme.PageViewFactory
import com.bralavia.component.router.config.RouterConfigSource
import com.bralavia.component.umeng.push.config.PushConfig
import com.bralavia.component.umeng.share.manager.ShareProvider
import com.bralavia.component.util.AppContext
import com.bralavia.component.web.client.WebClientInterceptor

class ComponentConfig {
    companion object {
        private var instance: ComponentConfig? = null

        /**
         * Checks null again inside the class lock, so two threads that both pass the first check
         * still create only one instance. The new instance gets an empty Builder, so every getter
         * returns null and logTag gives the fallback until fields are set through
         * getInstance().config.
         */
        fun getInstance(): ComponentConfig {
            if (instance == null) {
                synchronized(ComponentConfig::class.java) {
                    if (instance == null) {
                        instance = ComponentConfig()
                        if (instance!!.config == null) {
                            instance!!.config = ComponentConfig.Builder()
                        }
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Backs every getter below. The setter is private, so only getInstance and Builder.build
     * assign it, and both always do, which keeps the !! reads from throwing on those instances.
     */
    var config: ComponentConfig.Builder? = null
        private set


    val colorConfig: PageColorProvider?
        get() = config!!.colorConfig

    val fontSizeConfig: PageDimenProvider?
        get() = config!!.fontSizeConfig

    val pageConfig: PageViewFactory?
        get() = config!!.pageConfig

    val routerConfig: RouterConfigSource?
        get() = config!!.routerConfig

    val httpConfig: ConfigProvider?
        get() = config!!.httpConfig

    val shareConfig: ShareProvider?
        get() = config!!.shareConfig

    val pushConfig: PushConfig?
        get() = config!!.pushConfig

    /**
     * Falls back to "ghb-log" whenever StringUtils.isEmpty judges the builder's tag empty, so
     * withLogTag("") still yields "ghb-log".
     */
    val logTag: String?
        get() = if (StringUtils.isEmpty(config!!.logTag)) "ghb-log" else config!!.logTag

    val webConfig: WebClientInterceptor?
        get() = config!!.webConfig

    class Builder {
        var logTag: String? = null
        var colorConfig: PageColorProvider? = null
        var pageConfig: PageViewFactory? = null
        var fontSizeConfig: PageDimenProvider? = null
        var routerConfig: RouterConfigSource? = null
        var httpConfig: ConfigProvider? = null
        var shareConfig: ShareProvider? = null
        var pushConfig: PushConfig? = null
        var webConfig: WebClientInterceptor? = null

        fun withLogTag(logTag: String): ComponentConfig.Builder {
            this.logTag = logTag
            return this
        }

        /**
         * Passes the flag to AppContext.setInitialized at once instead of storing it, so it takes
         * effect even if build is never called.
         */
        fun withDebug(isDebug: Boolean): Builder {
            AppContext.setInitialized(isDebug)
            return this
        }

        fun withColorConfig(colorConfig: PageColorProvider): Builder {
            this.colorConfig = colorConfig
            return this
        }

        fun withPageConfig(pageConfig: PageViewFactory): Builder {
            this.pageConfig = pageConfig
            return this
        }

        fun withFontSizeConfig(fontSizeConfig: PageDimenProvider): Builder {
            this.fontSizeConfig = fontSizeConfig
            return this
        }

        fun withRouterConfig(routerConfig: RouterConfigSource): Builder {
            this.routerConfig = routerConfig
            return this
        }

        fun withHttpConfig(httpConfig: ConfigProvider): Builder {
            this.httpConfig = httpConfig
            return this
        }

        fun withShareConfig(shareConfig: ShareProvider): Builder {
            this.shareConfig = shareConfig
            return this
        }

        fun withPushConfig(pushConfig: PushConfig): Builder {
            this.pushConfig = pushConfig
            return this
        }

        fun withWebConfig(webConfig: WebClientInterceptor): Builder {
            this.webConfig = webConfig
            return this
        }

        /**
         * Returns a new ComponentConfig sharing this builder, so later builder changes show
         * through its getters. It does not replace the instance getInstance returns.
         */
        fun build(): ComponentConfig {
            val target = ComponentConfig()
            target.config = this
            return target
        }
    }
}
