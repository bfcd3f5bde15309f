/*
 * Ignores a null result; any other result first ends the patch service's process. Only a
 * successful one then deletes the raw patch file and calls onInstallPatchSuccess on the callback,
 * if a callback is set.
 */
package com.miretor.stl.tinker

import com.tencent.tinker.lib.service.DefaultTinkerResultService
import com.tencent.tinker.lib.service.PatchResult
import com.tencent.tinker.lib.util.TinkerServiceInternals
import java.io.File

/**
 * Receives Tinker's patch result in the main process (declare it in the manifest). A successful
 * patch is reported to the TinkerCallback, which decides when to restart; the default service
 * would kill the process at once.
 */
class TinkerResultService : DefaultTinkerResultService() {

    override fun onPatchResult(result: PatchResult?) {
        if (result == null) {
            return
        }
        // This comes before the success check, so a failed patch ends that process too.
        TinkerServiceInternals.killTinkerPatchServiceProcess(applicationContext)
        if (result.isSuccess) {
            deleteRawPatchFile(File(result.rawPatchFilePath))
            TinkerManager.getInstance().callback?.onInstallPatchSuccess()
        }
    }
}
