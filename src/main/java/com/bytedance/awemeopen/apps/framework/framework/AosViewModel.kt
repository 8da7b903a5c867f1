/*
 * Base view model that gives subclasses the Application taken from ApplicationHolder when the
 * instance is built.
 */
package com.bytedance.awemeopen.apps.framework.framework

import android.app.Application
import androidx.lifecycle.ViewModel

import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

open class AosViewModel : ViewModel() {
    protected val application: Application = ApplicationHolder.application
}
