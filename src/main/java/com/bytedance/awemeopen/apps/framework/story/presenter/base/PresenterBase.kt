/*
 * Gives presenters a Context from their root view, which must be set first.
 */
package com.bytedance.awemeopen.apps.framework.story.presenter.base

import android.content.Context
import android.view.View

abstract class PresenterBase<Model> {

    private lateinit var rootView: View

    protected val context: Context
        get() = rootView.context

}
