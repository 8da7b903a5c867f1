package com.evsaria.superb.i_feedui_common.interfaces

/** Callbacks a feed page hands to its list context; a page without its own keeps the empty one. */
interface IFeedCallback
