// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the app's identity for settings requests
// (obfuscated name).
package com.bytedance.ies.bullet.service.base.a

class a(val appId: String, val installId: String, val deviceId: String, val channel: String)
