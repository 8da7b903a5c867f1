/*
 * Declares a member-less interface that types can implement as a tag.
 */
package com.evsaria.android.m_live_saas

interface LiveSaasMarker
