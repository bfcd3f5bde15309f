package com.bralavia.taoke.base.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.miretor.stl.router.Router;
import com.bralavia.taoke.base.TaokeRouter;

/**
 * ClassName: RouterAutoBowArrow
 * Function: 自动注册模块路由
 */
@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    /**
     * Runs through the addRouterIndex injection target and registers
     * com.bralavia.taoke.base.TaokeRouter.
     */
    @Override
    public void shoot() {
        Router.register(TaokeRouter.class);
    }

}
