package com.bytedance.awemeopen.export.api.card.small

import android.view.View

interface SmallVideoCardClickListener {

    fun onClick(view: View, position: String, extra: String)
}
