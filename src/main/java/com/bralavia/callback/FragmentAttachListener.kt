package com.bralavia.callback

import androidx.fragment.app.c

/**
 * Listener whose onAttach receives the c instance being attached.
 */
interface FragmentAttachListener {

    fun onAttach(fragment: c)
}
