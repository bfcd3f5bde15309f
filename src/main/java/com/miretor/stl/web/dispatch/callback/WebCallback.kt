package com.miretor.stl.web.dispatch.callback

import com.miretor.stl.web.dispatch.bean.JsCall
import com.miretor.stl.web.webcontainer.WebContainer

/**
 * js 交互回调实现
 */
class WebCallback
/**
 * 创建回调
 *
 * @param webInterface js 接口，Java 调用 js 通过此对象
 * @param callId       用于 js 关联此次回调的标识
 */(var webInterface: WebContainer<*>,
    /**
     * 回调标识
     */
    override var callId: String
) : ResultCallback {

    /**
     * 将返回的数据转换成 js 方法调用
     *
     * @param data 回调数据，可以是 [JsCall]，如果是数组，以此作为参数列表，其余数据都作为单个参数
     */
    override fun deliver(data: Any) {//将回调值 使用js调用的方式实现，参数列表为 数组时代表,其他类型都以单参数形式
        val jsCall: JsCall? = when (data) {
            is JsCall -> {//直接返回的信息
                // A prepared JsCall is sent as is, so callId is not applied to it.
                data
            }
            is Array<*> -> {//数组直接作为参数列表
                // The array becomes the argument list itself; passed to create as a vararg it
                // would instead be one argument.
                JsCall.create(callId)?.withArgs(data)
            }
            else -> {//其他所有都变成一个对象类型的参数
                // Any other value, a list included, becomes the single argument.
                JsCall.create(callId, data)
            }
        }
        webInterface.callScript(jsCall)
    }
}
