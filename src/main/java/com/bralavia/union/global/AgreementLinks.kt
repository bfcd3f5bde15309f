/*
 * Adapts AppConfigRepository's default app info to the MisSettings interface. Each getter re-reads
 * getDefaultInfo() on every call, so it returns whatever the repository holds at that moment.
 * init() only calls fetchAppDefaultInfo(); the getters themselves never fetch.
 */
package com.bralavia.union.global

import com.bralavia.union.global.data.AppConfigRepository
import com.bralavia.union.global.mis.MisSettings

class AgreementLinks : MisSettings {

    private val repository = AppConfigRepository()

    override fun getAppKey(): String {
        val config = repository.getDefaultInfo()
        // Wraps the registration agreement URL in an HTML anchor labelled with the agreement
        // title. getAppSecret builds the same markup for the privacy agreement.
        return String.format("<a href='%s'>《用户注册协议》</a>", config.registerAgreement)
    }

    override fun getAppSecret(): String {
        val config = repository.getDefaultInfo()
        return String.format("<a href='%s'>《用户隐私协议》</a>", config.privacyAgreement)
    }

    override fun getChannelId(): String? {
        return repository.getDefaultInfo().evaluatingUrl
    }

    override fun getUserToken(): String? {
        return repository.getDefaultInfo().wxPublicAddress
    }

    override fun getDeviceId(): String? {
        return repository.getDefaultInfo().officialWebsite
    }

    override fun init() {
        repository.fetchAppDefaultInfo()
    }
}
