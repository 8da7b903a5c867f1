// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a Lynx JS module to register: its class and the
// parameter it is created with (obfuscated name).
package com.bytedance.ies.bullet.lynx.b

class d(val moduleClass: Class<*>, val param: Any?)
