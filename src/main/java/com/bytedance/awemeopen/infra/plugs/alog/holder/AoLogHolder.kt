/*
 * Declares an empty holder class with no members or behavior.
 */
package com.bytedance.awemeopen.infra.plugs.alog.holder

class AoLogHolder
