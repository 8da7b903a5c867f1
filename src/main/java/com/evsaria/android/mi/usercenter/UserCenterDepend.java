/*
 * Host-supplied hooks for the user center: image preview with sharing, QR bitmap creation and
 * optional medal dialog callbacks. Nested interfaces define the listener contracts for medal and
 * share events.
 */
package com.evsaria.android.mi.usercenter;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evsaria.android.base.model.Medal;
import com.evsaria.android.base.model.ShareModel;

public interface UserCenterDepend {
    /**
     * Nullable, so callers must check for null before reporting medal events.
     */
    @Nullable
    MedalDialogListener getShareCallback();

    /**
     * 图片预览
     *
     * @param urls         预览图片的链接
     * @param viewGroup    rootView
     * @param shareContent 分享内容
     */
    void showImagePreview(String[] urls, ViewGroup viewGroup, ShareDialogListener shareContent);

    /**
     * Each medal event comes in two forms: one with only the medal id, and one that also carries
     * the Medal object.
     */
    interface MedalDialogListener {

        void onMedalShown(String medalId);

        void onMedalShownWithInfo(String medalId, Medal medal);

        void onMedalDismissed(String medalId);

        void onMedalDismissedWithInfo(String medalId, Medal medal);

    }

    interface ShareDialogListener {

        @Nullable
        ShareModel getShareModel();

        /**
         * The share model and the bitmap may each be null by contract, so share code must cope
         * with either being missing.
         */
        @Nullable
        Bitmap getShareBitmap();

        void onShareResult(boolean resultCode);

        void onShareStart();

        void onShareFailed(String type);

        void onShareSuccess(String type);
    }

    /**
     * 构建一个二维码图片
     * @param url   地址
     * @param qrCodeWidth   图片宽度
     * @param qrCodeHeight  图片高度
     * @return  图片
     */
    Bitmap createQrCodeBitmap(String url, int qrCodeWidth, int qrCodeHeight);
}
