/*
 * Drives the app inside Robolectric the way a device and its user would. launch builds the first
 * Activity from the launcher intent or a VIEW intent. follow then takes every Intent the app has
 * started and builds each Activity in turn, keeping opened and activity pointing at the screen on
 * top. Each step (type, click, clickText, turnWheels) acts on that top screen or on the newest
 * showing dialog. settle then runs the main looper for a while so that background work and network
 * replies land before the next step. The phone typed last is kept so that "@sms" can look up its
 * code.
 */
package com.bralavia.union

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.bralavia.standin.ServerStandIn
import java.io.Closeable
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The host's part of the start (Start and the job tests): the stand-in server, the manifest's Application with the
 * permissions it requests, and every Activity that the app starts, created as a device would create it. A user's
 * steps address views by their id names.
 */
class AppDriver(private val wait: Long = System.getProperty("start.wait", "1500").toLong()) : Closeable {
    companion object {
        /** One stand-in a JVM (surefire forks one a test class): the app keeps the first server's address. */
        private val shared: ServerStandIn by lazy { ServerStandIn.start() }
    }
    /**
     * Every driver in the JVM gets this same ServerStandIn instance, so tests that run later in
     * the same fork talk to the server that earlier ones used.
     */
    val server = shared
    val app = RuntimeEnvironment.getApplication()!!
    /**
     * Set by start and by follow. Being lateinit, reading it before the first launch throws.
     */
    lateinit var activity: Activity
    /**
     * Activities built by start, oldest first. follow drops the finished or destroyed ones, and
     * close finishes whatever is left.
     */
    val opened = mutableListOf<Activity>()
    private var phone = ""
    /** Called with each Activity that the app starts, once it has settled (Start prints it). */
    var onScreen: (Activity, Intent) -> Unit = { _, _ -> }

    init {
        // Grants every permission the manifest requests, so the app's permission checks pass
        // without a prompt. orEmpty covers a manifest that requests none, where the array is null.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested.orEmpty())
    }

    /** The launcher (no link) or a link from outside, then every Activity that follows; the last one that shows. */
    fun launch(link: String? = null): Activity {
        // A link becomes a browsable VIEW intent, as a browser would hand it in. Without a link,
        // the package's launcher intent is used, and !! fails at once if the manifest declares
        // none.
        val intent = if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                     else app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent)
        return follow()
    }

    /** Creates the Activities that the app has started since the last call, in order; returns the one on top. */
    fun follow(): Activity {
        // nextStartedActivity removes each queued Intent as it returns it. The loop therefore ends
        // only when every start is built, including starts made while building the earlier ones.
        while (true) start(shadowOf(app).nextStartedActivity ?: break)
        // If every opened Activity has finished, activity keeps its previous value, so callers
        // still get the screen that was on top last.
        opened.removeAll { it.isFinishing || it.isDestroyed }
        if (opened.isNotEmpty()) activity = opened.last()
        return activity
    }

    private fun start(intent: Intent) {
        // Even an explicit intent is resolved, so that an activity-alias yields its
        // targetActivity. info is null when no Activity matches.
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        // An implicit intent gets the resolved class set on it, so the component is known below
        // and in onScreen.
        if (intent.component == null) intent.setClassName(app.packageName, (info ?: error("no activity for $intent")).name)
        @Suppress("UNCHECKED_CAST") // an activity-alias of the manifest opens its target
        val cls = Class.forName(info?.targetActivity ?: intent.component!!.className) as Class<out Activity>
        // setup() takes the Activity through create, start, postCreate, resume and visible, as a
        // device does before the first frame.
        val started = Robolectric.buildActivity(cls, intent).setup().get()
        opened += started
        activity = started
        // onScreen runs only after settle, so the texts it sees include what the screen's requests
        // filled in.
        settle()
        onScreen(started, intent)
    }

    /** Runs the main looper (and its delayed tasks) while the app's background work and the network answer. */
    fun settle(ms: Long = wait) {
        // The loop is bounded by wall-clock time. Each pass moves the looper's fake clock 100 ms
        // so delayed tasks fire, and the 20 ms sleep gives real background threads time to answer.
        // With the default 1500 ms there are at most 75 passes.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Searches the top screen's window by default. Passing a dialog's decorView as root searches
     * that dialog instead, for id names that both share.
     */
    fun <V : View> view(id: String, root: View = activity.window.decorView): V =
        root.findViewById(app.resources.getIdentifier(id, "id", app.packageName)) ?: error("no view #$id on ${activity.javaClass.simpleName}")

    /** Types into a text field; "@sms" is the code that the stand-in server sent to the phone typed last. */
    fun type(id: String, text: String) {
        // Only texts other than "@sms" update phone, so typing the phone first and then "@sms"
        // finds the code for that phone. With no code on the server, an empty string is typed.
        val value = if (text == "@sms") server.app.smsCode(phone) ?: "" else text.also { phone = it }
        view<TextView>(id).text = value
        settle(300)
    }

    /** Clicks a view of the dialogs that show (newest first) or of the screen on top; then follows what it opened. */
    fun click(id: String): Activity {
        // Showing dialogs are searched newest first, so a dialog's button wins over a view with
        // the same id name underneath it. The screen itself is searched only when no dialog has
        // the id.
        val v = dialogs().reversed().firstNotNullOfOrNull { it.findViewById<View>(app.resources.getIdentifier(id, "id", app.packageName)) } ?: view(id)
        v.performClick()
        settle()
        return follow()
    }

    /** Clicks the shown view whose text is [text] (a tab, a row, a dialog's button). */
    fun clickText(text: String): Activity {
        // Matches only views that are shown and have a visible rect, so off-screen pager pages
        // with the same text are skipped. The screen is walked before the dialogs, so on a tie the
        // screen's view wins.
        val v = shownViews().firstOrNull { it is TextView && it.text.toString() == text } ?: error("no \"$text\" on screen: ${texts()}")
        var target: View? = v
        // Walks up to the nearest clickable ancestor, because a row's or tab's label is often not
        // clickable itself. If there is no such ancestor, the TextView itself is clicked.
        while (target != null && !target.isClickable) target = target.parent as? View
        (target ?: v).performClick()
        settle()
        return follow()
    }

    /** Turns the wheels (NumberPickers) of the dialog on top to these values, in order, as a user turns them. */
    fun turnWheels(vararg values: Int) {
        fun wheels(v: View): List<NumberPicker> =
            if (v is NumberPicker) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { wheels(g.getChildAt(it)) } }.orEmpty()
        // The private setValueInternal is used with notify = true because the public setValue does
        // not call the OnValueChangeListener, and a user's scroll does call it.
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }
        // Wheels are taken in tree order and paired with the values. zip stops at the shorter
        // list, so extra wheels or extra values are left alone. last() throws if no dialog shows.
        wheels(dialogs().last()).zip(values.toList()).forEach { (wheel, value) -> turn.invoke(wheel, value, true) }
    }

    /** Draws the screen once, as a device's next frame does (Robolectric draws none): a pager's scroll goes on as it draws. */
    fun drawFrame() {
        val root = activity.window.decorView
        // createBitmap rejects a zero width or height, so this throws if the window has no size
        // yet.
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    /** Taps a tab, then draws a frame so that the pager's scroll to the tapped page ends and that page shows. */
    fun clickTab(text: String) {
        clickText(text)
        drawFrame()
        settle(300)
    }

    /** The login of the start: the launcher, the phone, the code that the server sent, next; returns home. */
    fun login(phone: String): Activity {
        launch()
        type("ev_login_phone", phone)
        click("btn_send_sms")
        type("ev_login_sms", "@sms")
        return click("btn_next")
    }

    /** The windows of the dialogs that show, oldest first. */
    private fun dialogs(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    /** The texts that show: the screen on top and the dialogs over it. */
    fun texts(): List<String> = shownViews().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Depth-first, pre-order walk over the screen and then the dialogs, oldest first. A view that
     * isn't shown, or that has no visible rect, is skipped together with its whole subtree.
     */
    private fun shownViews(): List<View> {
        val roots = listOf(activity.window.decorView) + dialogs()
        val out = mutableListOf<View>()
        fun walk(v: View) {
            if (!v.isShown || !v.getGlobalVisibleRect(Rect())) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots.forEach(::walk)
        return out
    }

    /** Leaves the screens that are still open; the stand-in server stays for the JVM's other tests. */
    override fun close() = opened.forEach { it.finish() }
}
