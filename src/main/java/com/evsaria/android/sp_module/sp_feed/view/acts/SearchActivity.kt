/*
 * Runs a search screen: a text box with back, clear and confirm buttons above a container that
 * hosts a SearchFragment. Typed text goes through an emoji-filtering watcher into
 * updateInputState, which sets the clear button's visibility and the confirm button's colour. The
 * keyboard search action and the debounced confirm button both reach submitSearch. That method
 * checks the input with validateKeyword, shows the container, hides the keyboard, stores the
 * trimmed keyword and passes it to the fragment. Each method first asks PatchProxy, using the
 * shared changeQuickRedirect, and returns early when the result reports isSupported.
 */
package com.evsaria.android.sp_module.sp_feed.view.acts

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.sp_feed.view.fragment.SearchFragment
import com.evsaria.android.sp_module.utils.DebouncedClickListener
import com.evsaria.android.sp_module.utils.EmojiFilterTextWatcher
import com.evsaria.android.sp_module.utils.KeyboardUtils2
import com.evsaria.android.sp_module.utils.ScreenUtils2
import com.evsaria.android.sp_module.utils.StatusBarTintHelper
import com.evsaria.android.sp_module.utils.base.StatusBarHelper
import com.evsaria.android.sp_module.utils.slide.CustomSlideView
import com.evsaria.android.sp_module.utils.slide.SlideActivity
import com.evsaria.android.sp_module.utils.slide.SlideContract
import kotlinx.android.synthetic.main.sp_feedui_activity_shortplay_search.*

class SearchActivity : SlideActivity() {
    // Holds the redirect object shared by every PatchProxy guard in the class, plus extension
    // helpers that let the anonymous listeners reach the activity's private members.
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun SearchActivity.getSearchText(): String? {
            return searchText
        }

        private fun SearchActivity.setSearchText(text: String?) {
            searchText = text
        }

        /**
         * Static guard (null target, true flag), then forwards the typed text to updateInputState.
         */
        @JvmStatic
        private fun SearchActivity.applyInputText(text: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(this, text), null, changeQuickRedirect, true, 21468).isSupported) {
                return
            }
            updateInputState(text)
        }

        /**
         * Static guard, then runs submitSearch; both the IME search action and the confirm button
         * come through here.
         */
        @JvmStatic
        private fun SearchActivity.triggerSearch() {
            if (PatchProxy.proxy(arrayOf<Any>(this), null, changeQuickRedirect, true, 21473).isSupported) {
                return
            }
            submitSearch()
        }
    }

    // Set to the trimmed keyword by submitSearch and cleared to null by the clear button, which
    // then writes it back into the input box.
    private var searchText: String? = null
        set

    private var searchFragment: SearchFragment? = null
    private var rootHelper: StatusBarTintHelper? = null
    private var slideView: SlideContract? = null
    private var lastKeyword: String = ""

    // Builds the CustomSlideView on the first call and caches it in slideView, so later calls
    // return the same instance instead of creating a new one.
    override fun createBackgroundView(): SlideContract {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 21474)
        if (result.isSupported) {
            return result.result as SlideContract
        }
        var child = slideView
        if (child == null) {
            child = CustomSlideView(this)
            slideView = child
        }
        return child
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 21463).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.sp_module.sp_feed.view.acts.SearchActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // The synthetic view lookups resolve against the activity's content, so these steps come
        // after super.onCreate.
        rootHelper = StatusBarTintHelper(this, activity_root_view)
        // Top padding equals the status bar height, because the LAYOUT_FULLSCREEN flag set in
        // setupImmersion lets content draw under the status bar.
        activity_root_view.setPadding(0, ScreenUtils2.getStatusBarHeight(this), 0, 0)
        bindListeners()
        initFragment()
        ActivityAgent.onTrace("com.evsaria.android.sp_module.sp_feed.view.acts.SearchActivity", "onCreate", false)
    }

    private fun bindListeners() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 21466).isSupported) {
            return
        }
        iv_back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 21454).isSupported) {
                    return
                }
                onBackPressed()
            }
        })

        // The base watcher's afterTextChanged runs before the button state is updated from the
        // resulting text.
        et_input_box.addTextChangedListener(object : EmojiFilterTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (PatchProxy.proxy(arrayOf(s), this, changeQuickRedirect, false, 21455).isSupported) {
                    return
                }
                super.afterTextChanged(s)
                val text = s?.toString()
                applyInputText(text)
            }
        })

        // Consumes only IME_ACTION_SEARCH; returning false for other actions leaves them to the
        // default editor handling.
        et_input_box.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                val result = PatchProxy.proxy(arrayOf(v, actionId, event), this, changeQuickRedirect, false, 21456)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    triggerSearch()
                    return true
                }
                return false
            }
        })

        // The debounced listener keeps rapid repeat taps from starting several searches.
        tv_confirm_btn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 21457).isSupported) {
                    return
                }
                triggerSearch()
            }
        })

        iv_clear_input_content.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 21458).isSupported) {
                    return
                }
                // Setting the text to null empties the box, which fires afterTextChanged, so
                // updateInputState hides the clear button. The keyboard is then shown with no
                // delay.
                setSearchText(null)
                et_input_box.setText(getSearchText())
                this@SearchActivity.toggleKeyboard(true)
            }
        })
        // On screen open the keyboard is requested after 500 ms rather than immediately.
        toggleKeyboard(show = true, isDelayed = true)
    }

    // The clear button follows the raw text, but the confirm colour follows the trimmed text. For
    // example, "  " makes the clear button VISIBLE while the confirm text stays sp_c4. INVISIBLE
    // keeps the button's layout space, so the row does not shift.
    private fun updateInputState(text: String?) {
        if (PatchProxy.proxy(arrayOf(text), this, changeQuickRedirect, false, 21464).isSupported) {
            return
        }
        val isEmpty = TextUtils.isEmpty(text)
        if (!isEmpty) {
            if (iv_clear_input_content.visibility != View.VISIBLE) {
                iv_clear_input_content.visibility = View.VISIBLE
            }
        } else {
            if (iv_clear_input_content.visibility == View.VISIBLE) {
                iv_clear_input_content.visibility = View.INVISIBLE
            }
        }
        val trimmed = if (text != null) text.trim() else null
        if (!TextUtils.isEmpty(trimmed)) {
            tv_confirm_btn.setTextColor(resources.getColor(R.color.sp_c2))
        } else {
            tv_confirm_btn.setTextColor(resources.getColor(R.color.sp_c4))
        }
    }

    private fun toggleKeyboard(show: Boolean, isDelayed: Boolean = false) {
        // The two flags are passed to the proxy boxed as bytes, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>((if (show) 1 else 0).toByte(), (if (isDelayed) 1 else 0).toByte()), this,
                changeQuickRedirect, false, 21460).isSupported) {
            return
        }
        // Showing is posted on the input view, with a delay of 500 ms or 0; even a 0 delay runs
        // after the current message. Hiding happens at once.
        if (show) {
            val delay = if (isDelayed) 500L else 0L
            et_input_box.postDelayed(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 21459).isSupported) {
                        return
                    }
                    KeyboardUtils2.showKeyboard(et_input_box)
                }
            }, delay)
        } else {
            KeyboardUtils2.hideKeyboard(this)
        }
    }

    private fun submitSearch() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 21476).isSupported) {
            return
        }
        val input = et_input_box.text?.toString()
        // validateKeyword returns true when the input is empty or blank, so a true here ends the
        // search before anything changes.
        val isValid = validateKeyword(input)
        if (isValid) {
            return
        }
        if (fl_search_page_container.visibility != View.VISIBLE) {
            fl_search_page_container.visibility = View.VISIBLE
        }
        toggleKeyboard(show = false)
        // The text is read again and trimmed. For example, " abc " becomes "abc", which is stored,
        // sent to the fragment, and the box loses focus.
        val finalInput = et_input_box.text?.toString()?.trim()
        val keyword = finalInput?.takeIf { it.isNotBlank() }
        if (keyword != null) {
            searchText = keyword
            searchFragment?.search(keyword)
            et_input_box.clearFocus()
        }
    }

    // Returns false only when the text is non-empty both before and after trimming. Otherwise,
    // such as for null, "" or "   ", it opens a page through the UI dependency with the
    // search-enter-key string and returns true.
    private fun validateKeyword(raw: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf(raw), this, changeQuickRedirect, false, 21477)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val finalInput = if (raw != null) raw.trim() else null
        if (!TextUtils.isEmpty(raw) && !TextUtils.isEmpty(finalInput)) {
            return false
        }
        ShortPlayServiceImpl.depends
            .getUiDepend()
            .openPage(this, resources.getString(R.string.sp_feedui_drama_search_activity_search_enter_key))
        return true
    }

    private fun initFragment() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 21467).isSupported) {
            return
        }
        // The fragment receives the activity's intent extras unchanged as its arguments.
        searchFragment = SearchFragment().apply {
            arguments = this@SearchActivity.intent.extras
        }
        searchFragment?.let {
            // Replaces whatever is in the container. commit is asynchronous, so the fragment may
            // not be attached yet when the next line runs.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_search_page_container, it)
                .commit()
            et_input_box.hint = "请输入短剧名"
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.sp_feedui_activity_shortplay_search
    }

    public override fun setupImmersion() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 21470).isSupported) {
            return
        }
        val window = window
        val decorView = window.decorView
        // Lays content out as if the status bar were absent while keeping stable insets;
        // onCreate's top padding makes up the space.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option

        // From Lollipop on, the status bar is painted transparent; older versions use the
        // translucent-status window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(android.R.color.transparent)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // If dark status bar mode cannot be set, mFitsStatusBar is cleared and, on Lollipop or
        // later, the default status bar colour replaces the transparent one.
        if (!StatusBarHelper.setStatusBarDarkMode(this)) {
            mFitsStatusBar = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = getDefaultStatusBarColor()
            }
        }
    }

    // Calls the superclass onStop.
    fun unregisterMonitor() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 21465).isSupported) {
            return
        }
        super.onStop()
    }

    override fun onResume() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 21471).isSupported) {
            return
        }
        // Trace start and end markers bracket super.onResume so its duration is recorded.
        ActivityAgent.onTrace("com.evsaria.android.sp_module.sp_feed.view.acts.SearchActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.sp_module.sp_feed.view.acts.SearchActivity", "onResume", false)
    }

    override fun onStop() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 21461).isSupported) {
            return
        }
        // Stop handling is delegated to the helper.
        SearchPreDrawHelper.dispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (hasFocus) 1 else 0).toByte()), this, changeQuickRedirect, false,
                21469).isSupported) {
            return
        }
        // Records only a start marker before calling super.
        ActivityAgent.onTrace("com.evsaria.android.sp_module.sp_feed.view.acts.SearchActivity", "onWindowFocusChanged",
            true)
        super.onWindowFocusChanged(hasFocus)
    }
}
