/*
 * Holds the settings page's cache state. init computes the cache size through CacheManager and
 * posts it as text. clearCache shows loading, asks CacheManager to clear, then posts cacheCleared,
 * shows a message chosen by the result code and hides loading.
 */
package com.bralavia.union.other

import androidx.lifecycle.MutableLiveData
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.util.cache.CacheCallback
import com.bralavia.component.util.cache.CacheManager
import java.math.BigDecimal

class SettingViewModel : BizViewModel() {

    var cacheSizeText: MutableLiveData<String> = MutableLiveData<String>()
    var cacheCleared = MutableLiveData<Boolean>()

    override fun init() {
        loadCacheSize()
    }

    private fun loadCacheSize() {
        CacheManager.computeCacheSize(object : CacheCallback {
            override fun onResult(cacheSize: Double?) {
                // A null size is treated as 0.0 and shows as "0.00M". postValue lets the callback
                // deliver from any thread.
                cacheSizeText.postValue(formatSize(cacheSize ?: 0.0))
            }
        })
    }

    // Formats a size in bytes as M, G or T with two decimals
    private fun formatSize(dataSize: Double): String {
        var formatSize: Double
        var fileSize: Double
        // Bytes become MB here, then GB on the next line; for example, 5242880 bytes gives 5.0 MB
        // and about 0.0049 GB, which yields "5.00M".
        fileSize = dataSize / 1024 / 1024
        formatSize = fileSize / 1024
        return if (formatSize < 1) {
            BigDecimal(fileSize.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "M"
        } else {
            // Reuses fileSize to hold TB. For example, 2 GB gives about 0.002 TB, which is below
            // 1, so "2.00G" is shown.
            if ((formatSize / 1024).also { fileSize = it } < 1) {
                BigDecimal(formatSize.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "G"
            } else {
                BigDecimal(fileSize).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "T"
            }
        }
    }

    override fun loadData() {

    }

    fun clearCache() {
        showLoading()
        CacheManager.clearCache(object : CacheCallback {
            override fun onResult(code: Double?) {
                cacheCleared.postValue(true)
                // Only a code of exactly 0.0 counts as success. cacheCleared is posted before this
                // check, on every callback.
                if (code == 0.0) {
                    viewState.showText("缓存清理成功")
                } else {
                    viewState.showText("缓存清理失败，请稍候再试")
                }

                hideLoading()
            }
        })
    }
}
