/*
 * Wraps one ProtocolBean, built at construction from the executing class and method name and
 * tagged with the given module.
 */
package com.miretor.stl.web.inject

import com.miretor.stl.web.dispatch.bean.ProtocolBean

class JsInjectEntry(executeCls: Class<out Any>, module: String, method: String){
    private val bean: ProtocolBean

    init {
        bean = ProtocolBean.Factory.create(executeCls, method).setModule(module)
    }

    fun getBean(): ProtocolBean {
        return bean
    }
}
