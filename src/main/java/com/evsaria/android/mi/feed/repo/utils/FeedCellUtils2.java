/*
 * Narrows a generic feed cell to ItemFeedCell only when its type code and its runtime class both
 * agree, and returns null otherwise.
 */
package com.evsaria.android.mi.feed.repo.utils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell;

public class FeedCellUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ItemFeedCell asItemFeedCell(AbsFeedCell feedCell) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{feedCell}, null, changeQuickRedirect, true, 19082);
        if (proxyResult.isSupported) {
            return (ItemFeedCell) proxyResult.result;
        }
        if (feedCell == null) {
            return null;
        }

        // Both checks must pass. An ItemFeedCell with type 5 gives null, and so does a cell with
        // type 23 that is not an ItemFeedCell, so callers must null-check the result.
        if ((feedCell.getCellType() == 1 || feedCell.getCellType() == 23) && feedCell instanceof ItemFeedCell) {
            return (ItemFeedCell) feedCell;
        } else {
            return null;
        }
    }
}
