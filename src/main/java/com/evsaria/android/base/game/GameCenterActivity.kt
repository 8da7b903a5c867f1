package com.evsaria.android.base.game

import android.os.Bundle
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.web.BaseBrowserFragment
import com.evsaria.android.webui.BrowserActivity

/**
 * The game center page (//game_center/main, //openUrl): the game center's web page in the app's
 * browser, its address the route's "url" or the game center's home. The game center SDK is
 * initialised when the page first opens (GameCenterHelper).
 */
class GameCenterActivity : BrowserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        GameCenterHelper.getInstance().init(applicationContext)
        if (intent.getStringExtra(BaseBrowserFragment.EXTRA_URL).isNullOrEmpty()) {
            intent.putExtra(BaseBrowserFragment.EXTRA_URL, "https://" + NetworkConstants.GAME_CENTER_HOST + "/")
        }
        super.onCreate(savedInstanceState)
    }
}
