package com.bralavia.union

import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants

/**
 * The manifest's Application: Tinker loads any patch first, then hands the application to
 * BaseApplicationLike.
 */
class UnionApplication : TinkerApplication(ShareConstants.TINKER_ENABLE_ALL, "com.bralavia.component.base.BaseApplicationLike")
