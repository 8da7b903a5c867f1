package com.evsaria.superb.i_feedui_common.interfaces

/**
 * The view holder of a feed cell that a cell view binder creates and binds; callers only use it as
 * the binder's holder type.
 */
interface IFeedViewHolder
