/*
 * Callback receiving each inserted key string and each delete press from the keyboard.
 */
package com.bralavia.view.keyboard

interface OnKeyClickListener {

    fun onKeyClick(key: String)

    fun onDelete()

}
