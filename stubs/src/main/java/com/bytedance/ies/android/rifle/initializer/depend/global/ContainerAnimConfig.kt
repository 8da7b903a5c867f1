// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.ContainerAnimConfig): the open/close animation a container is asked for, held in its context.
package com.bytedance.ies.android.rifle.initializer.depend.global

class ContainerAnimConfig(val enterAnim: Int = 0, val exitAnim: Int = 0)
