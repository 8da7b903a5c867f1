package com.evsaria.android.mi.publish.bean

import java.io.Serializable

/** The share information the server attaches to a published item (ItemBean.share). */
class Share : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
