package com.evsaria.superb.m_feedui_common.widget

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import com.evsaria.android.base.model.ImageModel
import java.io.Serializable

/**
 * The "not interested / report" menu of a feed cell: a list of main options, some with a second
 * list of sub options. Choosing a leaf tells the listener (true, main index, sub index or -1) and
 * closes the menu; closing it without a choice tells (false, -1, -1). The anchor's y and height
 * are kept for placing the menu next to the cell's dislike icon.
 */
class OptionFragment : DialogFragment() {

    /** One main option: its icon (or a local image resource) and title, and its sub options. */
    class Option(
        var icon: ImageModel? = null,
        var mainOption: String? = null,
        var extraOptionList: List<String>? = null,
        var loadLocalImage: Boolean = false,
        var localImageResource: Int = 0
    ) : Serializable

    interface OnOptionSelectedListener {
        fun onOptionSelected(valid: Boolean, mainIndex: Int, subIndex: Int)
    }

    /** The same listener as some callers implement it (onOptionSelect). */
    interface OnOptionSelectListener : OnOptionSelectedListener {
        fun onOptionSelect(select: Boolean, index: Int, subIndex: Int) {}

        override fun onOptionSelected(valid: Boolean, mainIndex: Int, subIndex: Int) {
            onOptionSelect(valid, mainIndex, subIndex)
        }
    }

    /** The same listener as the dislike docker implements it: chosen or not, the option, and the dialog's height. */
    interface OptionSelectedCallback : OnOptionSelectedListener {
        fun onSelected(isPositive: Boolean, selected: Int, viewHeight: Int)

        override fun onOptionSelected(valid: Boolean, mainIndex: Int, subIndex: Int) {
            onSelected(valid, mainIndex, 0)
        }
    }

    private var options: List<Option> = emptyList()
    private var listener: OnOptionSelectedListener? = null
    private var reported = false
    var anchorY: Int = 0
        private set
    var anchorHeight: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            @Suppress("UNCHECKED_CAST")
            options = (it.getSerializable(KEY_OPTIONS) as? ArrayList<Option>) ?: emptyList()
            anchorY = it.getInt(KEY_ANCHOR_Y)
            anchorHeight = it.getInt(KEY_ANCHOR_HEIGHT)
        }
        if (options.isEmpty()) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val titles = options.map { it.mainOption.orEmpty() }.toTypedArray()
        return AlertDialog.Builder(activity)
            .setItems(titles) { _, which -> onMainOption(which) }
            .create()
    }

    private fun onMainOption(index: Int) {
        val extras = options.getOrNull(index)?.extraOptionList
        if (extras.isNullOrEmpty()) {
            report(true, index, -1)
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(options[index].mainOption)
            .setItems(extras.toTypedArray()) { _, which -> report(true, index, which) }
            .setOnCancelListener { report(false, -1, -1) }
            .show()
    }

    private fun report(valid: Boolean, mainIndex: Int, subIndex: Int) {
        if (reported) return
        reported = true
        val callback = listener
        if (callback is OptionSelectedCallback) {
            callback.onSelected(valid, mainIndex, dialog?.window?.decorView?.height ?: 0)
        } else {
            callback?.onOptionSelected(valid, mainIndex, subIndex)
        }
        dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        report(false, -1, -1)
    }

    companion object {
        private const val KEY_OPTIONS = "option_list_data"
        private const val KEY_ANCHOR_Y = "icon_y"
        private const val KEY_ANCHOR_HEIGHT = "icon_height"

        @JvmStatic
        fun newInstance(options: List<Option>, listener: OnOptionSelectedListener?): OptionFragment =
            newInstance(options, 0, 0, listener)

        @JvmStatic
        fun newInstance(options: List<Option>, yOffset: Int, height: Int, listener: OnOptionSelectedListener?): OptionFragment {
            val fragment = OptionFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(KEY_OPTIONS, ArrayList(options))
                putInt(KEY_ANCHOR_Y, yOffset)
                putInt(KEY_ANCHOR_HEIGHT, height)
            }
            fragment.listener = listener
            return fragment
        }

        @JvmStatic
        fun newPositionedInstance(options: List<Option>, yOffset: Int, height: Int, listener: OnOptionSelectedListener?): OptionFragment =
            newInstance(options, yOffset, height, listener)
    }
}
