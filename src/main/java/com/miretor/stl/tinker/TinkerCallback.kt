/*
 * onLoadResult passes on Tinker's load code and cost exactly as TinkerManager's load reporter
 * receives them.
 */
package com.miretor.stl.tinker

/**
 * Told by TinkerManager about patches: a new patch was installed (it runs from the next start),
 * and the result of loading a patch at this start.
 */
interface TinkerCallback {
    fun onInstallPatchSuccess()

    fun onLoadResult(loadCode: Int, cost: Long)
}
