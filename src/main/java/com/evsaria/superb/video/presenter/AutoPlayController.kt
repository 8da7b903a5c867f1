package com.evsaria.superb.video.presenter

/**
 * App-wide switch for feed video autoplay: the main screen turns it off while a splash ad shows and
 * back on once the main page is restored.
 */
object AutoPlayController {
    @Volatile
    var autoPlayEnabled: Boolean = true
}
