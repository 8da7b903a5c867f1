/*
 * Runs a one-shot photo capture for a caller reached through a Binder callback. onCreate reads the
 * callback from the launching intent and asks for the camera permission. Once granted, it starts
 * an image-capture activity that writes into a file under the app's external files directory.
 * onActivityResult reports either the file path or a cancel, and a denied permission is reported
 * on its own, each outcome ending with finish(). onStop is handed to CameraStopHook, which calls
 * back into superStop to run the base stop logic.
 */
package com.evsaria.android.i_sharecontroller;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.i_sharecontroller.R;
import com.ss.android.socialbase.permission.PermissionsRequest;
import com.ss.android.socialbase.permission.interfaces.IPermissionRequestListener;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.utils.FileUriHelper;

import java.io.File;
import java.util.List;

public class CameraActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private File tempFile;
    private IWebCameraCallback webCameraCallback;
    /**
     * Extra key for the callback binder; onCreate reads the literal "callback" rather than this
     * field, so the two must stay equal.
     */
    public static String CALLBACK_KEY = "callback";

    /**
     * True for preinstalled apps, including system apps the user has updated; null info counts as
     * not system.
     */
    private static boolean isSystemApp(ApplicationInfo packageInfo) {
        return packageInfo != null && ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || (packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_camera;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the redirect check reports the call as supported, the whole body is skipped,
        // including super.onCreate.
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,11901).isSupported){
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.i_sharecontroller.CameraActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        if(getIntent() != null && getIntent().getExtras() != null){
            // asInterface returns the stub itself when it lives in this process and wraps a remote
            // binder in a proxy. Without this extra, webCameraCallback stays null, and every
            // report below is skipped by its null check.
            IBinder callbackBinder = getIntent().getExtras().getBinder("callback");
            if(callbackBinder != null){
                webCameraCallback = IWebCameraCallback.WebCameraCallbackStub.asInterface(callbackBinder);
            }
        }
        // The same file is handed to the camera as the output location and later reported by its
        // absolute path in onActivityResult, so both must use this field.
        tempFile = new File(getExternalFilesDir(null), "tmp");
        // Only the grant callback launches the capture; a denial closes the activity without
        // opening any camera.
        PermissionsRequest.with(CameraActivity.this).request(new IPermissionRequestListener() {
            @Override
            public void onPermissionsGrant(String... permissions) {
                if(PatchProxy.proxy(new Object[]{permissions},this,changeQuickRedirect,false,11896).isSupported){
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                //获取拍照Intent
                List resolveInfoList = PackageQueryHook.queryActivities(getPackageManager(),intent,0);
                // The query goes through PackageQueryHook, which returns an empty list when the
                // privacy hook is on. The intent then keeps no component, and the system resolves
                // the implicit capture intent itself.
                if(resolveInfoList != null){
                    for(Object resolveInfo_ : resolveInfoList){
                        ResolveInfo resolveInfo = (ResolveInfo) resolveInfo_;

                        // Pins the intent to the first system-installed handler in query order, so
                        // a third-party camera is only used when no system one answers.
                        if(resolveInfo.activityInfo != null && isSystemApp(resolveInfo.activityInfo.applicationInfo)){
                            //获得包名、拍照的activity名
                            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,resolveInfo.activityInfo.name));
                            break;
                        }
                    }
                }
                intent.putExtra("shootingmode", "com.sec.android.app.camera.Selfie");
                intent.putExtra("camerafacing", "rear");
                intent.putExtra("cameraId","front");

                Camera.CameraInfo info = new Camera.CameraInfo();
                // Passes the index of the first front-facing camera as a facing hint. If none is
                // found, or every getCameraInfo call throws, no facing index is added.
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    try {
                        Camera.getCameraInfo(i, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            intent.putExtra("android.intent.extras.CAMERA_FACING", i);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Grants read access for URIs the intent carries; it is only added from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                FileUriHelper.Companion companion=FileUriHelper.Companion;
                // FileUriHelper turns tempFile into the URI the camera writes to.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, companion.toUri(CameraActivity.this, tempFile));
                try {
                    // Request code 1001 must match the check in onActivityResult. If no activity
                    // can take the intent, the error is logged and reported as a cancel.
                    startActivityForResult(intent, 1001);
                }catch (Exception e){
                    e.printStackTrace();
                    if(webCameraCallback != null){
                        try {
                            webCameraCallback.onUserCancelled();
                        } catch (RemoteException re) {
                            re.printStackTrace();
                        }
                    }
                    finish();
                }
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                if(PatchProxy.proxy(new Object[]{permissions},this,changeQuickRedirect,false,11897).isSupported){
                    return;
                }
                // A denial goes through onPermissionDenied rather than onUserCancelled, so the
                // caller can tell the two apart.
                if(webCameraCallback != null){
                    try {
                        webCameraCallback.onPermissionDenied();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }
        }, Manifest.permission.CAMERA);

        ActivityAgent.onTrace("com.evsaria.android.i_sharecontroller.CameraActivity", "onCreate", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.proxy(new Object[]{requestCode,resultCode,data},this,changeQuickRedirect,false,11904).isSupported){
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1001, started in onPermissionsGrant, is reported; a result for any other
        // request code still closes the activity below.
        if(requestCode == 1001){
            try {
                if(webCameraCallback != null){
                    // RESULT_OK reports tempFile's path without checking that the file exists. Any
                    // other code, such as RESULT_CANCELED from a back press in the camera, is
                    // reported as a cancel.
                    if(resultCode == Activity.RESULT_OK){
                        webCameraCallback.onPhotoAcquired(tempFile.getAbsolutePath());
                    }else{
                        webCameraCallback.onUserCancelled();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Runs the base onStop. It exists because onStop hands off to CameraStopHook, and a static
     * method there cannot call super on this activity.
     */
    public void superStop() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11902).isSupported){
            return;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11903).isSupported){
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.i_sharecontroller.CameraActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.evsaria.android.i_sharecontroller.CameraActivity", "onResume", false);
    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11899).isSupported){
            return;
        }
        // The base onStop runs only through CameraStopHook, which calls superStop first; dropping
        // this call would skip the base stop logic entirely.
        CameraStopHook.dispatchActivityStop(CameraActivity.this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte of 1 or 0 for the redirect check.
        if(PatchProxy.proxy(new Object[]{new Byte(hasFocus?(byte)1:(byte)0)},this,changeQuickRedirect,false,11905).isSupported){
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.i_sharecontroller.CameraActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
