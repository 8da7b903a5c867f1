package com.evsaria.android.i_web

/**
 * Told when a page's bridge storage changes a key (value null when removed).
 */
interface IStorageChangeListener {
    fun onStorageChanged(key: String?, value: String?, diskStorage: Boolean)
}
