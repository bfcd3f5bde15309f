/*
 * Runs the app once as a command rather than as a check. It builds an AppDriver, hooks onScreen to
 * print each screen, and launches from the launcher or from the start.link link. It then plays the
 * comma-separated start.steps on whatever screen is on top. Each screen still open after settling
 * gets its visible texts printed with position and size, optionally its whole view tree, and a PNG
 * captured with PixelCopy. NATIVE graphics mode makes the window really draw for that capture, and
 * the qualifiers fix the screen to 360x640 dp at xhdpi.
 */
package com.bralavia.union

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The start command (README): the app as a device would start it, hosted by Robolectric. Plain `mvn test` skips it
 * (the name matches none of surefire's default patterns).
 *   mvn -B test -Dtest=Start                                   the launcher Activity of the manifest
 *   mvn -B test -Dtest=Start -Dstart.link=union://app.example/course/list
 *                                                              a link handed in from outside (to SchemeActivity)
 *   -Dstart.steps=ev_login_phone=13800000001,btn_send_sms,ev_login_sms=@sms,btn_next
 *                                                              what a user does on the screen that shows these views:
 *                                                              id=text types, a bare id clicks, @sms is the code the
 *                                                              stand-in server sent to the phone typed last
 *   -Dstart.wait=2000                                          ms each screen is given to load (default 1500)
 *   -Dstart.log=1 / -Dstart.tree=1                             also print Android's log / each screen's view tree
 * It starts the stand-in server first, grants the permissions that the manifest requests, then follows every Activity
 * the app starts, prints each screen's visible texts (and a toast after a step) and writes target/start-<n>-<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = UnionApplication::class)
class Start {
    @Test
    fun start() {
        // start.log only has to be set, whatever its value. ShadowLog then streams
        // android.util.Log output to standard output.
        if (System.getProperty("start.log") != null) ShadowLog.stream = System.out
        AppDriver().use { d ->
            println("app: ${d.app.javaClass.name}, stand-in server: ${d.server.baseUrl()}")
            // n counts every screen that onScreen sees, finished ones included, so the PNG numbers
            // can skip.
            var n = 0
            d.onScreen = { activity, intent ->
                println("== screen $n: ${activity.javaClass.simpleName} ${intent.data ?: ""} ${if (activity.isFinishing) "(finished)" else ""}")
                if (!activity.isFinishing) {
                    visibleTexts(activity.window.decorView).forEach { println("   $it") }
                    if (System.getProperty("start.tree") != null) tree(activity.window.decorView, "")
                    screenshot(activity, File("target/start-$n-${activity.javaClass.simpleName}.png").absoluteFile)
                }
                n++
            }
            d.launch(System.getProperty("start.link"))
            // the steps run on the screen on top (or the dialog over it)
            for (step in System.getProperty("start.steps").orEmpty().split(',').filter { it.isNotBlank() }) {
                val id = step.substringBefore('=')
                // Everything after the first '=' is typed, so the text may itself hold '='. The
                // field is read back afterwards to print what it really holds, which for "@sms" is
                // the code.
                if ('=' in step) d.type(id, step.substringAfter('=')).also { println("   > type $id: ${d.view<TextView>(id).text}") }
                else { println("   > click $id"); d.click(id) }
                // toast() is the latest toast of the whole run, so a toast from an earlier step is
                // printed again after later steps.
                d.toast()?.let { println("   toast: \"$it\"") }
            }
        }
    }

    private fun tree(v: View, ind: String) {
        // getResourceEntryName throws for ids that are not in the resources, such as generated
        // ids, which are printed as "-".
        val id = if (v.id == View.NO_ID) "-" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("-")
        println("$ind${v.javaClass.simpleName} #$id vis=${v.visibility} ${v.width}x${v.height} ${if (v is TextView) "\"" + v.text + "\"" else ""}")
        if (v is ViewGroup) for (i in 0 until v.childCount) tree(v.getChildAt(i), "$ind  ")
    }

    private fun visibleTexts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        // A view with zero width or height, or not shown, is skipped along with all its children.
        if (!v.isShown || v.width == 0 || v.height == 0) return out
        if (v is TextView && v.text.isNotEmpty()) {
            // Screen coordinates of the top-left corner, in pixels.
            val xy = IntArray(2).also { v.getLocationOnScreen(it) }
            val id = if (v.id == View.NO_ID) "-" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("-")
            out += "${v.javaClass.simpleName} #$id \"${v.text}\" at ${xy[0]},${xy[1]} ${v.width}x${v.height}"
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) visibleTexts(v.getChildAt(i), out)
        return out
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // return println(...) prints and returns Unit. Without this check, createBitmap would
        // throw on a zero size.
        if (root.width == 0 || root.height == 0) return println("   no screenshot: the window has no size")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // -1 is not a PixelCopy result code, so it stays -1 if the callback never ran.
        var result = -1
        PixelCopy.request(activity.window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        // The callback is posted to the main looper's handler, so idling that looper runs it
        // before result is read.
        shadowOf(Looper.getMainLooper()).idle()
        if (result != PixelCopy.SUCCESS) return println("   no screenshot: PixelCopy result $result")
        // The file path is absolute, so parentFile is never null here. mkdirs creates target when
        // it is missing.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.relativeTo(File("").absoluteFile)}")
    }
}
