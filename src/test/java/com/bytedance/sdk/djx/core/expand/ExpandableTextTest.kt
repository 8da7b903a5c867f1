/*
 * Drives ExpandableText's collapsible text on a plain TextView inside a Robolectric-built
 * activity, checking the text's suffix and the listener's calls after each click. The activity
 * controller is built with the test instance and torn down after each test, so the view's context
 * lives only for the test.
 */
package com.bytedance.sdk.djx.core.expand

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Over-long text shows cut with "展开"; a tap shows it whole with "收起" and tells the listener it expanded, a second tap folds it back. */
@RunWith(RobolectricTestRunner::class)
class ExpandableTextTest {
    /**
     * setup() takes the activity through create, start and resume to visible, so it serves as a
     * live context for the TextView.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    @After
    fun tearDown() {
        // Walks the activity back down its lifecycle in reverse order, pause before stop before
        // destroy.
        controller.pause().stop().destroy()
    }

    @Test
    fun tappingCutTextExpandsItAndTappingAgainFoldsIt() {
        // Records each callback by name, so one list equality checks both order and count.
        val calls = mutableListOf<String>()
        val view = TextView(controller.get())
        ExpandableText(controller.get(), object : ExpandListener {
            override fun onExpand() { calls += "expand" }
            override fun onFold() { calls += "fold" }
        }).applyCollapsibleText(view, "第一行文字内容\n第二行文字内容\n第三行文字内容\n第四行文字内容")
        // The input is four newline-separated lines; the check only requires the shown text to end
        // with the fold suffix, not a particular cut point.
        assertTrue(view.text.endsWith("展开"))

        view.performClick()
        assertTrue(view.text.endsWith("收起"))
        assertEquals(listOf("expand"), calls)

        // The second click must fold again and append "fold" after "expand", so the click toggles
        // state rather than only expanding.
        view.performClick()
        assertTrue(view.text.endsWith("展开"))
        assertEquals(listOf("expand", "fold"), calls)
    }
}
