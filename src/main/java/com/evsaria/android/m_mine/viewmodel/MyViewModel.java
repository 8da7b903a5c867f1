/*
 * Holds the current user's info in LiveData for the profile screen. The constructor registers this
 * model as a listener on IUserCenterService, onChanged posts each update, and onCleared
 * unregisters. getUserInfoLiveData seeds an empty LiveData from the service's in-memory copy.
 * Because the constructor is private, instances come only from ViewModelFactory.
 */
package com.evsaria.android.m_mine.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.mi.usercenter.IUserDataChangedListener;
import com.evsaria.android.mi.usercenter.model.UserInfo;

public class MyViewModel extends ViewModel implements IUserDataChangedListener {

    public static ChangeQuickRedirect quickRedirect;
    private MutableLiveData<UserInfo> userInfoLiveData = new MutableLiveData<>();
    private IUserCenterService userCenterService;

    private MyViewModel() {
        // Assumes the service is available; a null service throws here when registering.
        userCenterService = ServiceManager.getService(IUserCenterService.class);
        userCenterService.registerMyselfChangedListener(this);
    }

    public LiveData<UserInfo> getUserInfoLiveData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 16384);
        if (proxyResult.isSupported) {
            return (LiveData<UserInfo>) proxyResult.result;
        }

        // Seeds only when empty, so a value already delivered by onChanged is not overwritten.
        // postValue delivers later on the main thread, so the returned LiveData may not hold the
        // value yet.
        if (userInfoLiveData.getValue() == null) {
            UserInfo userInfo = userCenterService.getMyMemoryUserInfo();
            if (userInfo != null) {
                userInfoLiveData.postValue(userInfo);
            }
        }
        return userInfoLiveData;
    }

    public void refreshUserInfo() {
        if (PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 16383).isSupported) {
            return;
        }
        // Only asks the service to fetch; this model receives results solely through onChanged.
        userCenterService.getMyUserInfo();
    }

    @Override
    public void onChanged(@NonNull UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, quickRedirect, false, 16381).isSupported) {
            return;
        }

        userInfoLiveData.postValue(userInfo);
    }

    @Override
    public void onCleared() {
        if (PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 16382).isSupported) {
            return;
        }

        // Pairs with the registration in the constructor so the service stops calling back into a
        // cleared model.
        userCenterService.unRegisterMyselfChangedListener(this);
        super.onCleared();
    }

    public static class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        public static ChangeQuickRedirect quickRedirect;


        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{modelClass}, this, quickRedirect, false, 16380);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
            // Ignores modelClass and always builds MyViewModel, so this factory should only be
            // asked for that type.
            return (T) new MyViewModel();
        }
    }
}
