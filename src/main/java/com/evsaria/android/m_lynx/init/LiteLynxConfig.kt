package com.evsaria.android.m_lynx.init

/**
 * Declares a bodiless class; everything it adds is the annotation's four arguments.
 */
@com.bytedance.sdk.ttlynx.api.template.a.b(a = "ppx_lite_lynx", b = 100L, c = "PP BOE Lynx\u914d\u7f6e", d = false)
class LiteLynxConfig : com.bytedance.sdk.ttlynx.core.a.a()
