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

/** S5: a patch published on the download host is fetched into the app's patch folder and handed to Tinker. */
@RunWith(RobolectricTestRunner::class)
class PatchTest {
    @Test
    fun publishedPatchIsFetchedAndHandedToTinker() = AppDriver().use { d ->
        d.launch()
        val store = d.server.app.store()
        store.getJSONObject("patches")["9.9.9"] = JSONObject(mapOf("patchVersion" to 3))
        val url = "https://download.appvendor.example/mobile/android/union/patch/9.9.9/patch.json"
        PatchManager.loadPatch(url)
        d.settle(2000)
        val patch = File(d.app.cacheDir, "patch/" + HashUtils.hash(url))
        assertEquals("""{"patchVersion":3}""", patch.readText())
        val started = generateSequence { shadowOf(d.app).nextStartedService }.toList()
        assertEquals(listOf(patch.path), started.mapNotNull { it.getStringExtra("patch_path_extra") })
    }
}
