package com.evsaria.android.base.feedback

import android.content.Context

/** Sets up user feedback once (init_feedback): the feedback screen reads its key and ids from the depend. */
object FeedbackInitializer {
    @Volatile
    var depend: FeedbackDepend? = null
        private set
    @Volatile
    var appContext: Context? = null
        private set

    @JvmStatic
    fun init(context: Context, feedbackDepend: FeedbackDepend) {
        if (depend != null) return
        appContext = context.applicationContext ?: context
        depend = feedbackDepend
    }

    @JvmStatic
    fun isInited(): Boolean = depend != null
}
