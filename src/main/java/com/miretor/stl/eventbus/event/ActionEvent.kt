/*
 * Event that carries an action string and optional params; the no-argument constructor leaves
 * action unset, so reading it throws.
 */
package com.miretor.stl.eventbus.event

open class ActionEvent {

    lateinit var action: String
    var params: Any? = null

    constructor() {}
    constructor(action: String) {
        this.action = action
    }

    constructor(action: String, params: Any) {
        this.action = action
        this.params = params
    }
}
