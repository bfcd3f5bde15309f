/*
 * Supplies custom label text that MenuItemAdapter shows for a row.
 */
package com.bralavia.component.page.menu

/**
 * 自定义文本类
 */
interface TextItem {
    fun getText(): String
}
