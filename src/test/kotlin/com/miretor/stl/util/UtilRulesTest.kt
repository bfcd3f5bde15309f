/*
 * Pins the behavior of shared helpers: date formatting and parsing, null-tolerant string helpers,
 * an AES round trip with the app's key and IV, MD5 hex output and the foreground tracker's
 * sequence of states. A plain Application is configured, so the app's own application class is not
 * created for these tests.
 */
package com.miretor.stl.util

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.miretor.stl.security.SecurityUtil
import com.miretor.stl.util.crypto.AesUtils
import com.miretor.stl.util.crypto.MD5Util
import com.miretor.stl.util.lifecycle.AppForegroundStateManager
import com.miretor.stl.util.lifecycle.AppForegroundStateManager.AppForegroundState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilRulesTest {

    @Test
    fun datesAreFormattedAsScreensAndRequestsUseThem() {
        // Calendar.MARCH is month index 2. Seconds are set to zero, but milliseconds keep the
        // current value, which none of the formats below show.
        val date = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 10, 0, 0) }.time
        assertEquals("2024-03", TimeUtils.formatDate(date, TimeUtils.DateFormats.DATE_YM))
        assertEquals("2024-03-05", TimeUtils.formatDate(date, TimeUtils.DateFormats.DATE_DATE_FORMAT))
        val parsed = TimeUtils.parse("2024-03-05 10:00:00", TimeUtils.Pattern.DATE_TIME)
        // Parses with one pattern and formats with another: 2024-03-05 10:00:00 becomes
        // 2024.03.05.
        assertEquals("2024.03.05", TimeUtils.format(parsed, TimeUtils.Pattern.DISPLAY_DATE))
        // A stored month goes back to the picker as the same month.
        val month = TimeUtils.parseDate("2024-03", TimeUtils.DateFormats.DATE_YM)
        assertEquals("2024-03", TimeUtils.formatDate(month, TimeUtils.DateFormats.DATE_YM))
    }

    @Test
    fun stringRulesAreNullSafe() {
        // Two nulls count as equal, while a value and null do not.
        assertTrue(StringUtils.isEqual(null, null))
        assertFalse(StringUtils.isEqual("a", null))
        // Text that is not a number gives 0.0 instead of throwing.
        assertEquals(0.0, StringUtils.toDouble("12a"), 0.0)
        // Surrounding spaces are accepted: " 12.5 " gives 12.5.
        assertEquals(12.5, StringUtils.parseDouble(" 12.5 "), 0.0)
        // Takes characters 0 up to 3, exclusive, so 110105 gives 110.
        assertEquals("110", StringUtils.substring("110105", 0, 3, ""))
        // The * separator is taken literally, giving two parts.
        assertEquals(listOf("张", "三"), StringUtils.split("张*三", "*").toList())
    }

    @Test
    fun aesRoundTripWithTheAppKey() {
        val context = RuntimeEnvironment.getApplication()
        // The key and IV come from the app context; encryption and decryption must use the same
        // pair.
        val key = SecurityUtil.getAESKey(context)
        val iv = SecurityUtil.getAESIV(context)
        val encrypted = AesUtils.encrypt(key, iv, "phone,code")
        // The encrypted text must differ from the plain text.
        assertFalse("phone,code" == encrypted)
        assertEquals("phone,code", AesUtils.decrypt(key, iv, encrypted))
        // Input that is not valid encrypted text gives null instead of throwing.
        assertNull(AesUtils.decrypt(key, iv, "not encrypted"))
    }

    @Test
    fun md5OfAKnownString() {
        // The digest must be 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.md5("abc"))
    }

    @Test
    fun foregroundStateFollowsVisibleActivities() {
        // A process-wide singleton, so release in finally keeps its listener and state from
        // reaching other tests.
        val manager = AppForegroundStateManager.getInstance()
        val states = ArrayList<AppForegroundState>()
        manager.init(RuntimeEnvironment.getApplication())
        manager.addListener(object : AppForegroundStateManager.SimpleStateListener() {
            override fun onStateChanged(newState: AppForegroundState) {
                states.add(newState)
            }
        })
        try {
            val controller = Robolectric.buildActivity(Activity::class.java).setup()
            // A resumed activity puts the tracker in the foreground.
            assertTrue(manager.isIsActivate)
            controller.pause().stop()
            // A restart before the delay has passed gives only the immediate states, with no
            // NOT_IN_FOREGROUND in between.
            controller.restart().resume()
            controller.pause().stop()
            // Only after BACKGROUND_DELAY of idle main-looper time does NOT_IN_FOREGROUND follow
            // the immediate state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppForegroundStateManager.BACKGROUND_DELAY))
            assertFalse(states.toString(), manager.isIsActivate)
            // restart runs onStart, which brings back IN_FOREGROUND, the last expected entry.
            controller.restart()
            assertEquals(
                listOf(
                    AppForegroundState.IN_FOREGROUND,
                    AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY,
                    AppForegroundState.IN_FOREGROUND_IMMEDIATELY,
                    AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY,
                    AppForegroundState.NOT_IN_FOREGROUND,
                    AppForegroundState.IN_FOREGROUND
                ), states
            )
        } finally {
            manager.release()
        }
    }
}
