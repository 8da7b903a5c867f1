// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.base) page base: a fragment (and an SDK widget)
// with its parameters and a view model of the type named by the subclass; it inflates getLayoutId(), then calls
// initViews and observeViewModel.
package com.bytedance.sdk.djx.core.business.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.sdk.djx.DJXWidget;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.UUID;

public abstract class FragMVVMProxy<VM extends BaseViewModel, P> extends Fragment implements DJXWidget {
    protected VM viewModel;
    protected P param;
    /** This page's id in its reports. */
    protected final String pageId = UUID.randomUUID().toString();
    private View rootView;

    /** A layout resource id, or a ready view. */
    public abstract Object getLayoutId();

    public void setParams(P param, Bundle extra) {
        this.param = param;
        if (extra != null) {
            setArguments(extra);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(viewModelClass());
    }

    @SuppressWarnings("unchecked")
    private Class<VM> viewModelClass() {
        Class<?> c = getClass();
        while (c != null) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == FragMVVMProxy.class) {
                return (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        throw new IllegalStateException("no view model type on " + getClass());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Object layout = getLayoutId();
        rootView = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        observeViewModel();
    }

    public void initViews(View view) {
    }

    public void observeViewModel() {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public LifecycleOwner getLifecycleOwner() {
        return getViewLifecycleOwner();
    }

    public Activity getHostActivity() {
        return getActivity();
    }
}
