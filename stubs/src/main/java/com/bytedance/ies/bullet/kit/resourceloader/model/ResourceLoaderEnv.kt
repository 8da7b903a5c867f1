// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.kit.resourceloader.model.ResourceLoaderEnv/ResourceLoaderType):
// the test environment (BOE or PPE) and lane name the resource loader fetches from.
package com.bytedance.ies.bullet.kit.resourceloader.model

enum class ResourceLoaderType { BOE, PPE }

class ResourceLoaderEnv(val type: ResourceLoaderType, @JvmField val mEnvName: String)
