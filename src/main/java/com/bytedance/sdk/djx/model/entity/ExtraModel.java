/*
 * Empty QueueEntry subclass with no fields or methods of its own.
 */
package com.bytedance.sdk.djx.model.entity;

import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry;

public class ExtraModel extends QueueEntry {

}
