/*
 * Registers ScannerRoute with Router when the auto-inject framework calls shoot() for the
 * addRouterIndex target.
 */
package com.bralavia.union.base.qrcode.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.base.qrcode.ScannerRoute

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow : IAutoBowArrow {
  override fun shoot() {
    Router.register(ScannerRoute::class.java)
  }
}
