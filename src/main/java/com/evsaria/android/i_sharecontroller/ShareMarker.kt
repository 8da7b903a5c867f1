/*
 * Empty marker interface; implementing it adds no members or behavior.
 */
package com.evsaria.android.i_sharecontroller

interface ShareMarker {

}
