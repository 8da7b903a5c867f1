/*
 * Runs image and video uploads through one shared manager and reports every outcome on the main
 * thread. A caller passes an UploadDepend to setDepend, which fills UploadConfig, then calls
 * upload, which maps the user key, stores the callback and routes the task. The image and video
 * paths each check the files, build a fresh uploader, attach a listener that turns notifications
 * into IUploadCallback calls, apply the task's settings and start it. All results are posted
 * through one main-looper Handler, so they arrive in the order they were posted. Each method first
 * asks PatchProxy and returns early when isSupported is set.
 */
package com.evsaria.android.social.base.uploader;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.ttuploader.TTImageInfo;
import com.ss.ttuploader.TTImageUploader;
import com.ss.ttuploader.TTImageUploaderListener;
import com.ss.ttuploader.TTVideoInfo;
import com.ss.ttuploader.TTVideoUploader;
import com.ss.ttuploader.TTVideoUploaderListener;
import com.ss.ttuploader.UploadEventManager;
import com.evsaria.android.social.base.uploader.depend.IUploadCallback;
import com.evsaria.android.social.base.uploader.depend.UploadDepend;
import com.evsaria.android.social.base.uploader.task.UploadImageTask;
import com.evsaria.android.social.base.uploader.task.UploadTask;
import com.evsaria.android.social.base.uploader.task.UploadVideoTask;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  文件上传入口
 */

public class UploadManager {
    
    /**
     * Passed to each PatchProxy.proxy call in the outer methods; each anonymous class below
     * declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String className = this.getClass().getSimpleName();
    /**
     * Shared by all uploads: each upload call overwrites it, and posted runnables read it only
     * when they run, so they reach the callback set most recently.
     */
    private IUploadCallback callback;
    // 视频或图片上传实例
    private TTVideoUploader videoUploader;
    /**
     * Replaced on each image upload and left set afterwards, so cancelUpload and abortImageUpload
     * can still stop and close it.
     */
    private TTImageUploader imageUploader;

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile UploadManager instance;
    /**
     * Static, so setDepend on the singleton affects every later upload; when it is null, Boe stays
     * off, extern net is 0 and events go nowhere.
     */
    private static UploadDepend depend;
    private Handler mainHandler;


    private UploadManager() {
        // Each result, progress and event callback is posted through this handler, so it runs on
        // the main thread whichever thread the uploader notifies on.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static UploadManager getInstance() {
        // When PatchProxy reports isSupported, its result is returned as the instance and no
        // singleton is created here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20810);

        if (proxy.isSupported) {
            return (UploadManager) proxy.result;
        }

        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }

        return instance;
    }

    public void setDepend(final UploadDepend depend) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{depend}, this, changeQuickRedirect, false, 20807);

        if (proxy.isSupported) {
            return;
        }

        // This writes the static field, so a null argument clears the dependency but leaves
        // UploadConfig's domains and key map as they were.
        this.depend = depend;

        if (UploadManager.depend != null) {
            UploadConfig.config(UploadManager.depend.getFileDomain(), UploadManager.depend.getImageDomain(), UploadManager.depend.getVideoDomain());

            // A null map keeps the previous map; a non-null one is stored as given.
            if (depend.getUserKeyMap() != null) {
                UploadConfig.sUserKeyMap = depend.getUserKeyMap();
            }
        }
    }

    public void upload(String userKey, UploadTask task, boolean fullyUpload, IUploadCallback callback) {
        // PatchProxy gets the boolean as a Byte: 1 for true, 0 for false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userKey, task, new Byte(fullyUpload ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 20814);

        if (proxy.isSupported) {
            return;
        }

        // The caller's key is swapped for its mapped value; a key with no mapping becomes null,
        // and that null is what setUserKey later receives.
        userKey = UploadConfig.getUserKey(userKey);
        this.callback = callback;

        // A task of any other type starts nothing and reports nothing to the callback.
        if (task instanceof UploadImageTask) {
            uploadImages(userKey, (UploadImageTask) task, fullyUpload);
        } else if (task instanceof UploadVideoTask) {
            uploadVideo(userKey, (UploadVideoTask) task);
        }
    }

    /**
     * Cancels whichever uploaders exist and then reports code 3; it does not check whether an
     * upload is actually running.
     */
    public void cancelUpload() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20817);

        if (proxy.isSupported) {
            return;
        }

        // Both uploaders are stopped and closed if they were ever created; the fields keep their
        // values afterwards.
        if (imageUploader != null) {
            imageUploader.stop();
            imageUploader.close();
        }

        if (videoUploader != null) {
            videoUploader.stop();
            videoUploader.close();
        }

        // Code 3 is posted even when neither uploader existed.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20787);

                if (proxy.isSupported) {
                    return;
                }

                if (callback != null) {
                    callback.onUploadFail(3, null);
                }
            }
        });
    }

    private void uploadImages(String userKey, UploadImageTask task, final boolean fullyUpload) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{userKey, task, new Byte(fullyUpload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20806);

        if (proxy.isSupported) {
            return;
        }

        try {
            // fileCount sets the length of every per-file array: the sizes here, and the URI and
            // progress slots in the listener, which are indexed by mFileIndex.
            final int fileCount = task.getFilePath().length;
            final long[] fileLengths = new long[fileCount];

            // 文件合法性检查
            for (int i = 0; i < fileCount; i++) {
                final String filePath = task.getFilePath()[i];
                File file = new File(filePath);

                // The first missing file posts code 1 and returns before any uploader is built, so
                // the files checked before it start nothing either.
                if (!file.exists()) {
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20788);

                            if (proxy.isSupported) {
                                return;
                            }

                            if (callback != null) {
                                callback.onUploadFail(1, null);
                            }
                        }
                    });


                    return;
                } else {
                    // Sizes are read once here; they later weight the progress and feed
                    // appendFileLengths, so a file that changes size later is not seen.
                    fileLengths[i] = file.length();
                }
            }

            // fullyUpload picks the constructor that takes 2. It also decides at completion
            // whether the callback gets the uri/metaInfo array or a comma-joined uri string.
            if (fullyUpload) {
                imageUploader = new TTImageUploader(2);
            } else {
                imageUploader = new TTImageUploader();
            }

            // Without a dependency, Boe stays off.
            imageUploader.setOpenBoe(depend != null ? depend.isOpenBoe() : false); // 是否开启Boe
            imageUploader.setListener(new TTImageUploaderListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Listener-local state: one URI slot per file, the uri/metaInfo results in the
                // order they arrived, and the last progress percent reported for each file.
                private String[] imageUris = new String[fileCount];
                private JSONArray resultArray = new JSONArray();
                private long[] fileProgress = new long[fileCount];

                // Joins the URIs in file-index order with commas, e.g. {"a", "b"} gives "a,b". Any
                // slot that is still null means a file never reported success, so it returns null
                // and completion is then reported as a failure.
                private String joinUris() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20797);

                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }

                    StringBuilder builder = new StringBuilder();

                    for (int i = 0; i < imageUris.length; i++) {
                        if (imageUris[i] == null) {
                            return null;
                        }

                        if (i != imageUris.length - 1) {
                            builder.append(imageUris[i] + ",");
                        } else {
                            builder.append(imageUris[i]);
                        }
                    }

                    return builder.toString();
                }

                @Override
                public void onNotify(int what, final long value, final TTImageInfo info) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{what, new Long(value), info}, this, changeQuickRedirect, false, 20798);

                    if (proxy.isSupported) {
                        return;
                    }

                    switch (what) {
                        // On completion the uploader is closed first. The URIs are then joined and
                        // the image events taken once, on this thread, before anything is posted.
                        case 0:
                            imageUploader.close();
                            final String uris = joinUris();
                            final JSONArray array = UploadEventManager.instance.popAllImageEvents();

                            // This is posted before the result, so the event report turns the
                            // array into a string before the failure branch's appendFileLengths
                            // adds length fields to that same array.
                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;
                                @Override
                                public void run() {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20791);

                                    if (proxy.isSupported) {
                                        return;
                                    }

                                    if (depend != null) {
                                        depend.onEvent("image_upload", array.toString());
                                    }
                                }
                            });

                            // A null join means at least one file has no URI, so completion
                            // becomes code 2, carrying the events plus the file lengths.
                            if (uris == null) {
                                mainHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20792);

                                        if (proxy.isSupported) {
                                            return;
                                        }

                                        if (callback != null) {
                                            appendFileLengths(array, fileLengths);
                                            callback.onUploadFail(2, array.toString());
                                        }
                                    }
                                });
                            } else {

                                // resultArray holds one {uri, metaInfo} object per successful
                                // file, in the order the successes arrived rather than by file
                                // index.
                                if (fullyUpload) {
                                    mainHandler.post(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20793);

                                            if (proxy.isSupported) {
                                                return;
                                            }

                                            if (callback != null) {
                                                callback.onFullyUploadSuccess(resultArray);
                                            }
                                        }
                                    });
                                } else {
                                    // The object is built on the notifying thread; a JSONException
                                    // is only printed, and the callback then receives an object
                                    // without uris.
                                    final JSONObject object = new JSONObject();

                                    try {
                                        object.put("uris", joinUris());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    mainHandler.post(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20794);

                                            if (proxy.isSupported) {
                                                return;
                                            }

                                            if (callback != null) {
                                                callback.onUploadSuccess(object.toString());
                                            }
                                        }
                                    });
                                }
                            }
                            break;

                        case 1:
                            // An index of -1 aborts the whole upload instead of updating progress.
                            if (info.mFileIndex != -1) {
                                fileProgress[info.mFileIndex] = value;
                                long total = 0;
                                long length = 0;

                                // The overall percent weights each file's percent by its size.
                                // Sizes {1000, 3000} with progress {50, 0} give total 500 and
                                // length 4000, so the callback receives (int)(500 * 100.0 / 4000)
                                // = 12. The compound += truncates each term to long.
                                for (int i = 0; i < fileLengths.length; i++) {
                                    total += fileLengths[i] * fileProgress[i] / 100.0;
                                    length += fileLengths[i];
                                }

                                final long currentTotal = total;
                                final long currentLength = length;

                                mainHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20796);

                                        if (proxy.isSupported) {
                                            return;
                                        }

                                        if (callback != null) {
                                            callback.onProgressChanged((int) (currentTotal * 100.0 / currentLength));
                                        }
                                    }
                                });
                            } else {
                                abortImageUpload();
                            }

                            break;
                        // On failure the uploader is closed and its image events are taken before
                        // code 2 is posted.
                        case 2:
                            imageUploader.close();
                            final JSONArray events = UploadEventManager.instance.popAllImageEvents();

                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20795);

                                    if (proxy.isSupported) {
                                        return;
                                    }

                                    // The dependency gets the events before appendFileLengths
                                    // changes them, so only the failure callback sees the length
                                    // fields.
                                    if (depend != null) {
                                        depend.onEvent("image_upload", events.toString());
                                    }

                                    if (callback != null) {
                                        appendFileLengths(events, fileLengths);
                                        callback.onUploadFail(2, events.toString());
                                    }
                                }
                            });

                            break;
                        case 3:
                            // The single-success callback is posted even when mFileIndex is -1, so
                            // in that case the callback sees index -1 just before abortImageUpload
                            // posts code 2.
                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20789);

                                    if (proxy.isSupported) {
                                        return;
                                    }

                                    if (callback != null) {
                                        callback.onSingleUploadSuccess(info.mFileIndex);
                                    }
                                }
                            });

                            if (info.mFileIndex == -1) {
                                abortImageUpload();
                            } else {
                                // Filling this slot is what lets joinUris return non-null once
                                // every file has reported success.
                                imageUris[info.mFileIndex] = info.mImageUri;

                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("uri", info.mImageUri);
                                    jsonObject.put("metaInfo", info.mMetaInfo);
                                    // If a JSONException occurs, this file gets no entry in
                                    // resultArray, but its URI is already stored.
                                    resultArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case 4:
                            // This branch only reports the index; it neither closes the uploader
                            // nor ends the upload.
                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20790);

                                    if (proxy.isSupported) {
                                        return;
                                    }

                                    if (callback != null) {
                                        callback.onSingleUploadFail(info.mFileIndex);
                                    }
                                }
                            });

                            break;
                    }
                }
            });

            // Settings are applied after the listener is attached and before start. The domains
            // come from UploadConfig, so they are null unless setDepend has run with a dependency.
            imageUploader.setFileUploadDomain(UploadConfig.getFileDomain());    //设置文件上传域名。
            imageUploader.setFileRetryCount(task.getFileRetryCount());  //设置文件级别的重试次数。
            imageUploader.setSocketNum(task.getSocketNum());    //设置建立的连接数
            imageUploader.setSliceTimeout(task.getSliceTimeout()); //设置分片超时时间。
            imageUploader.setUploadCookie(task.getUploadCookie());  // 上传标识
            imageUploader.setUserKey(userKey);  //上传账号的标识
            imageUploader.setMaxFailTime(task.getMaxFailTime());
            imageUploader.setSliceSize(task.getSliceSize());    //设置上传分片大小
            imageUploader.setSliceReTryCount(task.getSliceRetryCount());    //设置上传分片重试次数
            // The count passed here is fileCount, the same size as the listener's per-file arrays.
            imageUploader.setFilePath(fileCount, task.getFilePath());
            imageUploader.setImageUploadDomain(UploadConfig.getImageDomain());
            imageUploader.setAuthorization(task.getAuth()); //上传鉴权信息
            imageUploader.setEnableHttps(task.getEnableHttps());    //业务层控制是否走https的接口。
            imageUploader.start();

        } catch (Exception e) {
            // Any exception thrown during the checks or the setup reports code 2 with the
            // exception's message; an uploader built before the throw stays in imageUploader.
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20799);

                    if (proxy.isSupported) {
                        return;
                    }

                    if (callback != null) {
                        callback.onUploadFail(2, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Used by the progress and single-success branches when the index is -1. It stops and closes
     * the image uploader, then posts code 2 with a fixed message.
     */
    private void abortImageUpload() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20809);

        if (proxy.isSupported) {
            return;
        }

        if (imageUploader != null) {
            imageUploader.stop();
            imageUploader.close();
        }

        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20800);

                if (proxy.isSupported) {
                    return;
                }

                if (callback != null) {
                    callback.onUploadFail(2, "info.mFileIndex == -1");
                }
            }
        });
    }

    /**
     * Adds the file sizes to a failure report. For sizes {1000, 3000} it puts single_file_length
     * "1000,3000" and all_file_length 4000 into the first object of array, or into a new object
     * appended when array is empty. It changes array in place; a JSON error is printed and may
     * leave the array partly updated.
     */
    private void appendFileLengths(JSONArray array, long[] fileLengths) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, fileLengths}, this, changeQuickRedirect, false, 20812);

        if (proxy.isSupported) {
            return;
        }

        try {
            StringBuilder builder = new StringBuilder();
            long total = 0;

            for (int i = 0; i < fileLengths.length; i++) {
                builder.append(fileLengths[i]);

                if (i != fileLengths.length - 1) {
                    builder.append(",");
                }

                total += fileLengths[i];
            }

            if (array.length() > 0) {
                array.getJSONObject(0).put("single_file_length", builder.toString());
                array.getJSONObject(0).put("all_file_length", total);
            } else {
                JSONObject object = new JSONObject();
                object.put("single_file_length", builder.toString());
                object.put("all_file_length", total);
                array.put(object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file reports code 1 and nothing starts. An exception during setup is printed and
     * reports code 2 with its message.
     */
    public void uploadVideo(String userKey, UploadVideoTask task) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userKey, task}, this, changeQuickRedirect, false, 20816);

        if (proxy.isSupported) {
            return;
        }

        try {
            // Video takes one path, and the missing-file check runs before any uploader is built.
            final String filePath = task.getFilePath();
            final File file = new File(filePath);

            if (!file.exists()){
                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20801);

                        if (proxy.isSupported) {
                            return;
                        }

                        if (callback != null) {
                            callback.onUploadFail(1, null);
                        }
                    }
                });


                return;
            }

            // Each call builds a new uploader, replacing any previous one.
            videoUploader = new TTVideoUploader();  //初始化视频上传client端实例。

            // 500L * 1024 * 1024 = 524288000 bytes; the comparison is strict, so a file of exactly
            // that size does not enable big-file mode.
            if (file.length() > 500L * 1024 * 1024) {    //大于500MB视频开启大文件上传
                videoUploader.setEnableBigFile(1);
            }

            videoUploader.setOpenBoe(depend != null ? depend.isOpenBoe() : false);  //是否开启Boe。
            // Without a dependency, extern net is passed as 0.
            videoUploader.setEnableExternNet(depend != null ? depend.getEnableExternNet() : 0);

            videoUploader.setListener(new TTVideoUploaderListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNotify(int notify, long value, final TTVideoInfo ttVideoInfo) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{notify, new Long(value), ttVideoInfo}, this, changeQuickRedirect, false, 20805);

                    if (proxy.isSupported) {
                        return;
                    }

                    switch (notify) {
                        case 0: // upload success
                            videoUploader.close(); // 关闭上传实例

                            // The object is filled on the notifying thread; a JSONException is
                            // printed and the remaining keys are left out.
                            final JSONObject object = new JSONObject();

                            try {
                                object.put("vid", ttVideoInfo.mVideoId);
                                object.put("image_cover_uri", ttVideoInfo.mCoverUri);
                                object.put("image_cover_url", ttVideoInfo.mCoverUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20802);

                                    if (proxy.isSupported) {
                                        return;
                                    }

                                    // Unlike the image path, events are taken inside the posted
                                    // runnable on the main thread, and with popAllEvents rather
                                    // than popAllImageEvents; the dependency hears of them before
                                    // the success callback runs.
                                    JSONArray array = UploadEventManager.instance.popAllEvents();

                                    if (depend != null) {
                                        depend.onEvent("video_upload", array.toString());
                                    }

                                    if (callback != null) {
                                        callback.onUploadSuccess(object.toString());
                                    }
                                }
                            });

                            break;

                        case 1: // update progress
                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20804);

                                    if (proxy.isSupported) {
                                        return;
                                    }

                                    if (callback != null) {
                                        callback.onProgressChanged((int) value);
                                    }
                                }
                            });

                            break;

                        case 2: // upload error

                            videoUploader.close(); // 关闭上传实例

                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20803);

                                    if (proxy.isSupported) {
                                        return;
                                    }

                                    // Events are taken and reported only when a callback is set;
                                    // the file length is added to the first event object, or to a
                                    // new one, after the dependency has already received the
                                    // array.
                                    if (callback != null) {
                                        JSONArray array = UploadEventManager.instance.popAllEvents();

                                        if (depend != null) {
                                            depend.onEvent("video_upload", array.toString());
                                        }

                                        try {
                                            if (array.length() > 0) {
                                                // file.length() is read when the runnable runs, not
                                                // when the upload started.
                                                array.getJSONObject(0).put("file_length", file.length());
                                            } else {
                                                JSONObject object = new JSONObject();
                                                object.put("file_length", file.length());
                                                array.put(object);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        callback.onUploadFail(2, array.toString());
                                    }
                                }
                            });

                            break;
                    }
                }

                // Returns 0 for every query; the remaining overrides do nothing or return null.
                @Override
                public int videoUploadCheckNetState(int i, int i1) {
                    return 0;
                }

                @Override
                public void onLog(int level, int logId, String message) {

                }

                @Override
                public String getStringFromExtern(int key) {
                    return null;
                }

                @Override
                public void onUploadVideoStage(int stage, long deltaTime) {

                }
            });

            videoUploader.setFileUploadDomain(UploadConfig.getFileDomain());    //设置文件上传域名。
            videoUploader.setFileRetryCount(task.getFileRetryCount());   //设置文件级别的重试次数。
            videoUploader.setSocketNum(task.getSocketNum());    //设置建立的连接数量。
            videoUploader.setSliceTimeout(task.getSliceTimeout());  //设置分片超时时间。
            videoUploader.setUploadCookie(task.getUploadCookie());  // 上传标识
            videoUploader.setUserKey(userKey);  //上传账号的标识
            videoUploader.setMaxFailTime(task.getMaxFailTime());
            videoUploader.setSliceSize(task.getSliceSize());    //设置上传分片大小
            videoUploader.setSliceReTryCount(task.getSliceRetryCount());    //设置上传分片重试次数
            videoUploader.setPathName(task.getFilePath());  //视频文件路径。
            videoUploader.setVideoUploadDomain(UploadConfig.getVideoDomain());
            videoUploader.setAuthorization(task.getAuth()); //上传鉴权信息
            videoUploader.setPoster(task.getPoster());  //设置视频封面帧
            videoUploader.setEnableHttps(task.getEnableHttps());    //业务层控制是否走https的接口。
            // Server host and up host are switched on with 1 for every video, whatever the task
            // says.
            videoUploader.setEnableServerHost(1);
            videoUploader.setEnableUpHost(1);

            videoUploader.start();

        } catch (Exception e) {
            e.printStackTrace();
            // e is effectively final, so the runnable can capture it; its message is read only
            // when the runnable runs on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onUploadFail(2, e.getMessage());
                    }
                }
            });
        }
    }
}
