/*
 * Service contract, extending IService, for profile features. A ProfileObserver dependency is
 * supplied through setDepend, and the other methods open album and search screens, report album
 * support, store a shop window URL and hand out a moments docker and a point manager.
 */
package com.evsaria.android.mi.profile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.news.common.service.manager.IService;
import com.evsaria.superb.dockerbase.misc.DockerContext;
import com.evsaria.superb.dockerbase.misc.IDockerDependency;

/**
 * @Description 服务提供
 */
public interface IProfileService extends IService {

    /**
     * 在使用服务之前调用,设置依赖
     *
     * @param depend
     */
    void setDepend(ProfileObserver depend);

    boolean collectionAlbumEnable();

    void startCollectionAlbumActivity(Context context, String entranceForLog, long albumId, int albumType, ProfileMarker marker);

    void setShopWindowUrl(@Nullable String shopWindowUrl);

    void startPersonalSearchActivity(Context context, Fragment fragment, String query);

    IDockerDependency getOtherMomentsCellHead(Fragment fragment, long userId, DockerContext dockerContext, boolean follow);

    /**
     * NonNull by contract, so callers may use the returned manager without a null check.
     */
    @NonNull
    ProfilePointManager getProfilePointManager();
}
