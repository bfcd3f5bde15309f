/*
 * Models a whole template payload parsed by fastjson: an optional header and footer, the list of
 * content entries, and the identifier that picks the template.
 */
package com.bralavia.component.templete.data

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.bralavia.component.templete.ITemplateModel
import com.bralavia.component.templete.Templates

@Keep
class TemplateData : ITemplateModel {

    @JSONField(name = "content")
    var content: List<TemplateContent>? = null

    @JSONField(name = "footer")
    var footer: TemplateFooter? = null

    @JSONField(name = "header")
    var header: TemplateHeader? = null

    @JSONField(name = "templateID")
    var templateID: String? = null

    /**
     * Computed from templateID on every read and never stored; Templates.fromName decides what a
     * null or unknown id maps to.
     */
    override val template: Templates? get() = Templates.fromName(templateID)

}
