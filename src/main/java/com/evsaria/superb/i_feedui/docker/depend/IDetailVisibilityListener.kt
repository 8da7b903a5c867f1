package com.evsaria.superb.i_feedui.docker.depend

import android.os.Bundle

/**
 * A feed page told when a detail page opens over it or closes.
 */
interface IDetailVisibilityListener {
    fun onDetailVisibilityChanged(isShow: Boolean, data: Bundle?)
}
