/*
 * Empty listener type with no callbacks, passed, or left null, to AoLiveService.pushSessions.
 */
package com.bytedance.awemeopen.servicesapi.livepreview

interface LiveListener {
}
