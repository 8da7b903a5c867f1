/*
 * Hosts a full-screen photo editor. The companion start method builds an Intent carrying the image
 * path, launches this activity for a result, and parks the caller's PhotoEditorListener and
 * EditorState in static fields. onCreate takes those static values once and clears them, reads the
 * path from the Intent, builds a PhotoEditorController with crop and preview rectangles from the
 * state, and starts editing; it finishes at once if the path is missing. A static ownerHashCode
 * records the most recently created instance, so that only that instance tears down the shared
 * EditActionManager on destroy.
 */
package com.evsaria.android.m_photoeditorui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.photoeditor.base.EditActionManager
import com.ss.android.photoeditor.base.PhotoEditorCommonParams
import com.ss.android.photoeditor.hitpoint.HitPointHelper
import com.evsaria.android.i_photoeditorui.EditorState
import com.evsaria.android.i_photoeditorui.PhotoEditorListener
import com.evsaria.android.m_photoeditorui.statistics.EditorStatisticsProvider
import com.evsaria.android.mi.publish.IPublishService
import com.evsaria.android.uikit.base.BaseActivity
import com.evsaria.android.utils.ImmersiveBarHelper
import java.io.File

class PhotoEditorActivity : BaseActivity() {

    /**
     * Looked up from ServiceManager when the activity object is constructed, before onCreate runs.
     */
    private var ccmPublishService: IPublishService? = ServiceManager.getService(IPublishService::class.java)

    private var controller: PhotoEditorController? = null
    private var uiHelper: ImmersiveBarHelper? = null

    /**
     * Passed to the controller as the presenter's failure callback; a failed edit closes the
     * activity through finish.
     */
    private val closeListener : PhotoEditPresenter.EditFailCallback = object
        : PhotoEditPresenter.EditFailCallback {

        override fun onEditFailed() {
            if(PatchProxy.proxy(
                            emptyArray(),
                            this,
                            changeQuickRedirect,
                            false,
                            16881
                    ).isSupported) {
                return
            }

            finish()
        }
    }

    /**
     * Listener declares no methods, so this object only fills the controller's constructor
     * argument.
     */
    private val dismissListener : PhotoEditorController.Listener = object : PhotoEditorController.Listener {
    }

    private var imageUrl: String? = null
    private var resultPath: String? = null
    /**
     * Taken over from the static sharedCallback in onCreate and dropped in onDestroy.
     */
    private var pendingCallback: PhotoEditorListener? = null
    private var pendingListener: EditorState? = null

    override fun getLayout(): Int {
        return R.layout.activity_photo_editor
    }

    /**
     * Returns the root view that onCreate hands to ImmersiveBarHelper.
     */
    private fun findRootView(): View {
        val proxyResult = PatchProxy.proxy(
                emptyArray(),
                this,
                changeQuickRedirect,
                false,
                16888
        )
        if(proxyResult.isSupported) {
            return proxyResult.result as View
        }

        return findViewById<View>(R.id.activity_root_view) as View
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(
                        arrayOf(
                                savedInstanceState
                        ),
                        this,
                        changeQuickRedirect,
                        false,
                        16884
                ).isSupported) {
            return
        }

        ActivityAgent.onTrace("com.evsaria.android.m_photoeditorui.PhotoEditorActivity", "onCreate", true)

        // Read before super.onCreate so the enter transition below can use the state's intensity;
        // parseIntent reads sharedListener again and then clears it.
        pendingListener = sharedListener

        super.onCreate(savedInstanceState)

        // The enter animation comes from pendingListener.intensity, or 0 when no state was passed;
        // the exit animation is 0.
        superOverridePendingTransition(
                pendingListener?.intensity ?: 0,
                0)

        // Finishes without building a controller when there is no image path; the closing trace
        // call is repeated here so the early return still pairs with the opening one.
        if (!parseIntent() || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(resultPath)) {
            finish()
            ActivityAgent.onTrace("com.evsaria.android.m_photoeditorui.PhotoEditorActivity", "onCreate", false)
            return
        }

        setEnableClickCheck(false)
        // Clears any edit actions left in the shared manager before this editor starts.
        EditActionManager.inst().destroy()
        controller = PhotoEditorController(
                imageUrl!!,
                resultPath!!,
                this,
                closeListener,
                dismissListener,
                pendingListener?.let {
                    // These params are built only when a state was passed; without one the
                    // controller receives null. A positive duration also switches the button and
                    // title strings.
                    val commonParams = PhotoEditorCommonParams()
                    commonParams.visibleRect = it.cropRect
                    commonParams.screenRect = it.previewRect
                    if (it.duration > 0) {
                        commonParams.stringId = R.string.photo_editor_go_comment
                        commonParams.titleId = R.string.photo_editor_highlight
                    }
                    commonParams
                })
        controller?.start()

        uiHelper = ImmersiveBarHelper(this, findRootView())
        uiHelper?.setEnabled(true)

        // The static callback is consumed once, so a later launch without a new callback gets null
        // rather than the previous caller's listener.
        pendingCallback = PhotoEditorActivity.sharedCallback
        PhotoEditorActivity.sharedCallback = null
        // The statistics type is the state's filterName, or an empty string when that is null or
        // empty.
        EditorStatisticsProvider.getCommonExtras().put("type", if (TextUtils.isEmpty(pendingListener?.filterName)) "" else pendingListener?.filterName ?: "")
        HitPointHelper.setStatisticsProvider(EditorStatisticsProvider)
        // Marks this instance as the newest editor; onDestroy compares its own hash against this
        // value.
        ownerHashCode = this.hashCode()

        ActivityAgent.onTrace("com.evsaria.android.m_photoeditorui.PhotoEditorActivity", "onCreate", false)
    }

    /**
     * Consumes sharedListener by setting it to null, then reads key_image_url as a String. A
     * missing or non-String extra yields false. On success it sets imageUrl and a result path in
     * cacheDir named after the current time in milliseconds with a .png suffix.
     */
    private fun parseIntent(): Boolean {
        val proxyResult = PatchProxy.proxy(
                emptyArray(),
                this,
                changeQuickRedirect,
                false,
                16885
        )
        if(proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        val intent = intent

        pendingListener = sharedListener
        sharedListener = null

        val uri = intent.getSerializableExtra("key_image_url") as? String
        if (TextUtils.isEmpty(uri)) {
            return false
        }

        imageUrl = uri
        resultPath = File(cacheDir, "${System.currentTimeMillis()}.png").path
        // The empty case already returned above, so reaching this line always yields true.
        return !TextUtils.isEmpty(uri)
    }

    override fun onDestroy() {
        if(PatchProxy.proxy(
                        emptyArray(),
                        this,
                        changeQuickRedirect,
                        false,
                        16889
                ).isSupported) {
            return
        }

        super.onDestroy()
        // Stopping the controller destroys its PhotoEditPresenter.
        controller?.stop()
        pendingCallback = null

        // If another PhotoEditorActivity completed onCreate after this one, ownerHashCode now
        // holds that instance's hash, so the older instance leaves the shared EditActionManager to
        // the newer one.
        if (this.hashCode() == ownerHashCode) {
            EditActionManager.inst().destroy()
        }
    }

    private var finished: Boolean = false

    override fun getActivityAnimType(): Int {
        return 3
    }

    override fun finish() {
        if(PatchProxy.proxy(
                        emptyArray(),
                        this,
                        changeQuickRedirect,
                        false,
                        16890
                ).isSupported) {
            return
        }

        finished = true
        super.finish()

        // Applied after super.finish, so closing plays photo_editor_out_150 as the exit animation
        // with no enter animation.
        superOverridePendingTransition(0, R.anim.photo_editor_out_150)
    }

    /**
     * Public route to the superclass onStop, which the onStop override below does not call
     * directly.
     */
    fun callSuperOnStop() {
        if(PatchProxy.proxy(
                        emptyArray(),
                        this,
                        changeQuickRedirect,
                        false,
                        16891
                ).isSupported) {
            return
        }

        super.onStop()
    }

    override fun onResume() {
        if(PatchProxy.proxy(
                        emptyArray(),
                        this,
                        changeQuickRedirect,
                        false,
                        16886
                ).isSupported) {
            return
        }

        ActivityAgent.onTrace("com.evsaria.android.m_photoeditorui.PhotoEditorActivity", "onResume", true)

        super.onResume()

        ActivityAgent.onTrace("com.evsaria.android.m_photoeditorui.PhotoEditorActivity", "onResume",
                false
        )
    }

    override fun onStop() {
        if(PatchProxy.proxy(
                        emptyArray(),
                        this,
                        changeQuickRedirect,
                        false,
                        16882
                ).isSupported) {
            return
        }

        // Instead of calling super.onStop, the activity is handed to
        // PhotoEditorActivityHook.dispatchPreDraw.
        PhotoEditorActivityHook.dispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The Boolean is passed to the proxy as a byte: 1 when focused, 0 otherwise.
        if(PatchProxy.proxy(
                        arrayOf<Any?>(
                                (if (hasFocus) 1 else 0).toByte()
                        ),
                        this,
                        changeQuickRedirect,
                        false,
                        16892
                ).isSupported) {
            return
        }

        ActivityAgent.onTrace("com.evsaria.android.m_photoeditorui.PhotoEditorActivity", "onWindowFocusChanged", true)

        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Static handoff from start to onCreate, because these objects are not put in the Intent;
         * each is cleared when the activity reads it.
         */
        private var sharedCallback: PhotoEditorListener? = null
        private var sharedListener: EditorState? = null
        /**
         * Holds the hash of the latest instance to complete onCreate, and is 0 until one does.
         */
        private var ownerHashCode = 0

        fun start(activity: Activity, imagePath: String, requestCode: Int, callback: PhotoEditorListener?, recordState: EditorState?) {
            if(PatchProxy.proxy(
                            arrayOf(
                                    activity,
                                    imagePath,
                                    requestCode,
                                    callback,
                                    recordState
                            ),
                            this,
                            changeQuickRedirect,
                            false,
                            16875).isSupported) {
                return
            }

            // The path travels as the key_image_url extra. The callback and state are stored after
            // startActivityForResult returns, and the new activity reads them back during
            // onCreate.
            val newIntent = Intent(activity, PhotoEditorActivity::class.java)
            newIntent.putExtra("key_image_url", imagePath)
            activity.startActivityForResult(newIntent, requestCode)
            sharedCallback = callback
            sharedListener = recordState
        }
    }
}
