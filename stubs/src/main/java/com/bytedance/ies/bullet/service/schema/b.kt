// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the schema configuration of one bid (obfuscated name).
package com.bytedance.ies.bullet.service.schema

class b(private val bidName: String) : d {
    override fun getBid(): String = bidName
}
