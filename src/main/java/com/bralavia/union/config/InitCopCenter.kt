/*
 * Sets up shared component settings at the init_component stage. It fills the ComponentConfig
 * builder with this app's router, page, colour, font size, share, HTTP and push settings plus a
 * log tag. It then calls build to apply them.
 */
package com.bralavia.union.config

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.bralavia.component.base.config.ComponentConfig
import com.bralavia.union.base.user.BuildFlags
import com.bralavia.union.config.impl.ColorScheme
import com.bralavia.union.config.impl.HttpConfig
import com.bralavia.union.config.impl.PageConfig
import com.bralavia.union.config.impl.PushConfig
import com.bralavia.union.config.impl.RouterConfig
import com.bralavia.union.config.impl.ShareConfig
import com.bralavia.union.config.impl.TextSizeScheme

/**
 * Basic setup for components
 */
@AutoBowArrow(target = "init_component")
class InitCopCenter : IAutoBowArrow {

    override fun shoot() {
        // Debug mode follows the build type: it is on for any build where BuildFlags.isPublish
        // returns false.
        ComponentConfig.getInstance().config!!
            .withDebug(!BuildFlags.isPublish())
            .withLogTag("union-app")
            .withRouterConfig(RouterConfig())
            .withPageConfig(PageConfig())
            .withColorConfig(ColorScheme())
            .withFontSizeConfig(TextSizeScheme())
            .withShareConfig(ShareConfig())
            .withHttpConfig(HttpConfig())
            .withPushConfig(PushConfig())
            .build()
    }
}
