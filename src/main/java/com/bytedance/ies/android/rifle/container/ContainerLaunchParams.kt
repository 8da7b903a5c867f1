package com.bytedance.ies.android.rifle.container

import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder

/**
 * What RifleContainerActivity needs from the loader that started it: the builder (page, bridge,
 * provider factory) and the activity strategy. Passed through RifleContainerActivity's launch
 * params map under the Intent's data.
 */
class ContainerLaunchParams(
    val rifleLoaderBuilder: RifleContainerBuilder,
    val containerStrategy: ContainerActivityStrategy
)
