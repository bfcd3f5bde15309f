/*
 * A base view model that holds the PageStates observed by pages and an optional closeListener. Its
 * groupName is the class name followed by the hash code, so each instance has its own group.
 */
package com.miretor.btl.page.impl

import com.miretor.btl.page.PageRequestHandler
import com.miretor.btl.page.state.PageStates
import com.miretor.stl.mvvm.impl.BaseViewModel
import com.miretor.stl.task.GroupNamed
import kotlin.jvm.JvmField

abstract class TempViewModel : BaseViewModel(), GroupNamed {

    @JvmField
    var closeListener: PageRequestHandler? = null

    @JvmField
    var viewState: PageStates = PageStates()

    abstract fun getCloseListener(): PageRequestHandler?

    override val groupName: String
        get() = javaClass.name + hashCode()

    override fun onCleared() {
        super.onCleared()
        // When the model is cleared, the listener is tagged with this instance's groupName.
        closeListener?.also {
            it.tag = groupName
        }
    }
}
