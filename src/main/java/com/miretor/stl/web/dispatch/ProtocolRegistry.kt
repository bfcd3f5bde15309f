/*
 * Creates one handler per protocol class on demand and indexes it both by class and by every
 * request code it declares, so activity results can be routed back to the handler that owns them.
 * getProtocol fills both maps the first time a class is requested. getProtocolByCode only reads
 * the code index, so it finds a handler only after that handler has been created through
 * getProtocol. The registry is a process-wide singleton, and clear empties both maps.
 */
package com.miretor.stl.web.dispatch

import android.util.SparseArray
import com.miretor.stl.web.WebLogger
import com.miretor.stl.web.dispatch.bean.ProtocolBean
import com.miretor.stl.web.dispatch.handler.ActivityHandler

/**
 * @Description  映射类
 */
class ProtocolRegistry private constructor() {
    private val protocolsByType: MutableMap<Class<*>?, ActivityHandler<Any?>?> =
        HashMap<Class<*>?, ActivityHandler<Any?>?>()
    /**
     * Maps each request code to the first handler that claimed it.
     */
    private val protocolsByCode =
        SparseArray<ActivityHandler<*>?>()

    fun getProtocol(hybridExecute: ProtocolBean): ActivityHandler<Any?> {
        val execClass = hybridExecute.executeClass
        var protocol = protocolsByType[execClass]
        if (protocol == null) {
            synchronized(this) {
                try {
                    // Reflection with the no-arg constructor; any failure here is caught and
                    // logged.
                    val newProtocol =
                        execClass?.newInstance() as ActivityHandler<Any?>?
                    protocol = newProtocol
                    protocolsByType[execClass as Class<*>] = newProtocol as ActivityHandler<Any?>

                    val requestCodes = newProtocol.getRequestCodes()
                    if (requestCodes != null) {
                        // Example: if handler A declares codes 1 and 2 and handler B later
                        // declares 2, code 2 stays with A and a duplicate message is logged.
                        for (code in requestCodes) {
                            if (protocolsByCode.get(code) == null) {
                                protocolsByCode.put(code, newProtocol)
                            } else {
                                WebLogger.instance.log("result code 重复，请检查")
                            }
                        }
                    }
                } catch (t: Throwable) {
                    WebLogger.instance.log("get protocol instance error", t)
                }
            }
        }
        return protocol as ActivityHandler<Any?>
    }

    fun getProtocolByCode(code: Int): ActivityHandler<*>? {
        return protocolsByCode.get(code)
    }

    /**
     * Both the type map and the request-code entries are emptied.
     */
    fun clear() {
        protocolsByType.clear()
        protocolsByCode.clear()
    }

    companion object {
        val instance: ProtocolRegistry = ProtocolRegistry()
    }
}
