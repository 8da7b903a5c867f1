// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.budrama.history) history view model: pages of
// the local watch history (budrama.b, newest first), PAGE_SIZE at a time; the result's extra says whether more
// follow.
package com.bytedance.sdk.djx.core.business.budrama.history;

import androidx.lifecycle.MutableLiveData;

import com.bytedance.sdk.djx.core.business.base.BaseViewModel;
import com.bytedance.sdk.djx.core.business.budrama.b;
import com.bytedance.sdk.djx.model.HistoryItem;
import com.bytedance.sdk.djx.model.j;

import java.util.ArrayList;
import java.util.List;

public class DJXDramaHistoryViewModel extends BaseViewModel {
    public static final int PAGE_SIZE = 20;

    public final MutableLiveData<Result<List<HistoryItem>>> historyResult = new MutableLiveData<>();
    private int loaded;

    /** Loads the next page; refresh starts again from the newest entry. */
    public void loadData(boolean refresh) {
        if (refresh) {
            loaded = 0;
        }
        List<j> all = b.d().a((b.a) null);
        List<HistoryItem> page = new ArrayList<>();
        for (int i = loaded; i < all.size() && page.size() < PAGE_SIZE; i++) {
            j drama = all.get(i);
            page.add(new HistoryItem(drama, drama.q, drama.x));
        }
        loaded += page.size();
        historyResult.setValue(new Result<>(NetworkResult.SUCCESS, page, loaded < all.size()));
    }
}
