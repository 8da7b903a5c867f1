/*
 * Holds one shared refresh condition returning true; only this object can replace it.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh

object RefreshConditions {
    var refreshCondition: () -> Boolean = { true }
        private set
}
