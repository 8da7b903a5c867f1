// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.c): why a template failed to load.
package com.bytedance.sdk.ttlynx.api.model

class c(val url: String?, val errorCode: Int, val errorMessage: String?)
