/*
 * Shows a scrolling list of HistoryItem entries from the view model's historyResult, with a footer
 * that reports whether more items exist and a full-screen network error hint whose trailing text
 * retries the load when tapped. initViews must run before observeViewModel, because the observer
 * writes to recyclerView, networkErrorHint and adapter. The observer stores the hasMore flag that
 * the footer binding later reads. Lifecycle callbacks pause and resume the exposure tracker, which
 * reports item clicks together with their show and stay times.
 */
package com.bytedance.sdk.djx.core.business.budrama.history;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.core.business.exposure.ExposureTracker;
import com.bytedance.sdk.djx.core.business.base.BaseViewModel;
import com.bytedance.sdk.djx.core.business.base.FragMVVMProxy;
import com.bytedance.sdk.djx.core.business.view.loading.DJXDmtLoadingLayout;
import com.bytedance.sdk.djx.core.event.EventTracker;
import com.bytedance.sdk.djx.model.HistoryItem;
import com.bytedance.sdk.djx.net.ImageLoadHelper;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHistoryParam;
import com.evsaria.android.sp_module.shortplay.R;

import java.util.List;

public class DJXDramaHistoryFragment extends FragMVVMProxy<DJXDramaHistoryViewModel, DJXWidgetDramaHistoryParam> {

    /**
     * Each method first calls PatchProxy.proxy with this shared redirect and its own numeric id,
     * and returns early when the result reports isSupported.
     */
    public static ChangeQuickRedirect patchRedirect;
    private DJXDmtLoadingLayout loadingLayout;
    private FrameLayout networkErrorHint;
    private RecyclerView recyclerView;
    private DramaHistoryAdapter adapter;
    /**
     * Bound to recyclerView in initViews; it is paused and resumed with the fragment.
     */
    private final ExposureTracker exposureTracker = new ExposureTracker();
    /**
     * Starts false, so the footer shows the no-more hint until a result carries a Boolean extra.
     */
    private boolean hasMore;
    private final EventTracker eventTracker = new EventTracker();

    @Override
    public Object getLayoutId() {
        // When the proxy handles the call, its result is returned in place of the layout resource.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1637);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return R.layout.djx_frag_basic_recycler_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 1643).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 1646).isSupported) {
            return;
        }
        super.initViews(view);
        // The adapter and the later listeners all depend on this view, so it is looked up first.
        recyclerView = (RecyclerView) findView(R.id.djx_favorite_video_recycler_view);
        adapter = new DramaHistoryAdapter(viewModel, param, recyclerView) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void bindFooterHolder(FooterItemHolder holder) {
                if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 1630).isSupported) {
                    return;
                }
                // Both branches hide the arrow; only the footer text differs, chosen from the
                // hasMore value stored by the observer.
                if (!hasMore) {
                    holder.text.setText(R.string.djx_no_more_video_hint1);
                    holder.arrow.setVisibility(View.GONE);
                } else {
                    holder.text.setText(R.string.djx_author_loadmore_yes);
                    holder.arrow.setVisibility(View.GONE);
                }
            }

            @Override
            public void bindEmptyHolder(EmptyItemHolder holder) {
                if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 1631).isSupported) {
                    return;
                }
                super.bindEmptyHolder(holder);
                // The default empty state is kept, but its watch-video button is hidden.
                holder.watchVideoButton.setVisibility(View.GONE);
            }
        };
        // An empty listener is set, so tapping the empty view does nothing here.
        adapter.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 1632).isSupported) {
                    return;
                }
                // Image loading is paused during dragging or flinging and resumed once the list
                // settles to idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoadHelper.resume(getHostActivity());
                } else {
                    ImageLoadHelper.pause(getHostActivity());
                }
            }
        });
        loadingLayout = (DJXDmtLoadingLayout) findView(R.id.djx_loading_layout);
        networkErrorHint = (FrameLayout) findView(R.id.djx_network_error_hint);
        // Only clicks are acted on; visible and invisible callbacks are left empty.
        exposureTracker.bind(recyclerView, new ExposureTracker.ExposureListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onItemVisible(@Nullable Object data, int position) {
            }

            @Override
            public void onItemInvisible(@Nullable Object data, int position) {

            }

            @Override
            public void onItemClick(@Nullable Object data, int position, long showTime, long stayTime) {
                if (PatchProxy.proxy(new Object[]{data, new Integer(position), new Long(showTime), new Long(stayTime)}, this, patchRedirect, false, 1633).isSupported) {
                    return;
                }
                // Other data types are ignored. A HistoryItem click is reported with the widget
                // params, both timings and the page id.
                if (data instanceof HistoryItem) {
                    HistoryReporter.report(param, (HistoryItem) data, showTime, stayTime, pageId);
                }
            }
        });
        // This must come after networkErrorHint is assigned above, since it reads that view's
        // first child.
        setupNetworkErrorHint();
    }

    @Override
    public void observeViewModel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1639).isSupported) {
            return;
        }
        super.observeViewModel();
        viewModel.historyResult.observe(getLifecycleOwner(), new Observer<BaseViewModel.Result<List<HistoryItem>>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(@Nullable BaseViewModel.Result<List<HistoryItem>> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 1634).isSupported) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // The error hint replaces the list only when loading failed and the adapter has no
                // items yet. A failure after items are already shown takes the else branch, so the
                // list stays visible.
                if (result.getNetworkResult() == BaseViewModel.NetworkResult.FAILED
                        && adapter != null && adapter.isDataEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    networkErrorHint.setVisibility(View.VISIBLE);
                } else {
                    // Visibility is only changed when it differs, which avoids needless view
                    // updates on every result.
                    if (recyclerView.getVisibility() != View.VISIBLE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (networkErrorHint.getVisibility() != View.GONE) {
                        networkErrorHint.setVisibility(View.GONE);
                    }

                    List<HistoryItem> data = result.getData();

                    Object extra = result.getExtra();
                    // hasMore changes only when the extra is a Boolean; any other extra keeps the
                    // previous value.
                    if (extra instanceof Boolean) {
                        hasMore = (boolean) extra;
                    }
                    // New items are appended rather than replacing the list, so successive results
                    // accumulate.
                    adapter.appendData(data);
                }
            }
        });
        // The first load starts only after the observer is attached; the true argument is the same
        // one the retry span passes.
        viewModel.loadData(true);
    }

    private void setupNetworkErrorHint() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1645).isSupported) {
            return;
        }
        // The span covers from index 5 to the end of the hint string. For a 20-character string,
        // characters 5 to 19 become clickable and the first five stay plain.
        SpannableString string = new SpannableString(getHostActivity().getResources().getString(R.string.djx_network_error_hint));
        int length = string.length();
        string.setSpan(new ClickableSpan() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(@NonNull View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, 1635).isSupported) {
                    return;
                }
                // Tapping the span repeats the same load call used at startup, and the observer
                // above handles the outcome.
                viewModel.loadData(true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, 1636).isSupported) {
                    return;
                }
                super.updateDrawState(ds);
                // The clickable text is drawn without an underline and in the white color
                // resource, not in the default link style.
                ds.setUnderlineText(false);
                ds.setColor(getHostActivity().getResources().getColor(R.color.djx_white_color));
            }
        }, 5, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The hint layout is expected to hold the TextView as its first child; the cast fails
        // otherwise.
        TextView textView = (TextView) networkErrorHint.getChildAt(0);
        textView.setText(string);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1640).isSupported) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1644).isSupported) {
            return;
        }
        // INVISIBLE rather than GONE, so the loading layout keeps its space in the layout.
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1641).isSupported) {
            return;
        }
        super.onResume();
        exposureTracker.resume();
        // A page-show event is sent on every resume, including a return from another screen.
        eventTracker.track("history_page", "t_show", null, null);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1642).isSupported) {
            return;
        }
        super.onPause();
        // Pausing the tracker stops exposure timing while the fragment is not in the foreground.
        exposureTracker.pause();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1638).isSupported) {
            return;
        }
        super.onDestroyView();
        // The adapter is created in initViews, so this assumes the views were set up before being
        // destroyed.
        adapter.release();
    }
}
