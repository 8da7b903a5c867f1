// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.d): a template that loaded.
package com.bytedance.sdk.ttlynx.api.model

class d(val url: String?, val template: ByteArray?)
