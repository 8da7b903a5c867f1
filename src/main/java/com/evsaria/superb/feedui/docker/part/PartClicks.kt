package com.evsaria.superb.feedui.docker.part

import android.text.TextUtils
import android.view.View
import com.bytedance.router.SmartRouter
import com.evsaria.superb.dockerbase.misc.DockerContext

/** A click on the view opens schema through the router; an empty schema clears the click. */
internal fun View.routeOnClick(context: DockerContext, schema: String?) {
    setOnClickListener(if (TextUtils.isEmpty(schema)) null else View.OnClickListener {
        SmartRouter.buildRoute(context, schema).open()
    })
}
