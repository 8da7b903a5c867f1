// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the global schema configuration of a bid
// (obfuscated name).
package com.bytedance.ies.bullet.service.schema

import com.bytedance.ies.bullet.service.sdk.GlobalSchemaConfig

class a(bid: String) : GlobalSchemaConfig(b(bid))
