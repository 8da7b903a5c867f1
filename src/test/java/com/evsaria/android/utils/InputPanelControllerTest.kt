/*
 * Puts a DanmakuInputPanel in a FrameLayout, focuses its edit text and feeds keyboard heights to
 * an InputPanelController built around a DanmakuInputHelper for that panel. A height of 600 should
 * show the panel in state 3 with a 600 px bottom margin. A height of 0 should hide the panel and
 * clear the margin.
 */
package com.evsaria.android.utils

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.evsaria.android.m_danmaku.DanmakuInputHelper
import com.evsaria.android.m_danmaku.DanmakuInputPanel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The danmaku input panel follows the keyboard: shown above it while its text has focus, hidden once it closes. */
@RunWith(RobolectricTestRunner::class)
class InputPanelControllerTest {
    @Test
    fun thePanelShowsAboveTheOpenKeyboardAndHidesWhenItCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val panel = DanmakuInputPanel(activity)
        activity.setContentView(FrameLayout(activity).apply {
            // FrameLayout params are MarginLayoutParams, which the bottom-margin assertions cast
            // to.
            addView(panel, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
        // State and focus are set before the controller exists, so its first keyboard event
        // already sees a focused panel.
        panel.setPanelState(1)
        panel.getEditText().requestFocus()
        val controller = InputPanelController(DanmakuInputHelper(panel), activity)

        controller.onKeyboardHeightChanged(600)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(3, panel.getPanelState())
        assertEquals(600, (panel.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)

        controller.onKeyboardHeightChanged(0)
        assertEquals(View.GONE, panel.visibility)
        assertEquals(0, (panel.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
    }
}
