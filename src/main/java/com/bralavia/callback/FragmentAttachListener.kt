package com.bralavia.callback

import androidx.fragment.app.FragmentActivity

/**
 * Listener whose onAttach receives the FragmentActivity instance being attached.
 */
interface FragmentAttachListener {

    fun onAttach(fragment: FragmentActivity)
}
