/*
 * Routes template callbacks to handleLoad until an onLoaded or onUpdated has been delivered, and
 * to handleUpdate after that; handleUpdate does nothing unless overridden.
 */
package com.bytedance.sdk.bdlynx.template

import com.bytedance.sdk.bdlynx.template.provider.core.LoadedTemplate

abstract class AbstractTemplateCallback : TemplateCallback {

    private var loaded = false

    override fun onLoaded(template: LoadedTemplate) {
        handleLoad(template)
        loaded = true
    }

    override fun onUpdated(template: LoadedTemplate) {
        if (loaded) {
            handleUpdate(template)
        } else {
            handleLoad(template)
        }
        loaded = true
    }

    /**
     * Unlike the other two callbacks, this one never sets loaded, so repeated cache hits before
     * any load each go to handleLoad.
     */
    override fun onCached(template: LoadedTemplate) {
        // a cached template only counts as an update once something was loaded
        if (loaded) {
            handleUpdate(template)
        } else {
            handleLoad(template)
        }
    }

    open fun handleUpdate(template: LoadedTemplate) {

    }

    abstract fun handleLoad(template: LoadedTemplate)
}
