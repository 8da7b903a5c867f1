/*
 * Empty interface; implementers carry no contract beyond the type itself.
 */
package com.evsaria.android.i_chooser

interface ChooserMarker {
}
