// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.option.LoadOptions): which template sources a page turned
// off (disable_gecko, disable_builtin), handed to a container config that builds the page's loader option.
package com.bytedance.sdk.ttlynx.api.option

class LoadOptions(val disableGecko: Boolean, val disableBuiltin: Boolean)
