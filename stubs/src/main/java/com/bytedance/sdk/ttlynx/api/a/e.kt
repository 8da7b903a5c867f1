// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.a.e): the developer tools' Lynx debug hook.
package com.bytedance.sdk.ttlynx.api.a

interface e
