/*
 * Model for one template item, exposing the Templates entry it belongs to, which may be null.
 */
package com.bralavia.component.templete

import androidx.annotation.Keep

/**
 * Description: 模板数据
 */
@Keep
interface ITemplateModel {

    val template: Templates?
}
