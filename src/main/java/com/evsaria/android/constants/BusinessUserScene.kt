package com.evsaria.android.constants

import com.tt.android.qualitystat.constants.IUserScene

/**
 * The user-perceptible scenes the app reports (feed refresh and load more, login, logout, picture
 * download, search boards): main scene is the group's name, sub scene the constant's name.
 */
class BusinessUserScene {
    enum class Feed : IUserScene {
        Refresh, LoadMore;

        override fun getMainScene(): String = "Feed"
        override fun getSubScene(): String = name
    }

    enum class Account : IUserScene {
        Login, Loginquick, Logout;

        override fun getMainScene(): String = "Account"
        override fun getSubScene(): String = name
    }

    enum class Picture : IUserScene {
        Download;

        override fun getMainScene(): String = "Picture"
        override fun getSubScene(): String = name
    }

    enum class Search : IUserScene {
        Boards;

        override fun getMainScene(): String = "Search"
        override fun getSubScene(): String = name
    }
}
