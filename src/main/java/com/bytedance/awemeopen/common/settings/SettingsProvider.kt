/*
 * getViewCreator returns a non-null ViewCreator; the provider also receives lifecycle events.
 */
package com.bytedance.awemeopen.common.settings

import com.bytedance.awemeopen.bizmodels.view.ViewCreator
import com.bytedance.awemeopen.common.core.LifecycleListener

interface SettingsProvider: LifecycleListener {
    fun getViewCreator(): ViewCreator
}
