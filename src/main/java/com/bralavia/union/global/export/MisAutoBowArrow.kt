/*
 * Registers, through MisService, which class backs each global-module interface; for example,
 * MisSettings maps to AgreementLinks and RegionRepository maps to RegionProviderImpl. The
 * AutoBowArrow annotation with target addMisIndex attaches shoot to that hook. InitGlobal later
 * fetches MisSettings and RegionRepository with getService, so these registrations have to run
 * before it.
 */
package com.bralavia.union.global.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.eastwood.common.mis.MisService
import com.bralavia.callback.TextInfoSource
import com.bralavia.union.global.AgreementLinks
import com.bralavia.union.global.AppUpdateChecker
import com.bralavia.union.global.ConcurrentLoginDialogNotifier
import com.bralavia.union.global.RegionProviderImpl
import com.bralavia.union.global.mis.ConfirmCallback
import com.bralavia.union.global.mis.MisSettings
import com.bralavia.union.global.mis.RegionRepository
import com.bralavia.union.global.mis.UpdateDialogLauncher
import com.bralavia.union.config.ServerInfoSource

/**
 * 注册 MIS 服务接口的实现。
 */
@AutoBowArrow(target = "addMisIndex")
class MisAutoBowArrow : IAutoBowArrow {
    override fun shoot() {
        MisService.register(MisSettings::class.java, AgreementLinks::class.java)
        MisService.register(RegionRepository::class.java, RegionProviderImpl::class.java)
        MisService.register(ConfirmCallback::class.java, AppUpdateChecker::class.java)
        MisService.register(UpdateDialogLauncher::class.java, ConcurrentLoginDialogNotifier::class.java)
        MisService.register(TextInfoSource::class.java, ServerInfoSource::class.java)
    }
}
