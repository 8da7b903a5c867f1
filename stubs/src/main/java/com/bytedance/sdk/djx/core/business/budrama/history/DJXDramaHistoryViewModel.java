// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.budrama.history) history view model: a refresh
// asks the drama API for the user's watch history (drama/history) and merges it into the local history (budrama.b);
// pages of the local history (newest first) follow, PAGE_SIZE at a time; the result's extra says whether more follow.
// When the server can't be reached the local history is given with a FAILED result.
package com.bytedance.sdk.djx.core.business.budrama.history;

import androidx.lifecycle.MutableLiveData;

import com.bytedance.sdk.djx.core.a.b_2;
import com.bytedance.sdk.djx.core.business.base.BaseViewModel;
import com.bytedance.sdk.djx.core.business.budrama.b;
import com.bytedance.sdk.djx.model.HistoryItem;
import com.bytedance.sdk.djx.model.j;
import com.bytedance.sdk.djx.net.callback.a;
import com.bytedance.sdk.djx.net.callback.c;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DJXDramaHistoryViewModel extends BaseViewModel {
    public static final int PAGE_SIZE = 20;

    public final MutableLiveData<Result<List<HistoryItem>>> historyResult = new MutableLiveData<>();
    private int loaded;

    /** Loads the next page; refresh asks the server again and starts from the newest entry. */
    public void loadData(boolean refresh) {
        if (!refresh) {
            nextPage(NetworkResult.SUCCESS);
            return;
        }
        loaded = 0;
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("count", String.valueOf(PAGE_SIZE));
        com.bytedance.sdk.djx.core.a.c.c.a(b_2.k(), params, new c<a<JSONObject>>() {
            @Override
            public void a(a<JSONObject> data) {
                b.d().a(com.bytedance.sdk.djx.core.a.c.c.a("", data.d().optJSONArray("list")));
                nextPage(NetworkResult.SUCCESS);
            }

            @Override
            public void a(int code, String msg, a<JSONObject> data) {
                nextPage(NetworkResult.FAILED);
            }
        });
    }

    private void nextPage(NetworkResult networkResult) {
        List<j> all = b.d().a((b.a) null);
        List<HistoryItem> page = new ArrayList<>();
        for (int i = loaded; i < all.size() && page.size() < PAGE_SIZE; i++) {
            j drama = all.get(i);
            page.add(new HistoryItem(drama, drama.q, drama.x));
        }
        loaded += page.size();
        historyResult.setValue(new Result<>(networkResult, page, loaded < all.size()));
    }
}
