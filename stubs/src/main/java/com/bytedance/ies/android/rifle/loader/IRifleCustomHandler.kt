// Stand-in for the Rifle hybrid-container SDK (loader.IRifleCustomHandler): a host handler that picks which registered container service serves a page.
package com.bytedance.ies.android.rifle.loader

interface IRifleCustomHandler {
    /** The bid of the container service to use, or null for the builder's own container name. */
    fun containerName(): String?
}
