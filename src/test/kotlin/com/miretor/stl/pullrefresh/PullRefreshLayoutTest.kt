/*
 * Builds a PullRefreshLayout with the classic header and footer over a plain TextView. It starts a
 * refresh, then a load more, and ends each with finishRefreshAndLoadMore. Each listener must run
 * once, in that order, and the layout must end idle.
 */
package com.miretor.stl.pullrefresh

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PullRefreshLayoutTest {

    @Test
    fun refreshAndLoadMoreReachTheListenerAndFinishTogether() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = PullRefreshLayout(activity)
        layout.setRefreshHeader(ClassicsHeader(activity))
        layout.setRefreshFooter(ClassicsFooter(activity))
        layout.setRefreshContent(TextView(activity))
        // The layout is put in the activity's window so that its layout and animations run.
        activity.setContentView(layout)
        val calls = mutableListOf<String>()
        layout.setOnRefreshListener { calls += "refresh" }
        layout.setOnLoadMoreListener { calls += "loadMore" }

        layout.autoRefresh()
        // Advances the main looper by two seconds so the refresh animation reaches the refreshing
        // state and the listener runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The same call ends whichever of the two operations is running.
        layout.finishRefreshAndLoadMore(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Load more starts only after the refresh has fully finished, so the two listener calls do
        // not overlap.
        layout.autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        layout.finishRefreshAndLoadMore(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(listOf("refresh", "loadMore"), calls)
        // None means no operation is left running.
        assertEquals(RefreshState.None, layout.state)
    }
}
