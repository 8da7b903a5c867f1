package com.evsaria.android.i_detail.builder

import android.os.Bundle

/**
 * Parameters of a detail page to open, collected by the caller and read by whoever shows the page.
 */
class DetailSchemaBuilder {
    private val params = Bundle()

    /** Detail pages shown inside the main screen never rotate. */
    fun setRotateEnabled(enabled: Boolean): DetailSchemaBuilder {
        params.putBoolean(KEY_ROTATE_ENABLED, enabled)
        return this
    }

    /** A copy of the parameters set so far. */
    fun toBundle(): Bundle = Bundle(params)

    companion object {
        const val KEY_ROTATE_ENABLED = "rotate_enabled"
    }
}
