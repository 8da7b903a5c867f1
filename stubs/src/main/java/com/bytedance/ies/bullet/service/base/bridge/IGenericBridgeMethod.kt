// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): what every bridge method has, whatever its kind: a name.
package com.bytedance.ies.bullet.service.base.bridge

interface IGenericBridgeMethod {
    val name: String

    /** Whether the page expects an answer to its call. */
    val needCallback: Boolean
        get() = true

    /** The callback a bridge method answers through. */
    interface ICallback
}
