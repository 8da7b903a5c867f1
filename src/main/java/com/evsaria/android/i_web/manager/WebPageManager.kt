package com.evsaria.android.i_web.manager

import com.evsaria.android.i_web.page.IWebPage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The web pages that are open, in the order they opened, so bridges can find the one that is showing. A page
 * registers when it starts and unregisters when it goes.
 */
object WebPageManager {
    private val pages = CopyOnWriteArrayList<IWebPage>()

    fun register(page: IWebPage) {
        if (!pages.contains(page)) pages.add(page)
    }

    fun unregister(page: IWebPage) {
        pages.remove(page)
    }

}
