// Stands in for the live SaaS plugin's live-room page (the Mira plugin com.evsaria.android.m_live_saas, not
// rebuilt): a plain page naming the room that LiveSaasService.enterLiveRoom was asked to open and the anchor.
package com.evsaria.android.m_live_saas

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class LiveRoomActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = getString(R.string.live_saas_room_title, intent.getLongExtra(EXTRA_ROOM_ID, 0), intent.getStringExtra(EXTRA_ANCHOR_ID).orEmpty())
        })
    }

    companion object {
        const val EXTRA_ROOM_ID = "room_id"
        const val EXTRA_ANCHOR_ID = "anchor_id"
        const val EXTRA_ENTER_FROM_MERGE = "enter_from_merge"
        const val EXTRA_ENTER_METHOD = "enter_method"
    }
}
