package com.bralavia.callback

/**
 * 进度监听
 */
interface ProgressListener {

    /**
     * 进度更新
     *
     * @param progress 进度
     */
    fun onProgress(progress: Long)
}
