/*
 * QueueEntry exposing a read-only text value; the constructor is private and nothing in this class
 * assigns text.
 */
package com.bytedance.sdk.djx.model.entity;

import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry;

public final class TextModel extends QueueEntry {

    private String text;

    private TextModel() {
    }

    public String getText() {
        return text;
    }
}
