/*
 * Thin wrapper that owns a PhotoEditPresenter for one activity. The constructor builds the
 * presenter from the image URL, the failure callback and optional common params; start begins
 * decoding and editing, and stop destroys the editor. Callers create it, call start once, and call
 * stop when the host activity is destroyed.
 */
package com.evsaria.android.m_photoeditorui

import android.app.Activity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.photoeditor.base.PhotoEditorCommonParams

class PhotoEditorController @JvmOverloads constructor(imageUrl: String,
                                                      private val mResultPath: String,
                                                      activity: Activity,
                                                      viewDependency: PhotoEditPresenter.EditFailCallback,
                                                      private val listener: Listener?,
                                                      commonParams: PhotoEditorCommonParams? = null) {

    /**
     * Publicly readable but privately set, assigned once from the constructor argument in init.
     */
    var activity: Activity? = null
        private set
    private val editor: PhotoEditPresenter
    private val model: PhotoEditorModelConstants

    init {
        this.activity = activity
        model = PhotoEditorModelConstants()
        editor = PhotoEditPresenter(activity, imageUrl, viewDependency, commonParams)
    }

    fun start() {
        if(PatchProxy.proxy(
                        emptyArray(),
                        this,
                        changeQuickRedirect,
                        false,
                        16897
                ).isSupported) {
            return
        }

        editor.decodeAndEdit()
    }

    fun stop() {
        if(PatchProxy.proxy(
                        emptyArray(),
                        this,
                        changeQuickRedirect,
                        false,
                        16900
                ).isSupported) {
            return
        }

        editor.destroyEditor()
    }

    /**
     * Marker interface that declares no methods.
     */
    interface Listener

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
