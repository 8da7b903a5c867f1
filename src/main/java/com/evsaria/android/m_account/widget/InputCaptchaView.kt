/*
 * Builds a verification-code entry from one hidden numeric EditText and a row of SingleCodeView
 * boxes. Each character typed or pasted into the EditText is moved into the first empty box, and
 * then the EditText is cleared. Backspace clears the last filled box. The listeners hear each
 * changed index and, once the last box is filled, the joined code. Construction inflates the
 * layout, reads captcha_size and builds the boxes and listeners; setEtNumber repeats that build
 * for a new count.
 */
package com.evsaria.android.m_account.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.Editable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_account.R
import com.evsaria.android.uikit.base.AbsTextWatcher
import com.evsaria.android.utils.SoftInputUtil

class InputCaptchaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var codeContainer: LinearLayout
    /**
     * Receives all keystrokes. Its cursor is hidden, and its text is cleared after each character
     * moves into a box.
     */
    private lateinit var transparentET: CaptchaEditText
    /**
     * Box count: taken from the captcha_size attribute with a default of 1, and replaced by
     * setEtNumber.
     */
    private var captchaSize: Int = 0
    /**
     * Boxes in left-to-right order, created anew on each setupViews run.
     */
    private lateinit var singleCodeViews: ArrayList<SingleCodeView>
    private var inputCompleteListener: InputCompleteListener? = null
    private var inputIndexListener: InputIndexListener? = null
    private val textWatcher = CaptchaTextWatcher()
    /**
     * When false, any text reaching the hidden field is thrown away instead of filling boxes.
     */
    public var enable = true

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Static helpers that the text watcher and backspace listener use to reach private
         * members. readCaptchaSize is the only one without the PatchProxy check.
         */
        @JvmStatic
        fun getTransparentEditText(view: InputCaptchaView): CaptchaEditText {
            val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(view), null, quickRedirect, true, 13349)
            if (patchResult.isSupported) {
                return patchResult.result as CaptchaEditText
            }
            return view.transparentET
        }

        @JvmStatic
        fun applyText(view: InputCaptchaView, str: String): Unit {
            if (PatchProxy.proxy(arrayOf(view, str), null, quickRedirect, true, 13351).isSupported) {
                return
            }
            view.setText(str)
        }

        @JvmStatic
        fun readCaptchaSize(view: InputCaptchaView): Int {
            return view.captchaSize
        }

        @JvmStatic
        fun handleBackSpace(view: InputCaptchaView): Unit {
            if (PatchProxy.proxy(arrayOf(view), null, quickRedirect, true, 13360).isSupported) {
                return
            }
            view.deleteLastCode()
        }
    }

    fun getInputIndexListener(): InputIndexListener? {
        return inputIndexListener
    }

    fun setInputIndexListener(inputIndexListener: InputIndexListener?) {
        this.inputIndexListener = inputIndexListener
    }

    init {
        initViews(context, attrs, defStyleAttr)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int): Unit {
        if (PatchProxy.proxy(arrayOf(context, attrs, defStyleAttr), this, quickRedirect, false, 13353).isSupported) {
            return
        }
        LayoutInflater.from(context).inflate(R.layout.account_captcha_view, this)
        codeContainer = findViewById(R.id.container_et)
        transparentET = findViewById(R.id.et)
        // Read before setupViews, because the count decides how many boxes are built. The
        // TypedArray must be recycled afterwards.
        val array = context.obtainStyledAttributes(attrs, R.styleable.InputCaptchaView, defStyleAttr, 0)
        captchaSize = array.getInteger(R.styleable.InputCaptchaView_captcha_size, 1)
        array.recycle()
        setupViews()
    }

    private fun setupViews(): Unit {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 13352).isSupported) {
            return
        }
        requestInputFocus()
        val context: Context = getContext()
        initCodeViews(context, captchaSize)
        addCodeViewsToContainer()
        registerListeners()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int): Unit {
        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, quickRedirect, false, 13344).isSupported) {
            return
        }
        var newHeightMeasureSpec: Int
        // A wrap_content (AT_MOST) height becomes exactly 50dp. Exact and unspecified heights pass
        // through unchanged.
        newHeightMeasureSpec = if (View.MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            View.MeasureSpec.makeMeasureSpec(UIUtils.dip2Px(getContext(), 50f).toInt(), View.MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    private fun initCodeViews(context: Context, length: Int): Unit {
        if (PatchProxy.proxy(arrayOf(context, length), this, quickRedirect, false, 13359).isSupported) {
            return
        }
        transparentET.isCursorVisible = false
        // limit the length of transparentET
        transparentET.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
        transparentET.inputType = InputType.TYPE_CLASS_NUMBER
        // Sized from captchaSize, which setupViews also passes as length, so the filter and the
        // box count agree.
        singleCodeViews = ArrayList(captchaSize)
        for (i in 0..captchaSize - 1) {
            val codeView = SingleCodeView(context)
            codeView.setIndex(i)
            codeView.gravity = Gravity.CENTER
            // Boxes cannot take focus, so input keeps going to the hidden EditText.
            codeView.isFocusable = false
            singleCodeViews.add(codeView)
        }
    }

    private fun addCodeViewsToContainer(): Unit {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 13357).isSupported) {
            return
        }
        // Zero width with weight 1 splits the row equally. Each box except the last gets a 17dp
        // right margin, so 4 boxes have 3 gaps.
        singleCodeViews.forEachIndexed { index, boxCodeView ->
            val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.weight = 1.0f
            if (index != captchaSize - 1) {
                lp.rightMargin = UIUtils.dip2Px(context, 17f).toInt()
            }
            codeContainer.addView(boxCodeView, lp)
        }
    }

    private fun registerListeners() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 13354).isSupported) {
            return
        }
        // setEtNumber removes this single watcher before setupViews adds it again, so it is never
        // attached twice.
        transparentET.addTextChangedListener(textWatcher)
        transparentET.setBackSpaceListener(object : CaptchaEditText.BackSpaceListener {
            var quickRedirect: ChangeQuickRedirect? = null

            override fun onBackSpace(): Boolean {
                val patchResult: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 13340)
                if (patchResult.isSupported) {
                    return patchResult.result as Boolean
                }
                handleBackSpace(this@InputCaptchaView)
                return true
            }
        })

    }

    /**
     * Writes one character into the first box whose trimmed text is empty. With boxes "1", "2",
     * "", "" and input "3", box 2 gets "3", box 3 shows its cursor and onIndexChanged(2) fires;
     * completion does not fire, since 2 is not 3. If all boxes are full, nothing changes and no
     * callback runs.
     */
    private fun setText(singleCode: String): Unit {
        if (PatchProxy.proxy(arrayOf(singleCode), this, quickRedirect, false, 13348).isSupported) {
            return
        }
        val count = singleCodeViews.size
        var index = 0;
        while (index < count) {
            val nowCodeView = singleCodeViews.get(index)
            val nextCodeView = if (index < captchaSize - 1) singleCodeViews.get(index + 1) else null
            if (!TextUtils.isEmpty(nowCodeView.getText().toString().trim())) {
                index++
                continue
            }
            nowCodeView.setText(singleCode)
            nextCodeView?.setCursorVisible(true)
            // Fires only when the box just filled is the last one.
            if (inputCompleteListener != null && index == captchaSize - 1) {
                inputCompleteListener!!.onInputComplete(getInputContent())
            }
            inputIndexListener?.onIndexChanged(index)
            break
        }
    }


    /**
     * Scans from the right for the last non-empty box. It clears that box, puts the cursor back on
     * it and hides the cursor on the box after it. If all boxes are empty, nothing happens.
     */
    private fun deleteLastCode(): Unit {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 13346).isSupported) {
            return
        }
        var index = singleCodeViews.size - 1;
        while (index >= 0) {
            val nowCodeView = singleCodeViews.get(index)
            val nextCodeView = if (index < captchaSize - 1) singleCodeViews.get(index + 1) else null
            if (!TextUtils.isEmpty(nowCodeView.getText().toString().trim())) {
                // 回退的时候， 将输入项重置
                nowCodeView.setText("")
                nowCodeView.setCursorVisible(true)
                nextCodeView?.setCursorVisible(false)
                // 光标通知的是上一个位置
                inputIndexListener?.onIndexChanged(index - 1)
                break
            }
            index--
        }
    }

    fun getEditText(): EditText {
        val patchResult: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 13358)
        if (patchResult.isSupported) {
            return patchResult.result as EditText
        }
        return transparentET
    }

    fun getInputContent(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 13347)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        // Appends each box's trimmed text in order. Empty boxes add nothing, so the result can be
        // shorter than captchaSize.
        val sb = StringBuffer()
        singleCodeViews.forEach {
            val content = it.getText().toString()
            sb.append(content.trim())
        }
        return sb.toString()
    }

    /**
     * Empties every box and leaves the cursor only on the first. It neither calls the listeners
     * nor touches the hidden EditText.
     */
    fun clearInput(): Unit {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 13350).isSupported) {
            return
        }
        singleCodeViews.forEachIndexed { index, boxCodeView ->
            boxCodeView.setText("")
            if (index == 0) {
                boxCodeView.setCursorVisible(true)
            } else {
                boxCodeView.setCursorVisible(false)
            }
        }
    }

    /**
     * Focuses the hidden EditText and asks SoftInputUtil to show the soft keyboard. setupViews
     * calls this on each build.
     */
    fun requestInputFocus(): Unit {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 13355).isSupported) {
            return
        }
        transparentET.setFocusable(true)
        transparentET.setFocusableInTouchMode(true)
        transparentET.requestFocus()
        SoftInputUtil.showSoftInput(transparentET)
    }

    fun getCaptchaSize(): Int {
        return captchaSize
    }

    fun focusFirstCode() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 13341).isSupported) {
            return
        }
        // Needs at least one box; with captchaSize 0, get(0) throws.
        singleCodeViews.get(0).setCursorVisible(true)
        requestInputFocus()
    }

    /**
     * The old boxes and their text are dropped. setupViews then makes new boxes, sets a matching
     * LengthFilter and attaches the watcher again. Listeners set earlier are kept.
     */
    fun setEtNumber(etNumber: Int): Unit {
        if (PatchProxy.proxy(arrayOf(etNumber), this, quickRedirect, false, 13345).isSupported) {
            return
        }
        captchaSize = etNumber
        transparentET.removeTextChangedListener(textWatcher)
        codeContainer.removeAllViews()
        setupViews()
    }

    fun setInputCompleteListener(inputCompleteListener: InputCompleteListener): Unit {
        if (PatchProxy.proxy(arrayOf(inputCompleteListener), this, quickRedirect, false, 13343).isSupported) {
            return
        }
        this.inputCompleteListener = inputCompleteListener
    }

    interface InputCompleteListener {

        fun onInputComplete(text: String): Unit
    }

    interface InputIndexListener {
        /**
         * Gets the index of the box just filled, or the index one before the box just cleared.
         */
        fun onIndexChanged(index: Int): Unit
    }

    private inner class CaptchaTextWatcher : AbsTextWatcher() {

        var quickRedirect: ChangeQuickRedirect? = null

        override fun afterTextChanged(s: Editable?) {
            if (PatchProxy.proxy(arrayOf(s), this, quickRedirect, false, 13339).isSupported) {
                return
            }
            val str = s.toString()
            if (!TextUtils.isEmpty(str)) {
                if(!enable) {
                    // Clearing the field calls this watcher again, and that call stops at the
                    // isEmpty check.
                    InputCaptchaView.getTransparentEditText(this@InputCaptchaView).setText("")
                    return
                }
                // Splitting on an empty delimiter gives an empty string at each end: "1234"
                // becomes "", "1", "2", "3", "4", "". Index 0 is empty, so characters at indices 1
                // through captchaSize are applied; with 4 boxes, index 5 ends the loop.
                val strings = str.split("")
                for (i in strings.indices) {
                    if (i > InputCaptchaView.readCaptchaSize(this@InputCaptchaView)) {
                        break
                    }

                    if (!TextUtils.isEmpty(strings[i])) {
                        /**
                         * 因为用了一个输入法
                         * 如果一次性输入多个验证码
                         * 则进行拆分处理
                         */
                        InputCaptchaView.applyText(this@InputCaptchaView, strings[i])
                        // The strings were split before this clear, so the loop keeps applying the
                        // remaining characters.
                        InputCaptchaView.getTransparentEditText(this@InputCaptchaView).setText("")
                    }
                }
            }
        }
    }

}
