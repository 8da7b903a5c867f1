package com.evsaria.android.uikit.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * The app's on/off switch in setting rows: a plain SwitchCompat, so rows read and set it as a CompoundButton.
 */
class CustomSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs)
