package com.miretor.btl.page

/**
 * show takes no value. showProgress takes a plain Int with no declared range.
 */
interface ProgressController {
    /**
     * Show loading progress bar.
     *
     * 显示进度条
     *
     */
    fun show()

    /**
     * Show loading progress bar.
     *
     * 显示进度条
     *
     * @param progress progress value 进度值
     */
    fun showProgress(progress: Int)
}
