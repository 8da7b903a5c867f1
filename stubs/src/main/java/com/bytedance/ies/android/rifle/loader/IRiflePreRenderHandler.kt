// Stand-in for the Rifle hybrid-container SDK (loader.IRiflePreRenderHandler): a page rendered ahead, shown or dropped later.
package com.bytedance.ies.android.rifle.loader

interface IRiflePreRenderHandler {
    fun show(): IRifleContainerHandler

    fun remove()
}
