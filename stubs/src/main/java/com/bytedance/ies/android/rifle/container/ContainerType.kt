// Stand-in for the Rifle hybrid-container SDK (container.ContainerType): where a loaded page is shown.
package com.bytedance.ies.android.rifle.container

enum class ContainerType {
    ACTIVITY, FRAGMENT, POPUP, VIEW_BY_DYNAMIC_ADD, VIEW_BY_STUB_INFLATE, VIEW_BY_STUB_INFLATED_HASH_CODE
}
