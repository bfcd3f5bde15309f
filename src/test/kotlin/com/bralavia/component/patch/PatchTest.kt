/*
 * Seeds the server with a patch entry for version 2.0.0, launches the app and lets it run for two
 * seconds. It then checks where the patch file landed and which started service carried its path.
 * The file name is the hash of the patch URL, so the test recomputes it with the same HashUtils
 * call.
 */
package com.bralavia.component.patch

import com.alibaba.fastjson.JSONObject
import com.bralavia.union.AppDriver
import com.miretor.stl.util.hash.HashUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S5: the patch published for the app's version (2.0.0) is fetched at start into the patch folder and handed to Tinker. */
@RunWith(RobolectricTestRunner::class)
class PatchTest {
    @Test
    fun patchOfTheAppVersionIsFetchedAtStartAndHandedToTinker() = AppDriver().use { d ->
        d.server.app.store().getJSONObject("patches")["2.0.0"] = JSONObject(mapOf("patchVersion" to 3))
        d.launch()
        d.settle(2000)
        val url = "https://download.appvendor.example/mobile/android/union/patch/2.0.0/patch.json"
        val patch = File(d.app.cacheDir, "patch/" + HashUtils.hash(url))
        assertEquals("""{"patchVersion":3}""", patch.readText())
        // Drains every started service intent; exactly one of them must carry the patch path
        // extra, and it must be this file's path.
        val started = generateSequence { shadowOf(d.app).nextStartedService }.toList()
        assertEquals(listOf(patch.path), started.mapNotNull { it.getStringExtra("patch_path_extra") })
    }
}
