/*
 * Empty marker type passed as the callback to JsMethodHandler.handle.
 */
package com.bytedance.android.ad.rewarded.jsbridge

interface JsCallback
