// Stand-in for the view accessors the kotlin-android-extensions plugin generated for layout sp_feedui_activity_shortplay_search (an Activity's findViewById by id).
package kotlinx.android.synthetic.main.sp_feedui_activity_shortplay_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsaria.android.sp_module.shortplay.R

val Activity.activity_root_view: View get() = findViewById<View>(R.id.activity_root_view)!!
val Activity.iv_back_btn: ImageView get() = findViewById<ImageView>(R.id.iv_back_btn)!!
val Activity.et_input_box: EditText get() = findViewById<EditText>(R.id.et_input_box)!!
val Activity.iv_clear_input_content: ImageView get() = findViewById<ImageView>(R.id.iv_clear_input_content)!!
val Activity.tv_confirm_btn: TextView get() = findViewById<TextView>(R.id.tv_confirm_btn)!!
val Activity.fl_search_page_container: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_search_page_container)!!
