/*
 * Declares no members of its own, so a parsed reply carries only what BaseResponse defines.
 */
package com.bytedance.awemeopen.bizmodels.common

import com.bytedance.awemeopen.bizmodels.base.BaseResponse

class CommonModel: BaseResponse()
