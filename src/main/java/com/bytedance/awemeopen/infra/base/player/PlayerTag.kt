/*
 * Declares no members, so it works purely as a marker type.
 */
package com.bytedance.awemeopen.infra.base.player

interface PlayerTag
