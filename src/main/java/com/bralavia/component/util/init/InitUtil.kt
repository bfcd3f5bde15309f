/*
 * Registered through AutoBowArrow for the main-thread stage; when shoot runs it installs a global
 * ViewPump whose only interceptor is PriceTextInterceptor, so views inflated through ViewPump pass
 * through it.
 */
package com.bralavia.component.util.init

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.bralavia.component.util.constant.InitKeys
import io.github.inflationx.viewpump.ViewPump

/**
 * 主线程初始化时注册价格文本的字体拦截器
 */
@AutoBowArrow(target = InitKeys.onMainThread)
class InitUtil : IAutoBowArrow {
    override fun shoot() {
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(PriceTextInterceptor())
                .build()
        )
    }
}
