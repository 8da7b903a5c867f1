package com.bytedance.awemeopen.servicesapi.network

class UrlMapper {

  private var hostName: String? = null
  private lateinit var mappings: Map<String, String>

  fun getHostName(): String? {
    return this.hostName
  }

  /**
   * Returns null when nothing matches. With several prefix matches, the map's iteration order
   * decides which one wins.
   */
  fun resolve(url: String): String? {
    // Exact match first, then the first key that is a prefix of the url
    if (mappings.keys.contains(url)) {
      return mappings[url]
    }

    mappings.keys.forEach {
      if (url.startsWith(it)) {
        return mappings[it]
      }
    }

    return null
  }
}
