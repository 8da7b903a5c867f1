// Stand-in for the drama SDK's (com.bytedance.sdk.djx) ObjectFactory: makes the SDK's business objects.
package com.bytedance.sdk.djx;

public interface ObjectFactory {
    /** The drama detail widget for the params. */
    n createDramaDetail(com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams params);

    /** The drama history widget for the params. */
    DJXWidget createDramaHistory(com.bytedance.sdk.djx.params.DJXWidgetDramaHistoryParam params);
}
