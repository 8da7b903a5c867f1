/*
 * Runs a still face-liveness check on camera frames through a native face-quality handle. Init
 * creates the handle, loads the model file into it and places the prompt board. Execute is then
 * called once per frame: it shows prompts for each quality result and, once quality stays good for
 * two seconds, stores the native SDK data and starts verification. If good quality is not reached
 * within ten seconds it shows a failure dialog instead. Release frees the handle and restores the
 * window brightness saved in Init.
 */
package com.ss.android.bytedcert.labcv.smash.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.callback.VerifyCallBack;
import com.ss.android.bytedcert.config.ThemeConfig;
import com.ss.android.bytedcert.cvlibrary.FaceLiveness;
import com.ss.android.bytedcert.dialog.FaceLiveDialog;
import com.ss.android.bytedcert.labcv.smash.display.CameraDisplay;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.model.LiveInfo;
import com.ss.android.bytedcert.utils.FileUtils;
import com.ss.android.bytedcert.utils.UiUtils;
import com.ss.android.bytedcert.view.CountDownIf;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * The context given to Init must be an Activity that also implements CountDownIf, FaceLiveDialog
 * and VerifyCallBack, because it is cast to each of them.
 */
public class StillLiveness extends Task {

    final static String TaskName  = "StillLiveness";
    final static String TAG       = "StillLivenessTask";
    private static final String res_path_prefix = "res/action_liveness/";
    /**
     * Read in Init before anything else, so Release can put the screen brightness back.
     */
    private float mLastBrightness;


    public interface Callback {
        void onFinish(byte[] data, int imgwidth, int imgheight);
    }

    private Context           mContext;
    private FaceLiveDialog    mFaceLiveDialog;
    private VerifyCallBack    mVerifyCallback;
    private CountDownIf       mCountDownIf;
    private FaceLiveness      faceLiveness         = null;
    /**
     * Zero means no handle exists, either because Init failed or because Release ran; every method
     * that calls native code checks for it first.
     */
    private volatile long     faceLiveHandle       = 0;
    private TextView          taskBoard;
    private String[]          prompt_info;
    /**
     * Holds the prompt shown last, so the same text is not posted to the UI again on every frame.
     */
    private String            boardStr = "";
    /**
     * Stays empty unless BeforeExecute fills it; Reset and Release pass it to the native side.
     */
    private String            dumpLoginfoPath ="";

    /**
     * Zero means no frame has been timed yet; the first frame Execute processes sets it.
     */
    private long              startTime = 0;
    private boolean           checkQualitySuccess = false;
    private long              checkQualitySuccessTime = 0;

    @Override
    public int Init(Context context, Bundle extra) {
        mContext = context;
        mCountDownIf = (CountDownIf) mContext;
        mFaceLiveDialog = (FaceLiveDialog) mContext;
        mVerifyCallback = (VerifyCallBack) mContext;
        mLastBrightness = getWindowBrightness();

        prompt_info = mContext.getResources().getStringArray(R.array.byted_liveness_prompt_info);

        faceLiveness     = new FaceLiveness();
        faceLiveHandle   = faceLiveness.native_FL_CreateHandler();

        if (faceLiveHandle == 0) {
            Logger.d(TAG, "Create handle err: " + faceLiveHandle);
            return 1;
        }

        // The model name comes from the native library and is turned into a local file path before
        // the handle loads it.
        final String model = res_path_prefix + FaceLiveness.native_FL_GetModelName();
        FileUtils.copyFileIfNeed(mContext, model);
        String modelpath = FileUtils.getFilePath(mContext, model);

        int code = faceLiveness.native_FL_SetModle(faceLiveHandle, modelpath);
        if (code != 0) {
            Logger.e(TAG, " err SetModle in FaceLiveness, code: " + code);
            // the model file is rejected: delete it so it gets copied again
            if (code == -5) {
                File file = new File(modelpath);
                if (file.exists()) {
                    file.delete();
                }
            }
            return code;
        }

        taskBoard = (TextView) ((Activity)context).findViewById(R.id.tv_task_board);
        // Lifts the board above the circle by the circle radius plus 50dp.
        int paddingTop = (int) (UiUtils.getCircleRadius(context) + UIUtils.dip2Px(context,50));
        taskBoard.setTranslationY(- paddingTop);
        taskBoard.setVisibility(View.VISIBLE);

        ThemeConfig themeConfig = BytedCertManager.getInstance().getThemeConfig();
        taskBoard.setTextColor(themeConfig.faceLiveTextColor());
        return 0;
    }

    @Override
    public int Release() {
        int code;

        // Returns -1 if there is no handle. It then sets the handle to 0, so any later call also
        // returns -1. The brightness restore is posted to the UI thread.
        if (faceLiveHandle == 0) {
            return - 1;
        }
        code = faceLiveness.native_FL_ReleaseHandle(faceLiveHandle,
                CameraDisplay.DumpInputData, dumpLoginfoPath);
        faceLiveHandle = 0;
        setWindowBrightness(mLastBrightness);
        return code;
    }

    @Override
    public int Reset() {
        if (faceLiveHandle == 0) {
            return -1;
        }
        // Clearing these restarts the ten-second window and the two-second streak from the next
        // frame.
        startTime = 0;
        checkQualitySuccess = false;
        checkQualitySuccessTime = 0;
        return faceLiveness.native_FL_ResetHandle(faceLiveHandle,
                CameraDisplay.DumpInputData , dumpLoginfoPath);
    }

    @Override
    public int BeforeExecute(Map<String, String> extra) {
        // Runs only when dumping is on and a log path is given. For "/a/b/log.txt" the file
        // becomes "/a/b/extra_info.json". Because the path is no longer empty afterwards, it is
        // set only once.
        if (CameraDisplay.DumpInputData && extra.containsKey("LogDumpPath")) {
            String logPath = extra.get("LogDumpPath");

            int index = logPath.lastIndexOf("/");
            if (dumpLoginfoPath.isEmpty()) {
                dumpLoginfoPath = logPath.substring(0,index) + "/extra_info.json";
                File file = new File(dumpLoginfoPath);
                if (!file.exists()) {
                    try {
                        if (!file.createNewFile()) {
                            return -1;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public int Execute(byte[] data, int format, byte[] dst, int imgWidth, int imgHeight) {
        if (faceLiveHandle == 0) {
            return -1;
        }

        // A running flag of 0 makes every frame return at once; the success branch below sets it
        // to 0.
        if (BytedCertManager.getInstance().getSDKRunningFlag() == 0) {
            return 0;
        }
        long currentTime = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = currentTime;
        }
        //10秒活检失败  弹框提示
        if (currentTime - startTime > 10000 && !checkQualitySuccess) {
            // The timeout checks only whether a good-quality streak is running right now. Example:
            // start at t=0, quality good at t=9500 but lost at t=9800; a frame at t=10001 then
            // opens the dialog.
            mFaceLiveDialog.showDialog((Activity) mContext, mContext.getString(R.string.byted_detect_failure),
                    mContext.getString(R.string.byted_dialog_cofirm_operated_in_rect), 0);
            BytedCertManager.setSDKRunningFlag(1);
            return - 1;
        }

        // Assumes 4 bytes per pixel, for example 640 wide gives a stride of 2560.
        int stride = 4 * imgWidth;
        // The native call fills six ints; only index 1, the quality code, is read here.
        int[] infoGroup = new int[6];

        int code = faceLiveness.native_FL_doFaceQuality(faceLiveHandle,
                data, 0, imgWidth,imgHeight ,stride , format, infoGroup)
                ;

        if (code != 0) {
            Logger.e("Execute",
                    "faceLiveness.native_FL_doPredict :" + code);
            return code;
        }
        int qualityCode = infoGroup[1];
        // quality codes from 101 on map to the prompt texts
        if (qualityCode >= 101 && qualityCode - 101 < prompt_info.length) {
            String prompt = prompt_info[qualityCode - 101];
            // Posting only on a change keeps steady frames from queuing redundant UI updates.
            if (!TextUtils.equals(boardStr, prompt)) {
                showPrompt(prompt);
            }
        }

        // 107: face quality is good enough; it has to stay so for 2 seconds
        if (qualityCode == 107) {
            // Example: the first good frame at t=3000 starts the streak; a good frame at t=5000
            // meets the 2000 ms bound and triggers verification.
            if (checkQualitySuccess) {
                if (currentTime - checkQualitySuccessTime >= 2000) {
                    BytedCertManager.setSDKRunningFlag(0);
                    // The SDK data is taken from the frame that completed the streak.
                    BytedCertManager.getFaceLiveManager().sdkData = faceLiveness.native_FL_GetStillSdkData(faceLiveHandle, data, imgWidth, imgHeight);
                    mVerifyCallback.doVerify(0);
                } else {
                    showPrompt("请保持不动");
                }
            } else {
                // The first good frame starts the streak and sets the countdown view to 2.
                checkQualitySuccessTime = currentTime;
                checkQualitySuccess = true;
                mCountDownIf.updateCountDownView(2);
                mCountDownIf.setCountDownTotal(2);
            }
        } else {
            // Any other quality code breaks the streak, so the next good frame starts the two
            // seconds over.
            checkQualitySuccess = false;
            checkQualitySuccessTime = 0;
        }

        return 0;
    }

    @Override
    public int SetInitParam(LiveInfo liveInfo) {
        Logger.d("debug1 face liveness", "SetParam");
        if (faceLiveHandle == 0) {
            return -1;
        }
        // Only liveInfo.liveTimeout comes from the caller; the other arguments are fixed.
        return faceLiveness.native_FL_SetParamFromBytes(faceLiveHandle, 1
                , 1, liveInfo.liveTimeout, 0,0 , 0);
    }

    @Override
    public int SetConfig(int[] intValue, float[] floatValue) {
        // Ignores both arrays and always reports success.
        return 0;
    }

    @Override
    public String GetName() {
        return TaskName;
    }

    @Override
    public String getErrorMsg(int errorCode) {
        // No error message is given for any code; the getters below also return null or false
        // whatever their input.
        return null;
    }

    @Override
    public String getErrorTitle(int errorCode) {
        return null;
    }

    @Override
    public String getFailedReason() {
        return null;
    }

    @Override
    public boolean isInReflectionLiveness() {
        return false;
    }

    private void showPrompt(final String hint) {
        // The runnable reads boardStr when it runs, so if a newer hint arrives first, only the
        // newer text is shown.
        boardStr = hint;
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != taskBoard) {
                    taskBoard.setText(boardStr);
                }
            }
        });
    }

    private void setWindowBrightness(final float brightness) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = ((Activity)mContext).getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.screenBrightness = brightness;
                window.setAttributes(lp);
            }
        });
    }

    private float getWindowBrightness() {
        // Reads the value at once, on the calling thread; Init uses it to save the starting
        // brightness.
        Window window = ((Activity)mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        return lp.screenBrightness;
    }

}
