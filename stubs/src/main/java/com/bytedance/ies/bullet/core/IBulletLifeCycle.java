// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): told of each step of a container's page load.
package com.bytedance.ies.bullet.core;

import android.net.Uri;

import com.bytedance.ies.bullet.core.container.IBulletContainer;
import com.bytedance.ies.bullet.service.base.IKitViewService;
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion;

public interface IBulletLifeCycle {
    default void onLoadStart(Uri uri, IBulletContainer container) {
    }

    default void onLoadModelSuccess(Uri uri, IKitViewService kitView, SchemaModelUnion schemaModelUnion) {
    }

    default void onKitViewCreate(Uri uri, IKitViewService kitView) {
    }

    default void onRuntimeReady(Uri uri, IKitViewService kitView) {
    }

    default void onLoadUriSuccess(Uri uri, IKitViewService kitView) {
    }

    default void onLoadFail(Uri uri, Throwable e) {
    }

    default void onFallback(Uri uri, Throwable e) {
    }

    default void onKitViewDestroy(Uri uri, IKitViewService kitView, Throwable throwable) {
    }

    default void onBulletViewCreate() {
    }

    default void onBulletViewRelease() {
    }

    default void onOpen() {
    }

    default void onClose() {
    }

    /** Does nothing at each step; subclasses override the steps they need. */
    class Base implements IBulletLifeCycle {
    }
}
