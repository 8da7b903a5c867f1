/*
 * Turns the JSONObject into bytes once at construction, so later edits do not change the body.
 */
package com.bytedance.awemeopen.infra.base.net.mime

import com.bytedance.awemeopen.infra.base.net.AoRequestHelper

import org.json.JSONObject

internal open class JsonObjectRequestBody(content: JSONObject) :
  ByteArrayRequestBody("application/json; charset=UTF-8",
      AoRequestHelper.convertToBytes(content.toString()), null)
