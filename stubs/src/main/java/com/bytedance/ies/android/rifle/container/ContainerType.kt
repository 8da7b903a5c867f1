// Stand-in for the Rifle hybrid-container SDK (container.ContainerType): where a loaded page is shown.
package com.bytedance.ies.android.rifle.container

enum class ContainerType {
    ACTIVITY, FRAGMENT, POPUP, VIEW_BY_DYNAMIC_ADD, VIEW_STUB, VIEW_STUB_INFLATED
}
