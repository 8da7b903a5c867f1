/*
 * Builds the AdDownloadEventConfig for an AdDownloadInfo2 in one of three forms chosen by
 * AdDownloadInfo2.buildEventConfig: plain click labels for ads, "_detail" labels for ads in scene
 * 1, and no labels for non-ads. Each form uses the model's item tag as both click and button tag,
 * copies refer and turns V3 events off. Each then passes through applyModelExtras, which adds
 * package info and the show flag before build.
 */
package com.bytedance.android.ad.rifle.download.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.downloadad.api.download.AdDownloadEventConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class EventConfigFactory {

    /**
     * Click events follow the model's own flag, and the scene is the model's normalized one, which
     * here is anything but 1.
     */
    @NonNull
    public static AdDownloadEventConfig buildDefaultEventConfig(AdDownloadInfo2 model) {
        String itemTag = model.getItemTag();
        String refer = model.getRefer();
        return applyModelExtras(new AdDownloadEventConfig.Builder().setClickButtonTag(itemTag).setClickItemTag(itemTag)
                .setClickStartLabel("click_start").setClickPauseLabel("click_pause")
                .setClickContinueLabel("click_continue").setClickInstallLabel("click_install")
                .setClickOpenLabel("click_open").setStorageDenyLabel("storage_deny").setRefer(refer)
                .setIsEnableClickEvent(model.isEnableClickEvent()).setDownloadScene(model.getDownloadScene())
                .setIsEnableV3Event(false), model).build();
    }

    /**
     * Unlike the default form, click events are forced off and no-charge click events on, whatever
     * the model holds.
     */
    @NonNull
    public static AdDownloadEventConfig buildDetailEventConfig(AdDownloadInfo2 model) {
        String itemTag = model.getItemTag();
        String refer = model.getRefer();
        return applyModelExtras(new AdDownloadEventConfig.Builder().setClickButtonTag(itemTag).setClickItemTag(itemTag)
                .setClickStartLabel("click_start_detail").setClickPauseLabel("click_pause_detail")
                .setClickContinueLabel("click_continue_detail").setClickInstallLabel("click_install_detail")
                .setClickOpenLabel("click_open_detail").setStorageDenyLabel("storage_deny_detail").setRefer(refer)
                .setDownloadScene(model.getDownloadScene()).setIsEnableClickEvent(false)
                .setIsEnableNoChargeClickEvent(true).setIsEnableV3Event(false), model).build();
    }

    /**
     * The scene is fixed at 0 and click events are forced on; no click labels are set.
     */
    @NonNull
    public static AdDownloadEventConfig buildBasicEventConfig(AdDownloadInfo2 model) {
        String itemTag = model.getItemTag();
        String refer = model.getRefer();
        return applyModelExtras(new AdDownloadEventConfig.Builder().setClickItemTag(itemTag).setClickButtonTag(itemTag)
                .setRefer(refer).setDownloadScene(0).setIsEnableClickEvent(true).setIsEnableV3Event(false), model)
                .build();
    }

    /**
     * Null, empty or unparsable appPkgInfo text leaves package info null, and a parse failure is
     * only printed. showPkgInfo counts only when it equals 1. The builder is changed in place and
     * returned for chaining.
     */
    private static AdDownloadEventConfig.Builder applyModelExtras(AdDownloadEventConfig.Builder builder,
                                                                  AdDownloadInfo2 model) {
        JSONObject appPkgInfo = null;
        if (!TextUtils.isEmpty(model.getAppPkgInfo())) {
            try {
                appPkgInfo = new JSONObject(model.getAppPkgInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        builder.setAppPkgInfo(appPkgInfo);
        builder.hasShowPkgInfo(model.getShowPkgInfo() == 1);
        return builder;
    }


}
