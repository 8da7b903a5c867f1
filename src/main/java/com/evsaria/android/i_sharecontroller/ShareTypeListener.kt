/*
 * Receives the ShareChannel2 chosen as the share type, through one callback.
 */
package com.evsaria.android.i_sharecontroller

import com.evsaria.android.social.base.sharebase.model.ShareChannel2

interface ShareTypeListener {

    fun onShareTypeSelected(channel: ShareChannel2);
}
