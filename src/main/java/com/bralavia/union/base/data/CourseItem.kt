/*
 * A mutable course record: nullable text and link fields plus two Long amounts that default to
 * zero, exposed to Java as plain fields.
 */
package com.bralavia.union.base.data

data class CourseItem(
    @JvmField var title: String? = null,
    @JvmField var image: String? = null,
    @JvmField var desc: String? = null,
    @JvmField var price: Long = 0,
    @JvmField var income: Long = 0,
    @JvmField var url: String? = null
)
