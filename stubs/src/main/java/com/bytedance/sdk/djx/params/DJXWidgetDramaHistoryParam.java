// Stand-in for the drama SDK's (com.bytedance.sdk.djx.params) parameters of the drama history widget: which history
// page it shows.
package com.bytedance.sdk.djx.params;

public class DJXWidgetDramaHistoryParam extends DJXWidgetParam {
    public enum PageType {
        /** The user's watch history. */
        USER_DRAMA_HISTORY_PAGE
    }

    public PageType pageType;

    public DJXWidgetDramaHistoryParam(PageType pageType) {
        this.pageType = pageType;
    }
}
