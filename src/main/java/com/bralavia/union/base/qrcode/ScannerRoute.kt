/*
 * Declares the scanner route path under the annotated scheme and host, handled by QRHandler with
 * request code 1241.
 */
package com.bralavia.union.base.qrcode

import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RequestCode
import com.miretor.stl.router.annotation.RouterHandler
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterHost("app.example")
@RouterScheme("union")
interface ScannerRoute {

    @Path("scanner/showscan")
    @RequestCode(1241)
    @RouterHandler(QRHandler::class)
    fun showScanner()
}
