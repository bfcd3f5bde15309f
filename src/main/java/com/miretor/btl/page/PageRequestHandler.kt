package com.miretor.btl.page

import com.miretor.stl.task.TaskBuilder
import com.miretor.stl.task.TaskCallback

/**
 * postTask, startRequest and cancelRequest may return null, so anything chained on their
 * TaskBuilder needs a null check. cancelRequest takes a TaskCallback, not the String tag property.
 * tag is non-null and both readable and writable. clearParam takes one key that is kept while the
 * rest are removed.
 */
interface PageRequestHandler {
    /**
     * post a task that should run in this request queue.
     *
     * 在请求队列中执行一个任务
     *
     * @param task task to be run 任务
     * @return task 任务
     */
    fun postTask(task: Runnable): TaskBuilder<*>?

    /**
     * set current the page's request task.
     *
     * 设置页面的请求任务
     *
     * @param request request instance 请求对象
     */
    fun setCurrentRequest(request: TaskBuilder<*>)

    /**
     * start a request with default request tag.
     *
     * 使用默认的标签启动请求
     *
     * @param callback request callback 请求回调
     * @return task 任务
     */
    fun startRequest(callback: TaskCallback<*>): TaskBuilder<*>?

    /**
     * cancel a request by it's tag.
     *
     * 通过请求的标签取消请求
     *
     * @param reqTag request tag 请求标签
     * @return task 任务
     */
    fun cancelRequest(reqTag: TaskCallback<*>): TaskBuilder<*>?

    /**
     * set current the page's request parameter.
     *
     * 设置页面请求参数
     *
     * @param key parameter key 参数键
     * @param value parameter value 参数值
     */
    fun putParam(key: String, value: String)

    /**
     * set current the page's request parameter.
     *
     * 移除页面请求参数
     *
     * @param key parameter key 参数键
     */
    fun removeParam(key: String)

    /**
     * clear the page's request parameters.
     *
     * 清除页面请求参数
     *
     * @param excludeKey exclude key 排除参数
     */
    fun clearParam(excludeKey: String)

    /**
     * get current the page's request tag.
     *
     * 获取页面默认的请求标签
     *
     * @return request tag 请求标签
     */
    /**
     * set current the page's request tag.
     *
     * 设置页面默认的请求标签
     *
     * @param tag request tag 请求标签
     */
    var tag: String
}
