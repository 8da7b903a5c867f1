/*
 * Static helpers for the media chooser: integer predicates and mappers translate chooser type
 * codes into MediaManager media types and back, and the scan helpers register a written file with
 * the system media scanner, then hand a MediaModel for it to a Handler. The scan path runs
 * scanMediaFile, then onScanCompleted, then sendMediaModel, which looks the path up in the image
 * or video index through BdMediaFileSystem and builds a fallback model when the file is not
 * indexed. Methods that begin with a PatchProxy check return the proxy result, or stop early, when
 * changeQuickRedirect handles the call.
 */
package com.evsaria.android.m_chooser;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import bytedance.io.BdMediaFileSystem;
import bytedance.io.BdMediaItem;

import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.mediamanager.MediaManager;
import com.ss.android.socialbase.mediamanager.MediaModel;

import java.io.File;
import java.util.List;

public class MediaChooserUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True for codes 2, 3, 4, 5, 6 and 9; 1, 7, 8 and any other value give false.
     */
    public static boolean isPhotoOrVideoFlag(int chooseType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { chooseType }, null,changeQuickRedirect, true, 13534);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return isImageTypeFlag(chooseType) || isType6(chooseType) || isVideoTypeFlag(chooseType);
    }

    public static int toMediaType(int chooseType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { chooseType }, null,changeQuickRedirect, true, 13529);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Order matters because the codes overlap: 9 is also an image flag and a premiere flag,
        // but isType9 is tested first, so 9 maps to 7. Trace: 1 or 9 give 7, 2 or 4 give 3, 6
        // gives 1, 3 or 5 give 2, 7 or 8 give 4, and anything else falls back to 2.
        boolean type1 = isType1(chooseType);
        boolean type9 = isType9(chooseType);

        if(type1 | type9) {
            return 7;
        } else if(isImageTypeFlag(chooseType)) {
            return 3;
        } else if(isType6(chooseType)) {
            return 1;
        } else if(isVideoTypeFlag(chooseType)) {
            return 2;
        } else if(isPremiereTypeFlag(chooseType)) {
            return 4;
        } else {
            return 2;
        }
    }


    public static void scanMediaFile(Context context, final String editFilePath, final String filePath, final String fileName, final Handler handler, final int what, int type, boolean needRotate) {
        if (PatchProxy.proxy(new Object[]{context, editFilePath, filePath, fileName, handler, new Integer(what), new Integer(type), new Byte(needRotate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 13532).isSupported) {
            return;
        }
        // With a null context or an empty path nothing is scanned and the handler never gets a
        // message. MediaManager.instance() is used without a null check, so the manager must
        // already be initialised.
        if (context != null && !StringUtils.isEmpty(filePath)) {
            final boolean isVideo = 1 == type;
            MediaManager.instance().unRegisterContentObserver();
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{filePath}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMediaScannerConnected() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13525).isSupported) {
                        return;
                    }
                    Logger.d("mediachooser", Thread.currentThread().getName());
                }

                @Override
                public void onScanCompleted(String s, Uri uri) {
                    if (PatchProxy.proxy(new Object[]{s, uri}, this, changeQuickRedirect, false, 13524).isSupported) {
                        return;
                    }
                    // Only images are rotated, and only when needRotate is set; the rotation acts
                    // on filePath before sendMediaModel reads the index.
                    if (needRotate && !isVideo) {
                        BitmapUtils.rotateImage(filePath);
                    }

                    MediaChooserUtils.sendMediaModel(context, editFilePath, filePath, handler, what, type);
                }
            });
        }
    }

    private static void sendMediaModel(Context context, String editFilePath, String filePath, Handler handler, int what, int type) {
        if (PatchProxy.proxy(new Object[]{context, editFilePath, filePath, handler, new Integer(what), new Integer(type)}, null, changeQuickRedirect, true, 13530).isSupported) {
            return;
        }
        // Type 1 is looked up in the video index and any other type in the image index.
        MediaModel mediaModel = null;
        if (1 == type) {
            mediaModel = queryVideoModel(context.getApplicationContext(), filePath);
        } else {
            mediaModel = queryImageModel(context.getApplicationContext(), filePath);
        }

        // editFilePath is attached only to a model found in the index; the fallback built below
        // never carries it.
        if (!TextUtils.isEmpty(editFilePath) && null != mediaModel) {
            mediaModel.setEditFilePath(editFilePath);
        } else if (null == mediaModel) {
            // Fallback for an unindexed file: id -1, size from File.length (0 when the file is
            // absent), the path reused as the thumbnail, and the current time in milliseconds as
            // the date.
            File file = new File(filePath);
            mediaModel = new MediaModel(-1L);
            mediaModel.setFileSize(file.length());
            mediaModel.setFilePath(filePath);
            mediaModel.setThumbnail(filePath);
            mediaModel.setType(type);
            mediaModel.setDate(System.currentTimeMillis());
        }

        // A null handler drops the built model silently.
        if (null != handler) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.obj = mediaModel;
            handler.sendMessage(msg);
        }
    }
    public static MediaModel queryImageModel(Context context, String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context, filePath }, null, changeQuickRedirect, true, 13528);
        if (proxyResult.isSupported) {
            return (MediaModel) proxyResult.result;
        }
        MediaModel mediaModel = null;
        // Selects rows whose MediaStore DATA column equals filePath and keeps only the first; the
        // method returns null when there is no row or the first entry is null.
        List<BdMediaItem> list = BdMediaFileSystem.getImages(context,MediaStore.MediaColumns.DATA+"= ?", new String[] { filePath }, null,0, 0);
        if (list.size() > 0) {
            BdMediaItem queryResult = list.get(0);
            if (queryResult != null) {
                long id = queryResult.getId();
                long date = queryResult.getDateAdded();
                String mimeType = queryResult.getMimeType();
                long size = queryResult.getFileSize();

                mediaModel = new MediaModel(id);
                // A MIME type containing gif marks the model as type 2; any other image gets type
                // 0.
                if(!TextUtils.isEmpty(mimeType) && mimeType.contains("gif")){
                    mediaModel.setType(2);
                }else {
                    mediaModel.setType(0);
                }
                if(queryResult.getUri() != null) {
                    mediaModel.setUri(queryResult.getUri().toString());
                }
                mediaModel.setFilePath(filePath);
                mediaModel.setDate(date);
                mediaModel.setFileSize(size);
                mediaModel.setMimeType(mimeType);
                mediaModel.setWidth(queryResult.getWidth());
                mediaModel.setHeight(queryResult.getHeight());
            }
        }
        return mediaModel;
    }

    public static MediaModel queryVideoModel(Context context, String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context, filePath }, null, changeQuickRedirect, true, 13531);
        if (proxyResult.isSupported) {
            return (MediaModel) proxyResult.result;
        }
        MediaModel mediaModel = null;
        List<BdMediaItem> list = BdMediaFileSystem.getVideos(context,MediaStore.MediaColumns.DATA+"= ?", new String[] { filePath }, null,0, 0);
        if (list.size() > 0) {
            BdMediaItem queryResult = list.get(0);
            if (queryResult != null) {
                long id = queryResult.getId();
                long date = queryResult.getDateAdded();
                String mimeType = queryResult.getMimeType();
                long size = queryResult.getFileSize();
                long duration = queryResult.getDuration();

                mediaModel = new MediaModel(id);
                // Video models are always type 1 and carry a duration, but unlike queryImageModel
                // their width and height are not filled in.
                mediaModel.setType(1);
                if(queryResult.getUri() != null) {
                    mediaModel.setUri(queryResult.getUri().toString());
                }
                mediaModel.setFilePath(filePath);
                mediaModel.setDate(date);
                mediaModel.setFileSize(size);
                mediaModel.setMimeType(mimeType);
                mediaModel.setDuration(duration);
            }
        }
        return mediaModel;
    }

    public static boolean isType6(int chooseType) {
        return chooseType == 6;
    }

    public static boolean isVideoTypeFlag(int chooseType) {
        return chooseType == 3 || chooseType == 5;
    }

    /**
     * 9 satisfies isImageTypeFlag, isPremiereTypeFlag and isType9 at once, so the order in which a
     * caller tests them decides how 9 is treated.
     */
    public static boolean isImageTypeFlag(int chooseType) {
        return chooseType == 2 || chooseType == 4 || chooseType == 9;
    }

    public static boolean isPremiereTypeFlag(int chooseType) {
        return chooseType == 7 || chooseType == 8 || chooseType == 9;
    }

    public static boolean isType1(int chooseType) {
        return chooseType == 1;
    }

    public static boolean isType9(int chooseType) {
        return chooseType == 9;
    }

    // Maps a media type bit mask to a chooser type.
    public static int toChooserFlag(int type) {
        // Bit 4 is checked first, and within each branch bit 2 outranks bit 1, which outranks bit
        // 8. For example 6 (4|2) gives 4, 5 (4|1) gives 5, 12 (4|8) gives 8, 3 (2|1) gives 6 and 9
        // (8|1) gives 2, while 13 (4|8|1), 4 alone and 0 all fall through to 1.
        if((type & 4) == 4) {
            if((type & 2) == 2) {
                return 4;
            } else if((type & 1) == 1) {
                if((type & 8) != 8) {
                    return 5;
                }
            } else if((type & 8) == 8) {
                return 8;
            }
        } else {
            if((type & 2) == 2) {
                return 6;
            } else if((type & 1) == 1) {
                return 2;
            } else if((type & 8) == 8) {
                return 7;
            }
        }
        return 1;
    }
}
