package com.miretor.stl.log.control

import com.miretor.stl.log.Logger

object LogSwitch {
    /**
     * Enables or disables logging.
     * @param enabled The enabled value
     */
    fun setEnabled(enabled: Boolean) {
        // Flips the shared Logger; messages logged while disabled are dropped, not kept.
        Logger.getInstance().enabled = enabled
    }
}
