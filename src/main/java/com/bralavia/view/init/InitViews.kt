/*
 * Registers the default refresh header and footer creators when the main-thread init step runs
 * this class.
 */
package com.bralavia.view.init

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.bralavia.component.util.constant.InitKeys
import com.bralavia.view.PullRefreshHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 主线程初始化时设置下拉刷新的默认头部和上拉加载的默认尾部
 */
@AutoBowArrow(target = InitKeys.onMainThread)
class InitViews : IAutoBowArrow {
    /**
     * Every refresh layout without a header of its own gets a PullRefreshHeader, and without a
     * footer a ClassicsFooter (load-more and its end at the last page need one).
     */
    override fun shoot() {
        // The creators are set on the class, not on an instance, so every layout created
        // afterwards uses them.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> PullRefreshHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }
}
