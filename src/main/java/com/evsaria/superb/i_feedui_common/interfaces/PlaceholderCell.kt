package com.evsaria.superb.i_feedui_common.interfaces

/**
 * Marks cell data that only holds a place in the list (a header, a tip, a card slot) and carries
 * no feed content of its own; list adapters skip such cells when they look for content cells.
 */
interface PlaceholderCell
