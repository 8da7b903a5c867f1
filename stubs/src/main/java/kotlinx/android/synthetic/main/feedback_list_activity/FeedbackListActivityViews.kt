// Stand-in for the view accessors the kotlin-android-extensions plugin generated for layout feedback_list_activity (an Activity's findViewById by id).
package kotlinx.android.synthetic.main.feedback_list_activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.m_feedback.R

val Activity.activity_root_view: ViewGroup get() = findViewById<ViewGroup>(R.id.activity_root_view)!!
val Activity.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
val Activity.outer_wrapper_click_view: View get() = findViewById<View>(R.id.outer_wrapper_click_view)!!
val Activity.profile_tx_feedback_commit: TextView get() = findViewById<TextView>(R.id.profile_tx_feedback_commit)!!
val Activity.profile_my_feedback_header: View get() = findViewById<View>(R.id.profile_my_feedback_header)!!
val Activity.feedback_toolbar: View get() = findViewById<View>(R.id.feedback_toolbar)!!
