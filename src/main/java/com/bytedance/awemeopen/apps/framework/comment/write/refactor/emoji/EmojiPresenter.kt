/*
 * Drives the comment input's emoji features: a button that toggles between keyboard and emoji
 * panel, a full emoji panel built lazily the first time its container turns visible, and a
 * horizontal strip of recommended emojis. Construction registers the presenter as the EmojiPanel
 * ability for the page lifecycle. bindView must run before the other callbacks, since it finds the
 * views and installs the container's visibility listener. setVisible and showInputLayout set the
 * container's visibility through the VisibilityWatcher, and the listener registered on it is where
 * the panel is created and shown or hidden. The shared PanelState (inputContext) carries the ready
 * flag, mob parameters and listeners that every handler reads.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.adapter.CommentMiniPanelItemDecoration
import com.bytedance.awemeopen.apps.framework.comment.adapter.minichoose.CommentMiniPanelAdapter
import com.bytedance.awemeopen.apps.framework.comment.adapter.minichoose.EmojiBaseAdapter
import com.bytedance.awemeopen.apps.framework.comment.api.panel.EmojiPanel as EmojiChoosePanel
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.emoji.EmojiImageLoader
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.widget.view.VisibilityWatcher
import com.bytedance.awemeopen.apps.framework.comment.widget.view.emoji.EmojiEditor
import com.bytedance.awemeopen.apps.framework.comment.widget.view.emoji.EmojiListener
import com.bytedance.awemeopen.apps.framework.comment.write.callback.ResultCallback
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbilityFacade
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.InputViewBridge
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.SmallEmojiPage
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiChooseParamsBuilder
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiExtParams
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.BaseEmojiComponent
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.KeyboardVisibilityListener
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PanelState
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PanelView
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxTextView
import com.bytedance.awemeopen.apps.framework.utils.emoji.EmojiResHelper
import com.bytedance.awemeopen.bizmodels.sticker.Sticker
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.image.AoImageView

internal class EmojiPresenter(val inputContext: PanelState) :
    BaseEmojiComponent(inputContext), EmojiListener, EmojiPanel {

    private var inputLayout: View? = null
    private var emojiButton: ImageView? = null
    private var overlayIcon: ImageView? = null
    private var stickerImage: AoImageView? = null
    private var stickerLayout: View? = null
    private var stickerText: DuxTextView? = null
    private var contentLayout: View? = null
    private var animator: ValueAnimator? = null
    /**
     * Kept in a field so the same instance given to attachInputManager in onCommentVisible can be
     * removed in onCommentDismissed.
     */
    private val stickerCallback: ResultCallback = object : ResultCallback {
        override fun onResult(sticker: Sticker?) = onStickerSelected(sticker)
    }

    /**
     * Computed once on first access; a null result is kept, so later accesses do not look the edit
     * text up again.
     */
    private val mEditText: CommentMentionEditText? by lazy { getEmojiGifPresenter()?.inputEditText }
    private var emojiEditor: EmojiEditor? = null
    private var panelContainer: LinearLayout? = null
    private var visibilityWatcher: VisibilityWatcher? = null
    private var emojiPanel: EmojiChoosePanel? = null
    /**
     * Emoji list for the full panel, filled once in createEmojiPanel: the loader's list first,
     * falling back to the recommended list when the loader's list is null or empty.
     */
    private var cachedEmojis: List<Any>? = null
    private var miniPanelContainer: ViewGroup? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: EmojiBaseAdapter<Any>? = null
    /**
     * Recommended emojis, loaded in init and used both by the mini strip and by showRecEmojis.
     */
    private var recEmojis: List<Any>
    
    private val animDuration = 300L
    private val hideDuration = 300L
    private val cellCounts = 64
    private val emojiHeight = 60f

    init {
        recEmojis = EmojiResHelper.getInstance(ApplicationHolder.application).recEmojis
        // After this, EmojiPanel.get returns this presenter for any context with the same
        // lifecycle owner.
        AbilityFacade.registerAbility(EmojiPanel::class.java, this, inputContext.pageOwner.lifecycleOwner)
    }
    /**
     * The cast throws ClassCastException unless the finder is a PanelView.
     */
    override fun bindUi(viewFinder: ViewFinder) = bindView(viewFinder as PanelView)

    override fun bindView(viewProvider: PanelView) {
        super.bindView(viewProvider)
        // Sets up the recommended strip and may create the EmojiEditor that createEmojiPanel later
        // reuses.
        bindEmojiPanel()
        emojiButton = view?.findViewById(R.id.iv_emoji)
        // When not ready, the tap opens the emoji side and reports the open; when ready, it
        // records the switch back to the keyboard. The keyboard listener gets the old ready value
        // before setReady flips it: with isReady false it receives false, then the flag becomes
        // true.
        emojiButton?.setOnClickListener {
            if (!inputContext.isReady) {
                sendMobEvent(inputContext.mobParameters)
                inputContext.sendListener?.onInputOpened(inputContext.mobParameters)
            } else {
                inputContext.mobParameters?.emojiToKeyboardMethod = "click_keyboard_icon"
                inputContext.sendListener?.onTagSelected(inputContext.mobParameters, "icon")
            }
            KeyboardVisibilityListener[inputContext]?.onKeyboardVisibleStateChangedWithDelay(
                inputContext.isReady,
                0L
            )
            inputContext.setReady(!inputContext.isReady)
        }
        contentLayout = view?.findViewById(R.id.layout_content)
        inputLayout = view?.findViewById(R.id.layout_input)

        panelContainer = view?.findViewById(R.id.panel_container)
        panelContainer?.let {
            visibilityWatcher = VisibilityWatcher(it)
            // Every change is forwarded to show, with visible true only for VISIBLE, so both
            // INVISIBLE and GONE hide the panel. On VISIBLE the panel is built if missing, and
            // release() runs on it before show.
            visibilityWatcher?.setListener(object : VisibilityWatcher.VisibilityListener { override fun onVisibilityChanged(visibility: Int) {
                if (visibility == View.VISIBLE) {
                    if (emojiPanel == null) {
                        createEmojiPanel()
                    }
                    emojiPanel?.release()
                    getEmojiGifPresenter()?.updateSendState()
                }
                emojiPanel?.apply {
                    val visible = visibility == View.VISIBLE
                    show(visible, EmojiExtParams().apply {
                        awemeId = inputContext.scene
                        // A null inputText becomes an empty string.
                        enterFrom = inputContext.inputText ?: ""
                        // A non-empty hint is used once: it becomes forceLandingTypeKey and is
                        // cleared, so the next show does not pass it again.
                        if (!inputContext.hint.isNullOrEmpty()) {
                            forceLandingTypeKey = inputContext.hint
                            inputContext.hint = ""
                        }
                    })
                }
            } })
        }
    }

    override fun onCommentVisible() {
        super.onCommentVisible()

        showEmojiButton()
        // Restores the panel from the ready flag: when ready the panel is shown, otherwise it is
        // hidden.
        setVisible(inputContext.isReady)
        inputContext.inputManager?.attachInputManager(stickerCallback)
    }

    private fun showEmojiButton() {
        emojiButton?.visibility = View.VISIBLE
    }

    /**
     * Returns to the text input with the panel container GONE and detaches the sticker callback
     * attached in onCommentVisible.
     */
    override fun onCommentDismissed() {
        EmojiCallbackProvider.get().onEmojiDismissed()
        hideStickerPreview()
        showInputLayout()

        inputContext.inputManager?.removeCallback(stickerCallback)
    }

    /**
     * The elvis to Unit keeps the expression body returning Unit when no panel was ever created.
     */
    override fun onRelease() = emojiPanel?.dismiss() ?: Unit

    override fun onStop() = emojiPanel?.hide() ?: Unit

    /**
     * The button shows the keyboard icon while the panel is up and the emoji icon otherwise, so it
     * always offers the other mode. Hiding uses INVISIBLE, which keeps the container's layout
     * space, unlike the GONE used in showInputLayout.
     */
    override fun setVisible(visible: Boolean) {
        if (visible) {
            visibilityWatcher?.setVisibility(View.VISIBLE)
            emojiButton?.setImageResource(getInputIconRes())
            emojiPanel?.onShown()
            sendMobEvent(inputContext.mobParameters)
        } else {
            visibilityWatcher?.setVisibility(View.INVISIBLE)
            emojiButton?.setImageResource(getEmojiIconRes())
        }
    }


    override fun getEmojiPanel(): EmojiChoosePanel? = emojiPanel

    /**
     * Builds the panel at most once and returns early without a container. Editor creation is
     * shared with bindEmojiPanel, so whichever runs first creates it.
     */
    private fun createEmojiPanel() {
        if (emojiPanel != null) {
            return
        }
        if (panelContainer == null) {
            return
        }
        if (emojiEditor == null) {
            emojiEditor = mEditText?.let { EmojiEditor(it, inputContext.maxLength, this) }
        }
        if (cachedEmojis == null) {
            cachedEmojis = EmojiImageLoader.getInstance().emojis
        }
        if (cachedEmojis.isNullOrEmpty()) {
            cachedEmojis = EmojiResHelper.getInstance(ApplicationHolder.application).recEmojis
        }
        val chooseParams =
            EmojiChooseParamsBuilder().buildSmallEmojis().apply {
                enableSmallEmojiSendBtn(true)
                buildSelfEmojis()
                // The landscape option follows isCommentEnabled.
                landscape(inputContext.isCommentEnabled())
                commentRecEmoji(cachedEmojis)
            }.build()
        emojiPanel =
            SmallEmojiPage(emojiEditor!!, panelContainer!!, object : InputViewBridge {
                override fun getInputText(): String {
                    return mEditText?.text.toString()
                }

                override fun onSend() {
                    getEmojiGifPresenter()?.publish("emoji_panel_send_btn")
                }

                // Deleting goes through the editor as a DEL key press, not by editing the text
                // directly.
                override fun onDelete() {
                    emojiEditor?.handleKeyCode(KeyEvent.KEYCODE_DEL)
                }

            }, chooseParams)
        // The panel's view is added inside panelContainer, the view whose visibility the
        // VisibilityWatcher controls.
        panelContainer?.addView(emojiPanel?.getEmojiView())
    }

    /**
     * Always returns false, so no emoji insertion is intercepted here.
     */
    override fun interceptEmoji(emojiText: String, pos: Int): Boolean {
        val flag = inputContext.isCommentEnabled()
        if (flag) {
        }
        return false
    }

    /**
     * Passes the inserted text and its position on to the send listener.
     */
    override fun onEmojiInserted(emojiText: String, pos: Int) {
        inputContext.sendListener?.onTextInserted(emojiText, pos)
    }


    private fun onStickerSelected(sticker: Sticker?) {
    }

    private fun sendMobEvent(parameters: CommentMobParameters?) {
        inputContext.inputListener?.onMobEvent(parameters)
    }

    /**
     * Stops a running animation before clearing, then hides the overlay, the image and the text.
     * Every step tolerates null, so a call before the views are bound does nothing.
     */
    fun hideStickerPreview() {
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        overlayIcon?.visibility = View.GONE
        stickerImage?.setImageBitmap(null)
        stickerLayout?.visibility = View.GONE
        stickerText?.visibility = View.GONE
    }

    /**
     * When the layout has no mini container, the strip is skipped and no editor is created here.
     */
    fun bindEmojiPanel() {

        miniPanelContainer = view?.findViewById(R.id.mini_emoji_panel_container)
        if (miniPanelContainer == null) {
            return
        }
        if (emojiEditor == null) {
            emojiEditor = mEditText?.let { EmojiEditor(it, inputContext.maxLength, this) }
        }
        setupMiniPanel()
    }

    override fun showRecEmojis() = inputContext.inputManager?.showList(recEmojis, false, 0) ?: Unit

    private fun setupMiniPanel() {
        recyclerView = miniPanelContainer?.findViewById(R.id.emoji_recyclerview)
        // The unchecked cast lets the adapter take the List<Any> of recommended emojis in
        // setItems.
        adapter = CommentMiniPanelAdapter(recyclerView, emojiEditor, null, -1,
            allowFastComment = false,
            compact = false
        ) as EmojiBaseAdapter<Any>
        // The strip scrolls horizontally and is not reversed.
        val layoutManager = LinearLayoutManager(inputContext.getContext(), RecyclerView.HORIZONTAL, false)
        val dividerItemDecoration = CommentMiniPanelItemDecoration(false)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(dividerItemDecoration)
        adapter?.setItems(recEmojis)
    }

    fun showInputLayout() {
        inputLayout?.visibility = View.VISIBLE
        visibilityWatcher?.setVisibility(View.GONE)
    }

    private fun getEmojiIconRes(): Int {
        return R.drawable.aos_write_comment_eomji
    }

    private fun getInputIconRes(): Int {
        return R.drawable.aos_write_comment_input
    }
    

}
