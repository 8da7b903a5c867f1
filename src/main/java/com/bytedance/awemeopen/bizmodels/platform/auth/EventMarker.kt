/*
 * A marker interface with no members, so implementing it adds no behavior.
 */
package com.bytedance.awemeopen.bizmodels.platform.auth

interface EventMarker {
}
