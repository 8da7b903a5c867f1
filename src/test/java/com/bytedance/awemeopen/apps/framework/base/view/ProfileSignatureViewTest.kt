/*
 * Checks that a profile signature view folds each long text it gets on its own. After each
 * setSignatureText the main looper is idled before the text is read. A folded text contains the
 * expand label and is shorter than the input, and the listener gets one fold-state call per text.
 * The second test expands the first text through its trailing ClickableSpan and checks that the
 * next long text is folded again.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileSignatureViewTest {

    /**
     * A profile header shows one author's signature folded, then gets another author's signature
     * on the same view: the new one is folded on its own and its own fold state is reported.
     */
    @Test
    fun newSignatureIsFoldedAndReportedOnItsOwn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ProfileSignatureView(activity)
        val states = mutableListOf<Boolean>()
        view.setListener(object : FoldStateListener {
            override fun onFoldStateChanged(expanded: Boolean) {
                states.add(expanded)
            }
        })
        // The view is attached with full width and wrap-content height so it is laid out with a
        // real width.
        activity.setContentView(FrameLayout(activity).apply {
            addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        // The expand label: the tests take its presence in the shown text as the sign that a text
        // is folded.
        val expand = activity.getString(R.string.aos_user_signature_expand)

        // Eight newline-separated lines, long enough to be folded.
        view.setSignatureText((1..8).joinToString("\n") { "第一位作者的签名第${it}行" })
        // Idling runs whatever the view posted to the main looper before the text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.text.toString().contains(expand))
        assertEquals(listOf(true), states)

        val second = (1..8).joinToString("\n") { "第二位作者的签名第${it}行" }
        view.setSignatureText(second)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.text.toString().contains(expand))
        // Being shorter than the input shows the text was cut, not just given a label appended to
        // the full text.
        assertTrue(view.text.length < second.length)

        // A one-line text must be shown unchanged, without the label, and adds false as the third
        // listener entry.
        view.setSignatureText("短签名")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("短签名", view.text.toString())
        assertEquals(listOf(true, true, false), states)
        assertFalse(view.isExpanded())
    }

    /**
     * The reader taps "展开" on one author's folded signature, then the same view gets another
     * author's long signature: the new one is folded again.
     */
    @Test
    fun newSignatureIsFoldedAfterThePreviousOneWasExpanded() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ProfileSignatureView(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        val expand = activity.getString(R.string.aos_user_signature_expand)

        view.setSignatureText((1..8).joinToString("\n") { "第一位作者的签名第${it}行" })
        shadowOf(Looper.getMainLooper()).idle()
        val folded = view.text as Spanned
        // single() requires exactly one ClickableSpan at the last character; calling onClick
        // directly plays the reader's tap.
        folded.getSpans(folded.length - 1, folded.length, ClickableSpan::class.java).single().onClick(view)
        assertFalse(view.text.toString().contains(expand))

        val second = (1..8).joinToString("\n") { "第二位作者的签名第${it}行" }
        // The view is left expanded here, and the new long text must be folded again rather than
        // keep that state.
        view.setSignatureText(second)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.text.toString().contains(expand))
        assertTrue(view.text.length < second.length)
    }
}
