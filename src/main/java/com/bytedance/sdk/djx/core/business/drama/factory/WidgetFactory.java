/*
 * Declares a factory that builds a DJXWidget from a parameter object of some DJXWidgetParam
 * subtype.
 */
package com.bytedance.sdk.djx.core.business.drama.factory;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.DJXWidget;
import com.bytedance.sdk.djx.params.DJXWidgetParam;

public interface WidgetFactory<Param extends DJXWidgetParam> {
    DJXWidget create(@NonNull Param param);
}
