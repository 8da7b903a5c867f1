/*
 * Implements media.takePicture by starting CameraActivity with a Binder callback. It then uploads
 * the photo that callback reports and replies to the page with the upload URI and the file's
 * encoded data. Every failure ends in sendErrorCode with a numeric code: 2 for a cancelled
 * capture, 3 for a missing file, 4 for no network, 5 and 6 for the two upload failure callbacks,
 * and 8 for a denied permission. The IBridgeContext captured at the start is the only state
 * carried from the camera step through the upload to the reply.
 */
package com.evsaria.android.m_web.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.ss.android.socialbase.launcher.core.Launcher;
import com.evsaria.android.i_sharecontroller.CameraActivity;
import com.evsaria.android.i_sharecontroller.IWebCameraCallback;
import com.evsaria.android.m_web.R;
import com.evsaria.android.mi.business.upload.AuthStrings;
import com.evsaria.android.mi.business.upload.IBusinessUploadService;
import com.evsaria.android.mi.business.upload.UploadCallback;
import com.evsaria.android.utils.CancelableTaskManager;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.FileEncoder;
import com.evsaria.android.utils.log.Logger;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the last argument of startUploadImage; never reassigned here.
     */
    private static String bridgeName = "jsb";

    @BridgeMethod("media.takePicture")
    public void takePicture(@BridgeContext final IBridgeContext context, @BridgeParam("use_front_camera") boolean useFrontCamera) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(useFrontCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17815).isSupported) {
            return;
        }
        // Built on the application context, which is why FLAG_ACTIVITY_NEW_TASK is set below:
        // starting an activity from a non-Activity context requires it.
        final Intent intent = new Intent(ContextSupplier.INSTANCE.getApplicationContext(), CameraActivity.class);
        Bundle bundle = new Bundle();
        // The callback goes into the extras as a Binder stub under CALLBACK_KEY, since a Bundle
        // cannot carry an ordinary Java listener.
        bundle.putBinder(CameraActivity.CALLBACK_KEY, new IWebCameraCallback.WebCameraCallbackStub() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPhotoAcquired(String path) throws RemoteException {
                if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 17805).isSupported) {
                    return;
                }
                // An empty path or a file that no longer exists on disk ends the flow with code 3
                // before any upload.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    CameraModule.this.sendErrorCode(context, 3);
                    return;
                }
                CameraModule.this.uploadImage(context, new File(path));
            }

            @Override
            public void onUserCancelled() throws RemoteException {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17807).isSupported) {
                    return;
                }
                CameraModule.this.sendErrorCode(context, 2);
            }

            @Override
            public void onPermissionDenied() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17806).isSupported) {
                    return;
                }
                CameraModule.this.sendErrorCode(context, 8);
            }
        });
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextSupplier.INSTANCE.getApplicationContext().startActivity(intent);
    }

    private void uploadImage(final IBridgeContext context, final File file) {
        if (PatchProxy.proxy(new Object[]{context, file}, this, changeQuickRedirect, false, 17817).isSupported) {
            return;
        }
        // The network check, upload-service lookup and upload run inside this committed Runnable,
        // not in the camera callback.
        CancelableTaskManager.inst().commit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17811).isSupported) {
                    return;
                }
                // Checked before the upload starts; without a network the page gets code 4 and no
                // upload is attempted.
                if (!BaseNetworkUtils.isNetworkAvailable(ContextSupplier.INSTANCE.getApplicationContext())) {
                    CameraModule.this.sendErrorCode(context, 4);
                    return;
                }
                Launcher.get(ContextSupplier.INSTANCE.getApplicationContext()).requireAllPreLaunchTaskCompleted(R.string.init_upload);
                IBusinessUploadService uploadService = ServiceManager.getService(IBusinessUploadService.class);
                if (uploadService != null) {
                    // A single path is uploaded under AuthStrings.jsbAuth, so onSuccess reads the
                    // URI for that file at index 0.
                    uploadService.startUploadImage(new String[]{file.getAbsolutePath()}, AuthStrings.jsbAuth, new UploadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Left empty: the reply is built in onSuccess, and progress is not
                        // forwarded to the page.
                        @Override
                        public void onFullySuccess(JSONArray array) {
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSuccess(List<String> uris) {
                            if (PatchProxy.proxy(new Object[]{uris}, this, changeQuickRedirect, false, 17808).isSupported) {
                                return;
                            }
                            // Success payload: uri holds the first uploaded URI and data holds
                            // FileEncoder's encoding of the same local file.
                            JSONObject result = new JSONObject();
                            try {
                                result.put("uri", uris.get(0));
                            } catch (Exception e) {
                                CameraModule.this.sendErrorCode(context, 6);
                                e.printStackTrace();
                            }
                            String data = FileEncoder.encodeFile(file.getAbsolutePath());
                            try {
                                result.put("data", data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Sent directly from the upload callback, unlike error codes, which
                            // are posted to the main thread.
                            context.callback(BridgeResult.Companion.createSuccessResult(result));
                        }

                        // The message overload maps to code 6 and the status/exception overload to
                        // code 5, so the page can tell them apart.
                        @Override
                        public void onFail(int code, String message) {
                            if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 17810).isSupported) {
                                return;
                            }
                            CameraModule.this.sendErrorCode(context, 6);
                        }

                        @Override
                        public void onFail(int code, Integer status, Exception exception) {
                            if (PatchProxy.proxy(new Object[]{new Integer(code), status, exception}, this, changeQuickRedirect, false, 17809).isSupported) {
                                return;
                            }
                            CameraModule.this.sendErrorCode(context, 5);
                        }
                    }, CameraModule.bridgeName);
                }
            }
        });
    }

    /**
     * Wraps code as {"code": n} in an error result with an empty message. Posting through a
     * main-looper Handler lets callers on any thread use it, and the reply always arrives on the
     * main thread.
     */
    private void sendErrorCode(final IBridgeContext context, final int code) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(code)}, this, changeQuickRedirect, false, 17816).isSupported) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17812).isSupported) {
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("code", code);
                } catch (JSONException e) {
                    // A failed put is only logged; the error reply is still sent, without the code
                    // key.
                    Logger.e("CameraModule", "", e);
                }
                context.callback(BridgeResult.Companion.createErrorResult("", result));
            }
        });
    }
}
