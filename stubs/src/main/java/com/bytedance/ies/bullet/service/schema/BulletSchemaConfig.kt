// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the schema settings of one bid.
package com.bytedance.ies.bullet.service.schema

import com.bytedance.ies.bullet.service.sdk.GlobalSchemaConfig

open class BulletSchemaConfig(val bid: String) : GlobalSchemaConfig()
