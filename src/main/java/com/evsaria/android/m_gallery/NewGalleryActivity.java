/*
 * Shows a full-screen image pager with a page counter, a title-bar share icon, bottom save buttons
 * and a long-press action sheet, and handles saving, sharing and emoticon collection for the image
 * currently shown. Intent extras read in parseIntent set the flags that initViews and onCreate use
 * to pick the bottom layout, hide controls in clean mode, and build the cell-data and logging
 * helpers. Saving either copies a local file on a background task, or downloads a remote one into
 * a cache folder with a progress dialog, optionally passes a small WebP from a GIF download
 * through GalleryImageSaver, and copies the result into the public picture folder. Background
 * callbacks hand UI work to a main-looper handler, and a shared cancel flag stops progress updates
 * after the user cancels. An IGalleryAnimListener received as a binder extra is told about enter,
 * finish and page-change events.
 */
package com.evsaria.android.m_gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bolts.Capture;

import bytedance.io.BdMediaFileSystem;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.common.utility.Lists;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.permission.PermissionsRequest;
import com.ss.android.socialbase.permission.interfaces.IPermissionRequestListener;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.ImageUrlModel;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.business_utils.applog.AppLogDebugUtil;
import com.evsaria.android.business_utils.applog.AppLogUtils;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.userperceptible.SceneEventTracker;
import com.evsaria.android.business_utils.utils.MediaStoreUtils;
import com.evsaria.android.constants.BusinessUserScene;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.gallery.XiguaImageGalleryActivity;
import com.evsaria.android.gallery.media.MediaInsertHelper;
import com.evsaria.android.i_gallery.IGalleryAnimListener;
import com.evsaria.android.i_gallery.ShareListener;
import com.evsaria.android.i_sharecontroller.ShareEventListener;
import com.evsaria.android.i_sharecontroller.ShareLifecycleListener;
import com.evsaria.android.i_sharecontroller.ShareStateListener2;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.m_gallery.save.GalleryImageSaver;
import com.evsaria.android.m_gallery.save.SaveParam;
import com.evsaria.android.media.MediaSaveHost;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.superb.i_emoji.IEmojiService;
import com.evsaria.android.uikit.base.ActionSheetDialog;
import com.evsaria.android.uikit.base.ShareDownloadView;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.uikit.widget.CommonTitleLayout;
import com.evsaria.android.uikit.widget.FreqLimitClickListener;
import com.evsaria.android.utils.AppUtils;
import com.evsaria.android.utils.CancelableTaskManager;
import com.evsaria.android.utils.DeviceInfoUtil;
import com.evsaria.android.utils.FileUriHelper;
import com.evsaria.android.utils.WindowStyleUtils;
import com.evsaria.android.utils.log.Logger;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewGalleryActivity extends XiguaImageGalleryActivity implements View.OnClickListener {
    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class; each method
     * returns at once, or returns the proxied result, when the proxy reports the call as
     * supported, so the body below each check runs only when it is not.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag for the debug log lines written by the transcode path, such as the file length when a
     * WebP is too large and the result after transcoding.
     */
    private static final String TRANSCODE_PIC_TAG = "webp_to_gif";
    private static final String TAG = NewGalleryActivity.class.getSimpleName();
    /**
     * Share of the progress bar given to the transcode step. Download progress fills 0 to 80, and
     * transcode progress p is drawn as p * 20 + 80, so p = 0.5 shows 90 on the bar.
     */
    private static final float TRANSCODE_PICTURE_PERCENTE = 20f;

    /**
     * Intent extra keys read in parseIntent. The can_download, show_save_btn, show_share_btn and
     * show_save_emoticon_btn flags default to true when absent, while show_cell_data and
     * clean_image_mode default to false.
     */
    private static final String EXTRA_CAN_DOWNLOAD = "can_download";
    private static final String EXTRA_SHOW_SAVE_BTN = "show_save_btn";
    private static final String EXTRA_SHOW_SHARE_BTN = "show_share_btn";
    private static final String EXTRA_SHOW_SAVE_EMOTICON_BTN = "show_save_emoticon_btn";
    private static final String EXTRA_SHOW_CELL_DATA = "show_cell_data";
    private static final String EXTRA_CLEAN_IMAGE_MODE = "clean_image_mode";
    /**
     * Key for a serializable ShareModel; the object read under it is handed unchanged to the share
     * listener in onShare and may be null.
     */
    public static final String EXTRA_SHARE_MODEL = "share_model";
    /**
     * Gates the save item of the long-press menu, the check in onDownload that shows a not-allowed
     * toast instead of saving, and the isEnabled answer given to the share lifecycle listener.
     */
    private boolean mCanDownLoad = true;
    private TextView mTxtPageIndex;
    /**
     * Stays null unless the intent carries a binder under the listener key; every call made on it
     * catches RemoteException and only prints the stack trace.
     */
    private IGalleryAnimListener mAnimListener;
    private boolean mShowSaveBtn;
    private boolean mShowSaveEmoticon;
    private boolean mShowShareBtn;
    private GalleryLogger mLogHelper;
    /**
     * Created in onCreate for the picture download scene. Each save attempt starts an event in
     * doDownloadImage and must close it with endEvent or endWithError on every exit path,
     * including the early validation returns.
     */
    private SceneEventTracker mUserPerceptibleLogHelper;
    /**
     * Bundle of logging extras parsed from the intent. When it is null, the full-screen log in
     * onCreate and the share popup and share result logs are skipped.
     */
    private Bundle mEventPrefix;
    /**
     * Set only in initViews. onCreate returns early when it is still null after super.onCreate.
     */
    private View mRootView;
    private CellDataHelper mCellDataHelper;
    private boolean mShowCellData = false;
    private boolean mCleanMode = false;
    /**
     * Item, comment and reply ids default to 0 and are replaced in parseIntent only by non-empty
     * extras that parse as longs; together they decide mCellType and are passed to the cell-data
     * helper, the logger and the emoticon service.
     */
    private Long mItemId = 0L;
    private Long mCommentId = 0L;
    private Long mReplyId = 0L;
    /**
     * 0 means no cell data can be shown; parseIntent sets it from which ids are positive.
     */
    private int mCellType = 0;
    private ShareModel mShareModel;
    private CommonTitleLayout titleLayout;
    /**
     * Bound to the main looper so that callbacks from download threads and background tasks can
     * post dialog and toast updates back to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private static final String EXTRA_LISTENER = "listener";
    /**
     * Reset to true in every parseIntent call, so only mCellType decides whether the cell-data
     * extra is read.
     */
    private boolean mGalleryNewStyle = true;

    /**
     * False while a network download is in flight and true once it succeeds or fails; the cancel
     * button uses it to choose between cancelling the download task and deleting the temp folder.
     */
    private boolean mGifDownloadFinished = false;
    private boolean mTranscodeSwitchOn = false;
    /**
     * Upper bound in bytes for WebP files passed to the transcode step: 300 * 1024 = 307200.
     * doDownloadImage overwrites it from settings with the same default.
     */
    private int transcodeSizeLimit = 300 * 1024;

    /**
     * Lays the content out under the status bar and hides the status bar, for the full-screen
     * image view.
     */
    @Override
    public void modifyStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14485).isSupported) {
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Hides the cell-data overlay after the superclass has handled the back press; the helper
     * exists only when cell data was requested.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14464).isSupported) {
            return;
        }
        super.onBackPressed();
        if (mCellDataHelper != null) {
            mCellDataHelper.setVisible(false, true);
        }
    }

    /**
     * Tells the remote listener which page is shown when the closing animation begins.
     */
    @Override
    public void onAnimFinishStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14471).isSupported) {
            return;
        }
        if (mAnimListener != null) {
            try {
                mAnimListener.onAnimFinishStart(getPosition());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the superclass finish 50 ms after the closing animation ends and notifies the listener
     * right away, so the listener call runs before the activity finishes.
     */
    @Override
    public void onAnimFinishEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14472).isSupported) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14412).isSupported) {
                    return;
                }
                // Calls the superclass finish directly rather than through any finish defined on
                // this class.
                NewGalleryActivity.super.finish();
            }
        }, 50);
        if (mAnimListener != null) {
            try {
                mAnimListener.onAnimFinishEnd(getPosition());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delays the enter-start notification by 50 ms; getPosition is read when the runnable runs,
     * not when it is posted.
     */
    @Override
    public void onAnimEnterStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14449).isSupported) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14434).isSupported) {
                    return;
                }
                if (mAnimListener != null) {
                    try {
                        mAnimListener.onAnimEnterStart(getPosition());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 50);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_image_new_gallery;
    }

    /**
     * Runs after super.onCreate, which this method relies on to have run initViews, since
     * mRootView is set only there. It applies the window style, builds the page logger and scene
     * tracker, optionally binds cell data, and logs the first full-screen image.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14451).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.m_gallery.NewGalleryActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        // Stops setup when the activity is already finishing or has no root view; the trace is
        // closed on this path too so the start and end trace calls stay paired.
        if (isFinishing() || mRootView == null) {
            ActivityAgent.onTrace("com.evsaria.android.m_gallery.NewGalleryActivity", "onCreate", false);
            return;
        }
        WindowStyleUtils.Companion.applyStyle(getWindow(), WindowStyleUtils.DEFAULT_STYLE);
        mLogHelper = new GalleryLogger(mItemId, mCommentId, mReplyId, mEventPrefix);
        mUserPerceptibleLogHelper = new SceneEventTracker(BusinessUserScene.Picture.Download, false);
        // The cell-data helper is built only when requested, so every other caller null-checks
        // mCellDataHelper before using it.
        if (mShowCellData) {
            mCellDataHelper = new CellDataHelper(this, mRootView, mShowCellData, mShowShareBtn, mShowSaveBtn, mShowSaveEmoticon, mItemId, mCommentId, mReplyId, mLogHelper);
            mCellDataHelper.bindData();
        }
        // Guards the index before reading the image list: with 3 images and position 3 the check
        // fails and nothing is logged. The log also needs the logging bundle.
        if (getImages() != null && getPosition() < getImages().size() && mEventPrefix != null) {
            mLogHelper.logPicFullScreen(getImages().get(getPosition()).isGif(), getImages().get(getPosition()).getUri());
        }
        ActivityAgent.onTrace("com.evsaria.android.m_gallery.NewGalleryActivity", "onCreate", false);
    }

    /**
     * Records the start of the visible period in uptime milliseconds; the stop handler below logs
     * page duration from this stamp.
     */
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14453).isSupported) {
            return;
        }
        super.onStart();
        durationStartStamp = SystemClock.uptimeMillis();
    }

    /**
     * Resumes the download scene tracker created in onCreate; onPause pauses it again.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14486).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.m_gallery.NewGalleryActivity", "onResume", true);
        super.onResume();
        mUserPerceptibleLogHelper.resumeScene();
        ActivityAgent.onTrace("com.evsaria.android.m_gallery.NewGalleryActivity", "onResume", false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14487).isSupported) {
            return;
        }
        super.onPause();
        mUserPerceptibleLogHelper.pauseScene();
    }

    /**
     * Runs the superclass stop and then logs how long the page was shown since the stamp taken in
     * onStart.
     */
    public void NewGalleryActivity__onStop$___twin___() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14469).isSupported) {
            return;
        }
        super.onStop();
        mLogHelper.logPageDuration(durationStartStamp);
    }

    /**
     * Removes pending handler messages whose what value is 0 and releases the cell-data helper
     * when one was created.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14465).isSupported) {
            return;
        }
        super.onDestroy();
        mHandler.removeMessages(0);
        if (mCellDataHelper != null) {
            mCellDataHelper.release();
        }
    }

    /**
     * Looks up the root view, inflates one of two bottom-bar stubs, wires the save, emoticon and
     * share controls, and sets up the page counter. It reads mCleanMode and mShowCellData, so
     * parseIntent must have run before it.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14456).isSupported) {
            return;
        }
        super.initViews();
        mRootView = findViewById(R.id.root_view);

        ViewStub vsNew = findViewById(R.id.image_gallery_bottom_vs_new);
        ViewStub vsOld = findViewById(R.id.image_gallery_bottom_vs_old);
        // In clean mode neither stub is inflated and no button is wired; otherwise the new bottom
        // layout is used with cell data and the old one without.
        if (!mCleanMode) {
            if (mShowCellData) {
                vsNew.inflate();
            } else {
                vsOld.inflate();
            }
            // Both stub layouts must contain btn_download and btn_save_to_emoticon, since these
            // lookups are not null-checked before listeners are set.
            View btnDownload = findViewById(R.id.btn_download);
            View btnEmoticon = findViewById(R.id.btn_save_to_emoticon);
            btnDownload.setOnClickListener(this);
            // The emoticon button goes through FreqLimitClickListener with 500 as its limit value,
            // and reports favorite_expression_icon as its entry point.
            btnEmoticon.setOnClickListener(new FreqLimitClickListener(500L) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14435).isSupported) {
                        return;
                    }
                    onSaveToEmoticon("favorite_expression_icon");
                }
            });
        }

        titleLayout = findViewById(R.id.gallery_title_bar);
        // The title bar's right image view acts as the share icon; clean mode hides it and leaves
        // it without a click listener.
        View ivShare = titleLayout.getRightImageView();
        if (!mCleanMode) {
            ivShare.setVisibility(View.VISIBLE);
            ivShare.setOnClickListener(this);
        } else {
            ivShare.setVisibility(View.GONE);
        }
        mTxtPageIndex = findViewById(R.id.txt_page_index);
        // The counter is hidden for zero or one image; otherwise it shows position + 1 and the
        // total, so position 0 of 5 images is formatted with 1 and 5.
        if (getImages().size() <= 1) {
            mTxtPageIndex.setVisibility(View.GONE);
        } else {
            mTxtPageIndex.setText(getString(R.string.image_gallery_page_index
                    , getPosition() + 1, getImages().size()));
        }
        // On notched screens the title bar is pushed down by the status bar height, because
        // modifyStatusBar lets content draw under the status bar.
        if (DeviceInfoUtil.INSTANCE.hasNotch(this)) {
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DeviceInfoUtil.getStatusBarHeight(this);
            }
        }
        // A missing or unreadable font asset is ignored and the counter keeps its default
        // typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "numTextBold.ttf");
            if (typeface != null) {
                mTxtPageIndex.setTypeface(typeface);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    /**
     * Reads display flags, logging extras, the optional animation listener binder, the item,
     * comment and reply ids and the share model, then derives mCellType and the cell-data and
     * clean-mode flags.
     */
    @Override
    public void parseIntent(@NonNull Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 14488).isSupported) {
            return;
        }
        super.parseIntent(intent);
        mCanDownLoad = intent.getBooleanExtra(EXTRA_CAN_DOWNLOAD, true);
        mShowSaveBtn = intent.getBooleanExtra(EXTRA_SHOW_SAVE_BTN, true);
        mShowShareBtn = intent.getBooleanExtra(EXTRA_SHOW_SHARE_BTN, true);
        // Computed after super.parseIntent, and relies on that call having filled getImages(); an
        // empty or null image list turns the emoticon option off whatever the extra says.
        mShowSaveEmoticon = intent.getBooleanExtra(EXTRA_SHOW_SAVE_EMOTICON_BTN, true) && !Lists.isEmpty(getImages());
        mEventPrefix = GalleryHelper.parseBundle(intent, "__bundle_app_log_key_");
        // The listener is wrapped from a binder stored in the extras, so calls on it may cross
        // processes and throw RemoteException.
        if (intent.getExtras() != null && intent.getExtras().containsKey(EXTRA_LISTENER)) {
            mAnimListener = IGalleryAnimListener.Stub.asInterface(intent.getExtras().getBinder(EXTRA_LISTENER));
        }
        String intentItemId = intent.getStringExtra("item_id");
        String intentCommentId = intent.getStringExtra("comment_id");
        String intentReplyId = intent.getStringExtra("reply_id");
        // Ids are parsed in order inside one try, so a bad value stops the rest: item "12" and
        // comment "abc" leave item 12, comment 0 and reply 0.
        try {
            if (!TextUtils.isEmpty(intentItemId)) {
                mItemId = Long.parseLong(intentItemId);
            }
            if (!TextUtils.isEmpty(intentCommentId)) {
                mCommentId = Long.parseLong(intentCommentId);
            }
            if (!TextUtils.isEmpty(intentReplyId)) {
                mReplyId = Long.parseLong(intentReplyId);
            }
        } catch (NumberFormatException ignored) {
        }

        // 如果存在回复，则按照回复处理
        if (mReplyId > 0) {
            // Worked cases: reply "5" gives 9; reply empty and comment "42" gives 8; only item "7"
            // gives 1.
            mCellType = 9;
        } else if (mCommentId > 0) {
            mCellType = 8;
        } else {
            mCellType = 1;
        }
        // Any negative id overrides the choice above with 0; with reply "-1" and nothing else, the
        // chain first gives 1 and this check then sets 0.
        if (mReplyId < 0 || mCommentId < 0 || mItemId < 0) {
            mCellType = 0;
        }
        // All three ids at 0, which is the case when none of the extras were given or parsed, also
        // means no cell type.
        if (mReplyId == 0 && mCommentId == 0 && mItemId == 0) {
            mCellType = 0;
        }

        mGalleryNewStyle = true;
        // Cell data is read from the intent only for types other than 0 and 9; for those two it
        // keeps its default of false.
        if (mGalleryNewStyle && mCellType != 0 && mCellType != 9) {
            mShowCellData = intent.getBooleanExtra(EXTRA_SHOW_CELL_DATA, false);
        }
        mCleanMode = intent.getBooleanExtra(EXTRA_CLEAN_IMAGE_MODE, false);

        mShareModel = (ShareModel) intent.getSerializableExtra(EXTRA_SHARE_MODEL);
    }

    /**
     * Refreshes the page counter text even when it is hidden and tells the remote listener about
     * the new page.
     */
    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 14489).isSupported) {
            return;
        }
        super.onPageSelected(position);
        mTxtPageIndex.setText(getString(R.string.image_gallery_page_index
                , position + 1, getImages().size()));
        if (mAnimListener != null) {
            try {
                mAnimListener.onSelectedChanged(position);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows cell data only when the image alpha is exactly 1.0 and hides it for any other value;
     * the second argument is false here, while onBackPressed passes true.
     */
    @Override
    public void onImageAlpha(float alpha, int position, View imageView) {
        if (PatchProxy.proxy(new Object[]{alpha, position, imageView}, this, changeQuickRedirect, false, 14455).isSupported) {
            return;
        }
        super.onImageAlpha(alpha, position, imageView);
        if (mCellDataHelper != null) {
            if (alpha == 1.0f) {
                mCellDataHelper.setVisible(true, false);
            } else {
                mCellDataHelper.setVisible(false, false);
            }
        }
    }

    /**
     * Builds an action sheet with up to three items, each added only when its flag allows it.
     * Clean mode or a finishing activity shows nothing.
     */
    @Override
    public void onImageLongClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14479).isSupported) {
            return;
        }
        if (mCleanMode) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        ActionSheetDialog menu = new ActionSheetDialog(this);
        if (mCanDownLoad) {
            menu.addItem(R.string.image_gallery_save_image, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14436).isSupported) {
                        return;
                    }
                    onDownload();
                }
            });
        }
        if (mShowShareBtn) {
            menu.addItem(R.string.image_gallery_share_image, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14437).isSupported) {
                        return;
                    }
                    onShare();
                }
            });
        }
        if (mShowSaveEmoticon) {
            menu.addItem(R.string.save_to_emoticon, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14438).isSupported) {
                        return;
                    }
                    // The menu item reports content as its entry point, while the bottom button
                    // reports favorite_expression_icon.
                    onSaveToEmoticon("content");
                }
            });
        }
        menu.show();
    }

    /**
     * Dispatches by view id to download, share or emoticon save; with an empty image list no click
     * does anything.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14474).isSupported) {
            return;
        }
        int id = v.getId();
        if (Lists.isEmpty(getImages())) {
            return;
        }
        if (id == R.id.btn_download) {
            onDownload();
        } else if (id == R.id.common_title_iv_right_icon) {
            onShare();
        } else if (id == R.id.btn_save_to_emoticon) {
            onSaveToEmoticon("favorite_expression_icon");
        }
    }

    /**
     * Asks the gallery service for a share handler and does nothing when there is none. The
     * current image is taken from the view pager position, together with the share model and two
     * listeners that only log share events.
     */
    private void onShare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14482).isSupported) {
            return;
        }
        ShareListener shareListener = ImageGalleryService.getDepend();
        if (shareListener != null) {
            // Uses getVpGallery().getCurrentItem() rather than getPosition(), matching onDownload
            // and onSaveToEmoticon.
            shareListener.share(this, getImages().get(getVpGallery().getCurrentItem()), mShareModel, new ShareEventListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void setShareStateListener(ShareTarget shareTarget, ShareStateListener2 listener) {
                        }

                        @Override
                        public void setEnabled(boolean enabled) {
                        }

                        @Override
                        public void onShareResult(ShareTarget target, boolean success, int code) {
                            if (PatchProxy.proxy(new Object[]{target, new Byte(success ? (byte) 1 : (byte) 0), new Integer(code)}, this, changeQuickRedirect, false, 14439).isSupported) {
                                return;
                            }
                            // Only successful shares with a known target are logged, and only when
                            // the logging bundle was given.
                            if (mEventPrefix != null&& target != null && success) {
                                mLogHelper.logShare(target);
                            }
                        }

                        @Override
                        public void onShareInfoSelected(@NonNull ShareTarget target) {
                            if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 14441).isSupported) {
                                return;
                            }
                            if (mEventPrefix == null) {
                                return;
                            }
                            mLogHelper.logSharePopupShow(target);
                        }

                        @Override
                        public void onSelectChange(boolean isSelected, @NonNull ShareTarget target) {
                            if (PatchProxy.proxy(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0), target}, this, changeQuickRedirect, false, 14440).isSupported) {
                                return;
                            }
                            if (mEventPrefix == null) {
                                return;
                            }
                            // Selecting a target in the popup logs a click and deselecting logs a
                            // cancel.
                            if (isSelected) {
                                mLogHelper.logSharePopupClick(target);
                            } else {
                                mLogHelper.logSharePopupCancel(target);
                            }
                        }
                    }, new ShareLifecycleListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Reports the share as enabled exactly when downloads are allowed for this
                        // gallery.
                        @Override
                        public boolean isEnabled() {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14442);
                            if (proxy.isSupported) {
                                return (boolean) proxy.result;
                            }
                            return mCanDownLoad;
                        }

                        // Share start, success and dismiss are logged as downloads with the flag
                        // true, while the save button path in onDownload uses false.
                        @Override
                        public void onShareStart() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14444).isSupported) {
                                return;
                            }
                            mLogHelper.logDownload(true);
                        }

                        @Override
                        public void onShareSuccess() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14443).isSupported) {
                                return;
                            }
                            mLogHelper.logDownloadSuccess(true);
                        }

                        @Override
                        public void onShareDismiss() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14445).isSupported) {
                                return;
                            }
                            mLogHelper.logDownloadCancel(true);
                        }
                    }
            );
        }
    }

    /**
     * Saves the current image. It returns on an empty list, shows a toast when downloads are not
     * allowed, and otherwise prefers the image's download list when it is non-null and non-empty,
     * else its plain URL list.
     */
    private void onDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14462).isSupported) {
            return;
        }
        if (Lists.isEmpty(getImages())) {
            return;
        }
        if (!mCanDownLoad) {
            ToastManager.showSystemToast(this, R.string.base_image_disallow_save);
            return;
        }
        ImageModel imageModel = getImages().get(getVpGallery().getCurrentItem());
        if (imageModel.getDownloadList() != null && imageModel.getDownloadList().size() > 0) {
            downloadImage(imageModel.getDownloadList(), imageModel.isGif());
        } else {
            downloadImage(imageModel.getUrlList(), imageModel.isGif());
        }
        // Logged right after the permission request is made, before its result is known.
        mLogHelper.logDownload(false);
    }

    /**
     * Sends the current image and the three ids to the emoji service when that service is
     * available; enterFrom is used only for the log.
     */
    private void onSaveToEmoticon(String enterFrom) {
        if (PatchProxy.proxy(new Object[]{enterFrom}, this, changeQuickRedirect, false, 14484).isSupported) {
            return;
        }
        if (Lists.isEmpty(getImages())) {
            return;
        }
        IEmojiService iEmojiService = ServiceManager.getService(IEmojiService.class);
        if (iEmojiService == null) {
            return;
        }
        ImageModel imageModel = getImages().get(getVpGallery().getCurrentItem());
        iEmojiService.collectEmoticon(imageModel, mItemId, mCommentId, mReplyId, new IEmojiService.SingleCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish(int errorCode, int msgId) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), new Integer(msgId)}, this, changeQuickRedirect, false, 14446).isSupported) {
                    return;
                }
                // The first successful save, when the service answers with error code 1 and the
                // local flag is still true, shows a success dialog once and clears the flag; every
                // other result, including later successes, shows the message id as a toast.
                if (errorCode == 1 && SettingService.getInstance().getValue("bds_local_first_save_emoticon", true)) {
                    iEmojiService.showSuccessDialog();
                    SettingService.getInstance().setValue("bds_local_first_save_emoticon", false);
                } else {
                    ToastManager.showSystemToast(NewGalleryActivity.this, msgId);
                }
            }
        });
        // Logged as soon as the request is sent, without waiting for the service callback.
        mLogHelper.logFavoriteExpressionAdd(enterFrom, imageModel.isGif());
    }

    /**
     * Requests READ_EXTERNAL_STORAGE and starts the real download only when it is granted; a
     * denial does nothing.
     */
    private void downloadImage(final List<ImageUrlModel> urls, boolean isGif) {
        if (PatchProxy.proxy(new Object[]{urls, new Byte(isGif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14454).isSupported) {
            return;
        }
        PermissionsRequest.with(this).request(new IPermissionRequestListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionDenied(String... permission) {
            }

            @Override
            public void onPermissionsGrant(String... permission) {
                if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 14413).isSupported) {
                    return;
                }
                doDownloadImage(urls, isGif);
            }
        }, "android.permission.READ_EXTERNAL_STORAGE");
    }

    private void processRawImage(final File outputFile) {
        if (PatchProxy.proxy(new Object[]{outputFile}, this, changeQuickRedirect, false, 14473).isSupported) {
            return;
        }
        ImageFormat format = ImageFormatChecker.getImageFormat(outputFile.getAbsolutePath());
        if (format != null) {
            File saveFile = outputFile;
            String ext = "*";
            if (!ImageFormat.UNKNOWN.equals(format)) {
                saveFile = new File(outputFile.getAbsolutePath() + "." + format.getFileExtension());
                outputFile.renameTo(saveFile);
                ext = format.getFileExtension();
            }
            // 更新图像元数据
            final String mimeType = String.format("image/%s", ext);
            // Both a scanner connection request and a scan broadcast are issued for the same file.
            MediaScannerConnection.scanFile(this, new String[]{saveFile.getAbsolutePath()}, new String[]{mimeType}, null);
            broadcastMediaScan(this, FileUriHelper.Companion.toUri(this, saveFile));

            // Below Android Q the image is also inserted through MediaInsertHelper.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaInsertHelper.instance.insertImage(this, saveFile, mimeType);
            }
        }
    }

    /**
     * Saves the first URL's image into the download folder under DCIM. File URIs are copied on a
     * background task; remote URLs go through the downloader with the remaining URLs as backups
     * and a progress dialog.
     */
    private void doDownloadImage(final List<ImageUrlModel> urls, final boolean isGif) {
        if (PatchProxy.proxy(new Object[]{urls, new Byte(isGif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14458).isSupported) {
            return;
        }
        // The scene event starts before validation so that every early return below can end it
        // with an error.
        mUserPerceptibleLogHelper.startEvent();

        if (urls == null || urls.isEmpty()) {
            mUserPerceptibleLogHelper.endWithError(new InvalidParameterException("url is empty"));
            return;
        }
        String firstUrl = urls.get(0).getUrl();
        if (TextUtils.isEmpty(firstUrl)) {
            mUserPerceptibleLogHelper.endWithError(new InvalidParameterException("firstUrl is empty"));
            return;
        }
        final Uri firstUri = Uri.parse(firstUrl);
        if (firstUri == null) {
            mUserPerceptibleLogHelper.endWithError(new InvalidParameterException("firstUri is empty"));
            return;
        }
        // The destination is a relative DCIM path with the download dir appended, and a
        // millisecond timestamp serves as both the temp download name and the final copy name.
        final String desPath = Environment.DIRECTORY_DCIM + File.separator + AppConfig.getDownloadDir();
        final String filename = "" + System.currentTimeMillis();
        // Local files skip the network check and the progress dialog; the copy runs on a
        // background task and its result toast is posted to the main thread.
        if ("file".equals(firstUri.getScheme())) {
            final String finalDesPath = desPath;
            CancelableTaskManager.inst().commit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14416).isSupported) {
                        return;
                    }
                    final String string = getString(R.string.image_gallery_save_success, AppConfig.getDownloadDir());
                    if (MediaStoreUtils.copyImage(NewGalleryActivity.this, firstUri.getPath(), finalDesPath, filename)) {
                        mHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14414).isSupported) {
                                    return;
                                }
                                ToastManager.showSystemToast(NewGalleryActivity.this, string);
                                if (mUserPerceptibleLogHelper != null) {
                                    mUserPerceptibleLogHelper.endEvent();
                                }
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14415).isSupported) {
                                    return;
                                }
                                ToastManager.showSystemToast(NewGalleryActivity.this, R.string.image_gallery_save_failed);
                                if (mUserPerceptibleLogHelper != null) {
                                    mUserPerceptibleLogHelper.endEvent();
                                }
                            }
                        });
                    }
                }
            });
            return;
        }
        // Without a network the save fails at once with a toast and an error on the scene event.
        if (!BaseNetworkUtils.isNetworkAvailable(this)) {
            ToastManager.showSystemToast(this, R.string.image_gallery_save_failed);
            if (mUserPerceptibleLogHelper != null) {
                mUserPerceptibleLogHelper.endWithError(new IllegalStateException("network not available"));
            }
            return;
        }
        // Shared cancel flag, read by download and transcode progress callbacks and set by the
        // cancel button.
        final Capture<Boolean> cancelTaskRef = new Capture<>(false);
        // Downloader behaviour flags come from the downloader settings group and default to false;
        // they are passed straight into the download builder below.
        boolean needRetryDelay = SettingService.getInstance().getValue("bds_downloader_image_retry_delay_enable", false, "bds_downloader_setting");
        boolean needReuseDownloadRunnable = SettingService.getInstance().getValue("bds_downloader_image_reuse_download_runnable_enable", false, "bds_downloader_setting");
        boolean needDefaultHttpServiceBackUp = SettingService.getInstance().getValue("bds_downloader_image_default_http_service_enable", false, "bds_downloader_setting");
        boolean needNewSaveTempFileEnable = SettingService.getInstance().getValue("bds_downloader_image_new_save_temp_enable", false, "bds_downloader_setting");
        boolean addListenerToSameTask = SettingService.getInstance().getValue("bds_downloader_image_add_listener_to_same_task", false, "bds_downloader_setting");

        mTranscodeSwitchOn = SettingService.getInstance().getValue("bds_fresco_transcode_switch", false, SettingKeyValues.KEY_BDS_SETTINGS);
        transcodeSizeLimit = SettingService.getInstance().getValue("bds_fresco_transcode_limit_size", 307200, SettingKeyValues.KEY_BDS_SETTINGS);
        List<String> backUpUrls = null;
        // The first URL is the primary and the rest become backups: with 3 URLs, backUpUrls holds
        // those at indexes 1 and 2; with one URL it stays null.
        if (urls.size() > 1) {
            backUpUrls = new ArrayList<>(urls.size() - 1);
            for (int i = 1; i < urls.size(); i++) {
                backUpUrls.add(urls.get(i).getUrl());
            }
        }
        // A failure to show the dialog is only logged, and the download still goes ahead.
        final ShareDownloadView progressDialog = new ShareDownloadView(this);
        try {
            progressDialog.show();
        } catch (Exception e) {
            Logger.w(TAG, "failed to show save progress", e);
        }
        // Reset before every download so the cancel button acts on this attempt.
        mGifDownloadFinished = false;
        // Temp folder under the app cache dir where the downloader writes the file before it is
        // copied out.
        final File saveTempPath = new File(getCacheDir() + "/transcodePic");
        // When the local setting is on, the downloader's stored record for this URL and temp path
        // is cleared before the lookup below.
        if (SettingService.getInstance().getValue("__local__bds_gallery_disable_cache",false)) {
            int downLoadId = Downloader.getInstance(this).getDownloadId(urls.get(0).getUrl(), saveTempPath.getPath());
            Downloader.getInstance(this).clearDownloadData(downLoadId);
        }

        // If the downloader already holds a named file for this URL and path and a matching image
        // exists in the destination, success is shown without downloading again, and the dialog
        // that was just shown is dismissed.
        DownloadInfo downloadInfo = Downloader.getInstance(this).getDownloadInfo(urls.get(0).getUrl(), saveTempPath.getPath());
        if (downloadInfo != null && downloadInfo.getName() != null) {
            Uri saveUri = BdMediaFileSystem.getImageContentUri(this, downloadInfo.getName(), null, desPath);
            if (saveUri != null) {
                AppUtils.runOnUiThread(() -> {
                    if (PatchProxy.proxy(new Object[]{progressDialog}, this, changeQuickRedirect, false, 14477).isSupported) {
                        return;
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                    ToastManager.showSystemToast(NewGalleryActivity.this, getString(R.string.image_gallery_save_success, AppConfig.getDownloadDir()));
                });
                mUserPerceptibleLogHelper.endEvent();
                return;
            }
        }
        // Downloads the primary URL into the temp folder with 3 retries; the returned task id lets
        // the cancel button stop this download.
        final int downloadTaskId = Downloader.with(this)
                .url(urls.get(0).getUrl())
                .backUpUrls(backUpUrls)
                .name(filename)
                .savePath(saveTempPath.getPath())
                .retryCount(3)
                .needRetryDelay(needRetryDelay)
                .needReuseFirstConnection(needReuseDownloadRunnable)
                .needDefaultHttpServiceBackUp(needDefaultHttpServiceBackUp)
                .newSaveTempFileEnable(needNewSaveTempFileEnable)
                .addListenerToSameTask(addListenerToSameTask)
                .subThreadListener(new AbsDownloadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onProgress(final DownloadInfo downloadInfo) {
                        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 14420).isSupported) {
                            return;
                        }
                        // The cancel flag is checked before posting and again inside the runnable,
                        // because the user may cancel between the two.
                        if (cancelTaskRef.get()) {
                            return;
                        }
                        mHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14418).isSupported) {
                                    return;
                                }
                                if (cancelTaskRef.get()) {
                                    return;
                                }
                                // Download progress fills 0 to 80 of the bar: 512 of 1024 bytes
                                // gives 0.5 * 80 = 40.
                                progressDialog.setProgress(((float) downloadInfo.getCurBytes() / downloadInfo.getTotalBytes()) * 80);
                            }
                        });
                    }

                    @Override
                    public void onSuccessed(DownloadInfo downloadInfo) {
                        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 14421).isSupported) {
                            return;
                        }
                        // On success the scene event ends before the file is copied or transcoded.
                        final File desFile = new File(downloadInfo.getTargetFilePath());
                        mGifDownloadFinished = true;
                        if (mUserPerceptibleLogHelper != null) {
                            mUserPerceptibleLogHelper.endEvent();
                        }
                        // Only GIF downloads with the transcode switch on are considered, and only
                        // a WebP result that is a regular file smaller than the limit is
                        // transcoded: a 204800-byte WebP against 307200 goes through
                        // startTranscode, while a 400000-byte one is copied as is.
                        if (isGif && mTranscodeSwitchOn) {
                            // gif 下载得到 webp 且文件较小时，转码为 gif 再保存
                            ImageFormat format = ImageFormatChecker.getImageFormat(desFile.getAbsolutePath());
                            if (format != null && "webp".equalsIgnoreCase(format.getFileExtension())) {
                                if (desFile.exists() && desFile.isFile() && desFile.length() < transcodeSizeLimit) {
                                    startTranscode(progressDialog, desFile, desPath, cancelTaskRef);
                                    deleteFileAsync(saveTempPath);
                                    // This return skips the download-success log below for the
                                    // transcode path.
                                    return;
                                } else {
                                    AppLogDebugUtil.INSTANCE.log(TRANSCODE_PIC_TAG, "fileLength=" + desFile.length());
                                    copyFileToDesPath(desFile, desPath, filename, progressDialog, desFile);
                                }
                            } else {
                                copyFileToDesPath(desFile, desPath, filename, progressDialog, desFile);
                            }
                        } else {
                            copyFileToDesPath(desFile, desPath, filename, progressDialog, desFile);
                        }
                        mLogHelper.logDownloadSuccess(false);
                    }

                    // Ends the scene event with the downloader's exception and posts a toast
                    // chosen by error code.
                    @Override
                    public void onFailed(DownloadInfo downloadInfo, final BaseException baseException) {
                        if (PatchProxy.proxy(new Object[]{downloadInfo, baseException}, this, changeQuickRedirect, false, 14422).isSupported) {
                            return;
                        }
                        mGifDownloadFinished = true;
                        if (mUserPerceptibleLogHelper != null) {
                            mUserPerceptibleLogHelper.endWithError(baseException);
                        }
                        mHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14419).isSupported) {
                                    return;
                                }
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                }
                                // Code 1006, or code 1023 or 1018 whose message contains ENOSPC,
                                // shows the out-of-memory message; any other code shows the
                                // generic save failure.
                                if (baseException.getErrorCode() == 1006 || ((baseException.getErrorCode() == 1023 || baseException.getErrorCode() == 1018) && baseException.getMessage().contains("ENOSPC"))) {
                                    ToastManager.showSystemToast(NewGalleryActivity.this, R.string.download_fail_out_of_memory);
                                } else {
                                    ToastManager.showSystemToast(NewGalleryActivity.this, R.string.image_gallery_save_failed);
                                }
                            }
                        });
                    }

                    // A downloader-side cancel ends the scene event as an error.
                    @Override
                    public void onCanceled(DownloadInfo downloadInfo) {
                        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 14423).isSupported) {
                            return;
                        }
                        super.onCanceled(downloadInfo);
                        if (mUserPerceptibleLogHelper != null) {
                            mUserPerceptibleLogHelper.endWithError(new IllegalArgumentException("Cancel the download"));
                        }
                    }
                }).monitorDepend(new IDownloadMonitorDepend() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void monitorLogSend(JSONObject logJson) {
                        if (PatchProxy.proxy(new Object[]{logJson}, this, changeQuickRedirect, false, 14417).isSupported) {
                            return;
                        }
                        AppLogUtils.sendEvent("download_image", logJson);
                    }

                    @Override
                    public String getEventPage() {
                        return "image_gallery";
                    }
                })
                .download();
        // Cancel stops the work that is still running: before the download finishes it cancels the
        // download task, after that it deletes the temp folder. In both cases it logs the cancel,
        // sets the shared flag and closes the dialog.
        progressDialog.setOnCancelClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14424).isSupported) {
                    return;
                }
                if (mGifDownloadFinished) {
                    GalleryImageSaver.INSTANCE.isAvailable();
                    deleteFileAsync(saveTempPath);
                } else {
                    Downloader.getInstance(NewGalleryActivity.this).cancel(downloadTaskId);
                }
                mLogHelper.logDownloadCancel(false);
                // Setting the flag stops any progress runnables that are already queued from
                // redrawing the closed dialog.
                cancelTaskRef.set(true);
                progressDialog.stopLoading();
                progressDialog.close();
            }
        });
    }

    /**
     * Uptime in milliseconds at the last onStart, used for the page duration log.
     */
    private long durationStartStamp = 0;

    /**
     * Returns true when the file exists as given or with any of the listed suffixes appended to
     * its full path, and false for null or when none is found.
     */
    private boolean fileExistsWithoutSuffix(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 14463);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        String[] suffixes = new String[]{".jpeg", ".png", ".gif", ".webp", "heic", ".jpg"};
        for (String sufix : suffixes) {
            if (new File(file.getAbsolutePath() + sufix).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies a source image into the destination folder on a background task, posts the dialog
     * dismissal and a success or failure toast to the main thread, and then deletes the temp file
     * if one was given, whether or not the copy worked.
     */
    private void copyFileToDesPath(File source, final String desPath, final String filename, final ShareDownloadView progressDialog, final File tempFile) {
        if (PatchProxy.proxy(new Object[]{source, desPath, filename, progressDialog, tempFile}, this, changeQuickRedirect, false, 14468).isSupported) {
            return;
        }
        final File sourceFile = source;
        CancelableTaskManager.inst().commit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14427).isSupported) {
                    return;
                }
                if (MediaStoreUtils.copyImage(NewGalleryActivity.this, sourceFile.getPath(), desPath, filename)) {
                    mHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14425).isSupported) {
                                return;
                            }
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                            }
                            String string = getString(R.string.image_gallery_save_success, AppConfig.getDownloadDir());
                            ToastManager.showSystemToast(NewGalleryActivity.this, string);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14426).isSupported) {
                                return;
                            }
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                            }
                            ToastManager.showSystemToast(NewGalleryActivity.this, R.string.image_gallery_save_failed);
                        }
                    });
                }
                if (tempFile != null) {
                    deleteFileAsync(tempFile);
                }
            }
        });
    }

    /**
     * Passes the downloaded WebP to GalleryImageSaver with a target path built from the
     * destination folder and a fresh timestamp name. Its callbacks finish the save, fall back to a
     * plain copy, or draw the progress on the top 20 of the bar.
     */
    private void startTranscode(final ShareDownloadView progressDialog, final File workFile, final String desPath, final Capture<Boolean> cancelTaskRef) {
        if (PatchProxy.proxy(new Object[]{progressDialog, workFile, desPath, cancelTaskRef}, this, changeQuickRedirect, false, 14460).isSupported) {
            return;
        }
        final String filename = "" + System.currentTimeMillis();
        MediaSaveHost.MediaSaver renderSource = new MediaSaveHost.MediaSaver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Fixes the file extension and notifies the media store first, then posts the success
            // toast and deletes the working file.
            @Override
            public void onSaveSuccess(File outputFile) {
                if (PatchProxy.proxy(new Object[]{outputFile}, this, changeQuickRedirect, false, 14432).isSupported) {
                    return;
                }
                processRawImage(outputFile);
                mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14428).isSupported) {
                            return;
                        }
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        String string = getString(R.string.image_gallery_save_success, AppConfig.getDownloadDir());
                        ToastManager.showSystemToast(NewGalleryActivity.this, string);
                    }
                });
                deleteFileAsync(workFile);
                AppLogDebugUtil.INSTANCE.log(TRANSCODE_PIC_TAG, "result=true");
            }

            // On failure the working file is copied unchanged under the same timestamp name; a
            // null temp file means the copy step does not delete it.
            @Override
            public void onSaveFailed(int failCode, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{failCode, throwable}, this, changeQuickRedirect, false, 14431).isSupported) {
                    return;
                }
                copyFileToDesPath(workFile, desPath, filename, progressDialog, null);
                AppLogDebugUtil.INSTANCE.log(TRANSCODE_PIC_TAG, "result=false");
            }

            @Override
            public void onSaveProgress(final float progress) {
                if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 14430).isSupported) {
                    return;
                }
                // Same double check as the download progress: once before posting and once on the
                // main thread.
                if (cancelTaskRef.get()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14429).isSupported) {
                            return;
                        }
                        if (cancelTaskRef.get()) {
                            return;
                        }
                        try {
                            progressDialog.setProgress(progress * TRANSCODE_PICTURE_PERCENTE + 80);
                        } catch (Exception e) {
                            Logger.w(TAG, "failed to set progress", e);
                        }
                    }
                });
            }
        };
        String locationFilePath = MediaStoreUtils.getImagePath(this, desPath, filename);
        GalleryImageSaver.INSTANCE.saveImage(this, Uri.fromFile(workFile), new File(locationFilePath), new SaveParam.Builder().setOption(renderSource).build());
    }

    /**
     * Deletes a file on a background task. Existence is checked before committing and again in the
     * task, since the file may be gone by the time the task runs.
     */
    private void deleteFileAsync(final File fileToDelete) {
        if (PatchProxy.proxy(new Object[]{fileToDelete}, this, changeQuickRedirect, false, 14457).isSupported) {
            return;
        }
        if (fileToDelete == null || !fileToDelete.exists()) {
            return;
        }
        CancelableTaskManager.inst().commit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14433).isSupported) {
                    return;
                }
                if (fileToDelete != null && fileToDelete.exists()) {
                    fileToDelete.delete();
                }
            }
        });
    }

    /**
     * Broadcasts a media-scan intent for the given URI, adding the read-URI grant flag on Android
     * N and later.
     */
    public static void broadcastMediaScan(Context context, Uri fileUri) {
        if (PatchProxy.proxy(new Object[]{context, fileUri}, null, changeQuickRedirect, true, 14483).isSupported) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mediaScanIntent.setData(fileUri);
        context.sendBroadcast(mediaScanIntent);
    }

    @Override
    public int getActivityAnimType() {
        return 3;
    }

    /**
     * Hands stop handling to GalleryHelper.dispatchStop with this activity instead of calling
     * super.onStop here.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14450).isSupported) {
            return;
        }
        GalleryHelper.dispatchStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14480).isSupported) {
            return;
        }
        // Trace start and end calls wrap the superclass focus handling, as in onCreate and
        // onResume.
        ActivityAgent.onTrace("com.evsaria.android.m_gallery.NewGalleryActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
