package com.evsaria.android.base.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.bytedance.router.SmartRouter
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.log.Logger

/**
 * Opens the schemas that arrive from pushes and deep links (JumpSchemaActivity, the deep-link
 * SDK's app links) through the router. Until the main screen is ready a schema opened without an
 * Activity is kept and opened as soon as it is.
 */
object PushSchemaRouter {
    const val RESULT_OPENED = 0
    const val RESULT_EMPTY = 1
    const val RESULT_NO_ROUTE = 2
    const val RESULT_PENDING = 3

    private const val TAG = "PushSchemaRouter"

    @Volatile
    private var mainReady = false
    private var pending: Triple<Long, String, String?>? = null

    fun setMainReady(ready: Boolean) {
        mainReady = ready
        if (!ready) return
        val waiting = pending ?: return
        pending = null
        openSchema(ContextSupplier.getApplicationContext(), waiting.first, waiting.second, waiting.third)
    }

    fun isMainReady(): Boolean = mainReady

    /**
     * Returns RESULT_OPENED when the route was started; otherwise why not (no schema, no route
     * for it, or kept until the main screen is ready).
     */
    fun openSchema(context: Context?, id: Long, schema: String?, source: String?): Int {
        if (TextUtils.isEmpty(schema)) return RESULT_EMPTY
        if (!SmartRouter.canOpen(schema)) {
            Logger.d(TAG, "no route for $schema")
            return RESULT_NO_ROUTE
        }
        val ctx = context ?: ContextSupplier.getApplicationContext()
        if (ctx == null || (ctx !is Activity && !mainReady)) {
            pending = Triple(id, schema!!, source)
            return RESULT_PENDING
        }
        val route = SmartRouter.buildRoute(ctx, schema)
        if (ctx !is Activity) {
            route.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        route.open()
        AppLogEvent.Builder.newInstance("push_schema_open")
            .setExtra("msg_id", id.toString())
            .setExtra("schema", schema)
            .setExtra("source", source ?: "push")
            .postEvent()
        return RESULT_OPENED
    }

    /** Reports that a schema arrived (before it is opened, which may wait for privacy). */
    fun onSchemaReceived(id: Long, schema: String?, source: String?) {
        AppLogEvent.Builder.newInstance("push_schema_receive")
            .setExtra("msg_id", id.toString())
            .setExtra("schema", schema ?: "")
            .setExtra("source", source ?: "push")
            .postEvent()
    }
}
