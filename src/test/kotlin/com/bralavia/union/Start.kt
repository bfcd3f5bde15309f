package com.bralavia.union

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralavia.standin.ServerStandIn
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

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
 *   -Dstart.wait=2000                                          ms each screen is given to load (default 2000)
 * It starts the stand-in server first, grants the permissions that the manifest requests, then follows every Activity
 * the app starts (up to 8), prints each screen's visible texts and writes target/start-<n>-<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = UnionApplication::class)
class Start {
    private val wait = System.getProperty("start.wait", "2000").toLong()

    @Test
    fun start() {
        ServerStandIn.start().use { server ->
            val app = RuntimeEnvironment.getApplication()
            println("app: ${app.javaClass.name}, stand-in server: ${server.baseUrl()}")
            val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            shadowOf(app).grantPermissions(*requested.orEmpty())

            val link = System.getProperty("start.link")
            val steps = ArrayDeque(System.getProperty("start.steps").orEmpty().split(',').filter { it.isNotBlank() })
            var phone = ""
            var intent: Intent? = if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                                  else app.packageManager.getLaunchIntentForPackage(app.packageName)
            var n = 0
            while (intent != null && n < 8) {
                if (intent.component == null) {
                    val info = app.packageManager.resolveActivity(intent, 0) ?: error("no activity for $intent")
                    intent.setClassName(app.packageName, info.activityInfo.name)
                }
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                settle()
                println("== screen $n: ${cls.simpleName} ${intent.data ?: ""} ${if (activity.isFinishing) "(finished)" else ""}")
                if (!activity.isFinishing) {
                    visibleTexts(activity.window.decorView).forEach { println("   $it") }
                    screenshot(activity, File("target/start-$n-${cls.simpleName}.png").absoluteFile)
                }
                // the steps run on the screen that holds the view of the next step
                while (steps.isNotEmpty() && shadowOf(app).peekNextStartedActivity() == null) {
                    val step = steps.first()
                    val id = step.substringBefore('=')
                    val view = activity.findViewById<View>(activity.resources.getIdentifier(id, "id", app.packageName)) ?: break
                    steps.removeFirst()
                    if ('=' in step) {
                        var text = step.substringAfter('=')
                        if (text == "@sms") text = server.app.smsCode(phone) ?: ""
                        else phone = text
                        (view as TextView).text = text
                        println("   > type $id: $text")
                    } else {
                        view.performClick()
                        println("   > click $id")
                    }
                    settle()
                }
                intent = shadowOf(app).nextStartedActivity
                n++
            }
        }
    }

    /** Runs the main looper (and its delayed tasks) while the app's background work and the network answer. */
    private fun settle() {
        val end = System.currentTimeMillis() + wait
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun visibleTexts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (!v.isShown || v.width == 0 || v.height == 0) return out
        if (v is TextView && v.text.isNotEmpty()) {
            val xy = IntArray(2).also { v.getLocationOnScreen(it) }
            val id = if (v.id == View.NO_ID) "-" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("-")
            out += "${v.javaClass.simpleName} #$id \"${v.text}\" at ${xy[0]},${xy[1]} ${v.width}x${v.height}"
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) visibleTexts(v.getChildAt(i), out)
        return out
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return println("   no screenshot: the window has no size")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        var result = -1
        PixelCopy.request(activity.window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        if (result != PixelCopy.SUCCESS) return println("   no screenshot: PixelCopy result $result")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.relativeTo(File("").absoluteFile)}")
    }
}
