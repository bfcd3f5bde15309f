/*
 * Parses a parameter string as JSON into the requested type through JsonUtils. The private
 * constructor makes instance the one shared parser.
 */
package com.miretor.stl.web.dispatch.parser.json

import com.miretor.stl.web.dispatch.parser.ParamParser
import com.miretor.stl.web.dispatch.support.JsonUtils
import java.lang.reflect.Type

class JsonParamParser private constructor() : ParamParser {
    override fun <T> parse(type: Type, paramStr: String): T? {
        return JsonUtils.fromJson(paramStr, type)
    }

    companion object {
        val instance = JsonParamParser()
    }
}
