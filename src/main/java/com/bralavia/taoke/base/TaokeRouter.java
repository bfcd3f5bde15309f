/*
 * Declares routes under scheme union and host app.shop.example, each binding a path to the handler
 * class named beside it and passing its argument as the url parameter.
 */
package com.bralavia.taoke.base;

import com.miretor.stl.router.annotation.Param;
import com.miretor.stl.router.annotation.Path;
import com.miretor.stl.router.annotation.RouterHandler;
import com.miretor.stl.router.annotation.RouterHost;
import com.miretor.stl.router.annotation.RouterScheme;

/**
 * All three paths below share this scheme and host.
 */
@RouterScheme("union")
@RouterHost("app.shop.example")
public interface TaokeRouter {
    @Path("alibcsdk/openurl")
    @RouterHandler(OpenTaoUrlRouterHandler.class)
    void openUrl(@Param("url") String url);

    /**
     * Only the path and the handler differ between the three routes.
     */
    @Path("alibcsdk/myCarts")
    @RouterHandler(OpenTaoCartsRouterHandler.class)
    void openMyCarts(@Param("url") String url);

    @Path("alibcsdk/myOrder")
    @RouterHandler(OpenTaoOrderRouterHandler.class)
    void openMyOrder(@Param("url") String url);
}
