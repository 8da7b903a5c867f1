/*
 * Builds the feed's widgets inside a plain FragmentActivity and checks each one directly. One test
 * creates CapsuleToggleButton from an attribute set built in code, then reads back its left label
 * and the drawable resource it took for the slider. The other lays out a 50-row list in a
 * 1000-pixel-high frame and runs CenterLinearSmoothScroller to row 20 on the paused main looper.
 */
package com.evsaria.superb.feedui.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.superb.feedui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.time.Duration

/** The feed's own widgets: the capsule toggle takes its slider drawable from the layout, and the centring scroller brings a row to the list's middle. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedWidgetsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun aCapsuleToggleTakesTheSliderDrawableItsLayoutNames() {
        // Attribute values are given as strings, as a layout file would carry them; the drawable
        // reference is resolved to a resource id.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.leftOptionText, "推荐")
            .addAttribute(R.attr.sliderBackground, "@drawable/feedui_bg_loading_highlight")
            .build()
        val toggle = CapsuleToggleButton(activity, attrs)
        assertEquals("推荐", toggle.findViewById<TextView>(R.id.left_opt).text.toString())
        // sliderBackground holds a resource id, not a Drawable, so it is compared with the
        // R.drawable constant.
        assertEquals(R.drawable.feedui_bg_loading_highlight, toggle.sliderBackground)
    }

    @Test
    fun theCenterScrollerBringsARowToTheMiddleOfTheList() {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    // Every row is 100 px high, so ten rows fill the list and row positions are
                    // easy to compute.
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 50
        }
        // A fixed size of 400 by 1000 puts the list's middle at y = 500.
        activity.setContentView(FrameLayout(activity).apply { addView(list, FrameLayout.LayoutParams(400, 1000)) })
        // Runs the pending layout pass, so the list has rows before the scroll starts.
        shadowOf(Looper.getMainLooper()).idle()

        val scroller = CenterLinearSmoothScroller(activity).apply { targetPosition = 20 }
        list.layoutManager!!.startSmoothScroll(scroller)
        // With the looper paused, the scroll's frames run only while the clock is idled forward;
        // three seconds gives the scroll time to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val row = list.findViewHolderForAdapterPosition(20)!!.itemView
        // Centred means the row's middle meets the list's middle: a 100 px row with its top at 450
        // gives 450 + 100 / 2 = 500.
        assertEquals(500, row.top + row.height / 2)
    }
}
