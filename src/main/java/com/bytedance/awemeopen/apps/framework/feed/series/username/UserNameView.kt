/*
 * Renders the title element: createView builds UserNameLayout, which fills userNameTv, and
 * onViewCreated subscribes to the model so each new title is written into that text view;
 * placeholder values go to an observer that ignores them.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer

class UserNameView(
    context: Context,
    eventSeries: UserNameEvent,
    modelSeries: UserNameModel
) : ElementRenderer<UserNameEvent, UserNameModel>(context, eventSeries, modelSeries) {

    lateinit var userNameTv: TextView

    override fun createView(parentView: ViewGroup): View {
        return UserNameLayout(this, context).view
    }

    override fun onViewCreated() {
        model.observeUserName(object : Observer<String> {
            override fun onChanged(t: String) {
                userNameTv.text = t
            }
        })
        model.observePlaceholder(EmptyStringObserver)
    }
}
