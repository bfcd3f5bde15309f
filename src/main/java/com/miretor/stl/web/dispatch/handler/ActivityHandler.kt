package com.miretor.stl.web.dispatch.handler

import android.content.Intent
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.miretor.stl.web.webcontainer.WebContainer

/**
 * 定义了对Js调用处理的接口
 */
interface ActivityHandler<P> {

    /**
     * 处理模块调用的入口，处理Js调用并返回"处理之后的callback"
     *
     * @param callback Js调用参数解析后，创建的{@link ResultCallback}，用于Native回调到Js
     * @param param Js调用的参数，已按Handler的参数类型解析
     * @return 返回处理调用完成之后的ResultCallback
     */
    fun handle(webContainer: WebContainer<*>, callback: ResultCallback, param: P?): ResultCallback

    /**
     * 只有当请求码在该Handler的[getRequestCodes]中登记过时，才会回调该方法
     *
     * @param requestCode 请求码，用于匹配Js调用与返回
     * @param resultCode 结果码
     * @param data 对应的数据，一般为一个Intent
     * @see ResultCallback
     */
    fun onActivityResult(
        webContainer: WebContainer<*>,
        callback: ResultCallback,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )

    /**
     * 在执行[ActivityHandler.handle]方法之前调用，返回该Handler关联到的requestCode
     *
     * @return 可以为null，为null时代表当前Handler不用进行onActivityResult行为拦截，反之，对应请求码的结果会提交到当前Handler的onActivityResult中进行回调
     */
    fun getRequestCodes(): IntArray?
}
