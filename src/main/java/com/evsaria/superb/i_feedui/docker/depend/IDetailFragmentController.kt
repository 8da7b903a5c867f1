package com.evsaria.superb.i_feedui.docker.depend

import android.os.Bundle
import com.evsaria.android.i_detail.host.IDetailFragmentHost

/**
 * A feed page (or its screen) that shows a cell's detail page over the list and is told when the
 * detail page shows or hides (extra: what the detail page reports on closing).
 */
interface IDetailFragmentController : IDetailFragmentHost {
    fun onDetailVisibilityChanged(isVisible: Boolean, extra: Bundle?)
}
