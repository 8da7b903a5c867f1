/*
 * Lets a web page pick local files and upload them, with the answer going back through the bridge
 * context. selectAndUploadFile finds an activity and hands off to openChooser. openChooser opens
 * the chooser service with a selection limit. Its callback collects the chosen file paths and
 * starts an upload, and the upload callback turns the returned URIs, or a failure, into a bridge
 * result. Of the bridge parameters, only mode, isMultiSelect and maxSelectNum are passed on from
 * the entry point.
 */
package com.evsaria.android.m_web.bridge;

import android.app.Activity;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.i_chooser.ChooserCallback;
import com.evsaria.android.i_chooser.IChooserModel;
import com.evsaria.android.i_chooser.IChooserService;
import com.evsaria.android.i_chooser.PublishChooserParams;
import com.evsaria.android.mi.business.upload.AuthStrings;
import com.evsaria.android.mi.business.upload.IBusinessUploadService;
import com.evsaria.android.mi.business.upload.UploadCallback;
import com.evsaria.android.utils.ActivityStackManager;
import com.evsaria.android.utils.AppUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadBridge {
    /**
     * Patch redirect used by the methods here. PatchProxy.proxy checks it with a number for each
     * method, and when the result is supported the method returns early without running its body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Bridge entry point. isMultiSelect defaults to true and maxSelectNum to 9 when the page
     * leaves them out. Nothing is returned here; results reach the page later through
     * iBridgeContext.callback from the chooser and upload callbacks.
     */
    @BridgeMethod("cspSelectAndUploadFile")
    public void selectAndUploadFile(@BridgeContext final IBridgeContext iBridgeContext, @BridgeParam("mode") String mode, @BridgeParam("type") String type, @BridgeParam(value = "isMultiSelect", defaultBoolean = true) boolean isMultiSelect, @BridgeParam(value = "maxSelectNum", defaultInt = 9) int maxSelectNum, @BridgeParam("maxFileSize") String maxFileSize, @BridgeParam("uploadUrl") String uploadUrl, @BridgeParam("env") String env, @BridgeParam("cspConfig") JSONObject cspConfig) {
        if (PatchProxy.proxy(new Object[]{iBridgeContext, mode, type, new Byte(isMultiSelect ? (byte) 1 : (byte) 0), new Integer(maxSelectNum), maxFileSize, uploadUrl, env, cspConfig}, this, quickRedirect, false, 17841).isSupported) {
            return;
        }
        // A context without an activity falls back to the top activity on the stack, so the
        // chooser still has an activity to launch from.
        Activity activity = iBridgeContext.getActivity();
        if (activity == null) {
            activity = ActivityStackManager.getTopActivity();
        }
        openChooser(activity, iBridgeContext, mode, isMultiSelect, maxSelectNum);
    }

    /**
     * Configures and opens the publish chooser. The anonymous ChooserCallback keeps
     * iBridgeContext, so each outcome below is reported to the page that made the call.
     */
    private void openChooser(Activity activity, final IBridgeContext iBridgeContext, String mode, boolean isMultiSelect, int maxSelectNum) {
        if (PatchProxy.proxy(new Object[]{activity, iBridgeContext, mode, new Byte(isMultiSelect ? (byte) 1 : (byte) 0), new Integer(maxSelectNum)}, this, quickRedirect, false, 17842).isSupported) {
            return;
        }
        IChooserService iChooserService = ServiceManager.getService(IChooserService.class);
        PublishChooserParams.Builder builder = new PublishChooserParams.Builder();
        builder.chooserMode(1);
        builder.chooserType(1);
        // Single-select caps the count at 1 whatever maxSelectNum says. isMultiSelect false with
        // maxSelectNum 9 gives 1; true with 9 gives 9.
        builder.maxSelectCount(!isMultiSelect ? 1 : maxSelectNum);
        builder.chooserCallback(new ChooserCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChooseFinished(List<IChooserModel> list, Long extra, String extraInfo) {
                if (PatchProxy.proxy(new Object[]{list, extra, extraInfo}, this, quickRedirect, false, 17840).isSupported) {
                    return;
                }
                // A null or empty selection ends the request with an error result and starts no
                // upload.
                if (list == null || list.size() < 1) {
                    iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
                    return;
                }
                IBusinessUploadService service = ServiceManager.getService(IBusinessUploadService.class);
                // If no upload service is registered, the request also ends in an error result.
                if (service == null) {
                    iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
                    return;
                }
                UploadCallback uploadCallback = new UploadCallback() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onSuccess(List<String> uris) {
                        if (PatchProxy.proxy(new Object[]{uris}, this, quickRedirect, false, 17836).isSupported) {
                            return;
                        }
                        // Success with no URIs is treated as failure, so the page never receives
                        // an empty data array.
                        if (uris == null || uris.size() < 1) {
                            iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
                            return;
                        }
                        // The payload has the shape {code, data:[{uri}, ...], msg}. For two URIs,
                        // data holds two objects in the order of the uris list. A JSONException is
                        // only printed, and the partly filled object is still sent.
                        JSONObject result = new JSONObject();
                        try {
                            result.put("code", BridgeResult.CODE.SUCCESS.getValue());
                            JSONArray data = new JSONArray();
                            for (int i = 0; i < uris.size(); i++) {
                                JSONObject item = new JSONObject();
                                item.put("uri", uris.get(i));
                                data.put(item);
                            }
                            result.put("data", data);
                            result.put("msg", "uploadSuccess");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        iBridgeContext.callback(BridgeResult.Companion.createSuccessResult(result, "uploadSuccess"));
                    }

                    @Override
                    public void onFullySuccess(JSONArray results) {
                    }

                    @Override
                    public void onFail(int index, Integer errorCode, Exception exception) {
                        if (PatchProxy.proxy(new Object[]{new Integer(index), errorCode, exception}, this, quickRedirect, false, 17837).isSupported) {
                            return;
                        }
                        // Both failure overloads report the same fixed message, "uploadFailedAll",
                        // and drop the index, the code and the exception.
                        iBridgeContext.callback(BridgeResult.Companion.createErrorResult("uploadFailedAll"));
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this, quickRedirect, false, 17838).isSupported) {
                            return;
                        }
                        iBridgeContext.callback(BridgeResult.Companion.createErrorResult("uploadFailedAll"));
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, quickRedirect, false, 17839).isSupported) {
                            return;
                        }
                        // Progress is only logged and is not forwarded to the page.
                        AppUtils.localTestLog("csp", "uploadProgress");
                    }
                };
                // Paths keep the order of the chooser list. A null model leaves a null entry at
                // its index, so the array length always equals list.size().
                String[] filePaths = new String[list.size()];
                boolean hasTypeOneFile = false;
                for (int index = 0; index < list.size(); index++) {
                    IChooserModel iChooserModel = list.get(index);
                    if (iChooserModel != null) {
                        filePaths[index] = iChooserModel.getFilePath();
                        if (!hasTypeOneFile && iChooserModel.getType() == 1) {
                            hasTypeOneFile = true;
                        }
                    }
                }
                // The upload starts only after its callback has been built; that callback delivers
                // the bridge result.
                service.startUploadImage(filePaths, AuthStrings.jsbAuth, uploadCallback, "jsb");
            }
        });
        // Opens the chooser. Nothing is reported to the page until onChooseFinished runs.
        iChooserService.selectPublishChooser(activity, new PublishChooserParams(builder));
    }
}
