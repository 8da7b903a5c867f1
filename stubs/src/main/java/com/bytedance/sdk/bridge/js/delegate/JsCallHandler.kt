// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge.js.delegate.JsCallHandler): what answers one JS call
// name registered on a JsCallInterceptor; callers here only register and look them up.
package com.bytedance.sdk.bridge.js.delegate

interface JsCallHandler
