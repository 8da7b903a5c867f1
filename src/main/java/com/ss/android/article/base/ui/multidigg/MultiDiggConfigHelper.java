/*
 * Loads the multi-digg images from a downloaded resource directory and forwards settings and sound
 * calls to a host-registered IMultiDiggConfig. init must run first: it fixes the density suffix
 * for file names and creates the per-group maps that the lazy scan in loadResources fills. The
 * scan treats each subdirectory of the resource path as a group holding number, text and splash
 * folders. Three getters then choose images for a digg count and fall back to the group named
 * "default" when the requested group is absent. Decoded drawables are cached per group in
 * weak-keyed maps and decoded again when missing or recycled.
 */
package com.ss.android.article.base.ui.multidigg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.collection.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public class MultiDiggConfigHelper {
    private static final int NUMBER_SIZE = 10;
    private static final String NUMBER_DIR = "number";
    private static final String TEXT_DIR = "text";
    private static final String SPLASH_DIR = "splash";
    private static final String TAG = "MultiDiggConfigHelper";
    private Context mContext;

    /**
     * Maps group to digit 0-9 to file path. A group's map is left empty unless all ten digit
     * images exist.
     */
    private ArrayMap<String, ArrayMap<Integer,String>> mNumberMapExternal;
    /**
     * Maps group to text level to file path. It is emptied when a group has fewer than three
     * usable images.
     */
    private ArrayMap<String, ArrayMap<Integer,String>> mTextIconMapExternal;
    /**
     * Maps group to the paths of its non-empty splash PNGs for the current density.
     */
    private ArrayMap<String, List<String>> mSplashExternalList;
    /**
     * Maps group to the levels parsed from text file names, sorted ascending.
     */
    private ArrayMap<String, List<Integer>> mTextIconLevel;
    /**
     * Maps group to file path to decoded drawable. Number, description and splash lookups all
     * share this cache.
     */
    private ArrayMap<String, WeakHashMap<String,Drawable>> mSplashExternalCache;

    private IMultiDiggConfig mConfig;

    /**
     * Set once a scan has processed a group, so later getter calls skip the file-system walk.
     */
    private volatile boolean mIsLoadResource = false;
    private List<String> mResourceGroups;

    private int mDensityDpi = 0;
    /**
     * Suffix matched in file names. It stays "3x" until init picks a value from the screen
     * density.
     */
    private String mPicDensity = "3x";

    private static MultiDiggConfigHelper sInstance;
    public static MultiDiggConfigHelper getInstance() {
        if(sInstance == null){
            synchronized (MultiDiggConfigHelper.class){
                if(sInstance == null){
                    sInstance = new MultiDiggConfigHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Makes repeated init calls no-ops, so the maps and the density are set only once.
     */
    private volatile boolean inited = false;
    /**
     * 必须调用,初始化资源容器
     */
    public synchronized void init(Context context){
        if(inited){
            return;
        }
        // Keeps the application context rather than the caller's, so this singleton never holds on
        // to an Activity.
        mContext = context.getApplicationContext();
        mDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // For example, 480 dpi selects "3x" and 320 dpi selects "2x"; exactly 360 selects "2x".
        if(mDensityDpi > 360) {
            mPicDensity = "3x";
        } else{
            mPicDensity = "2x";
        }

        mResourceGroups = new ArrayList<>();
        mSplashExternalCache = new ArrayMap<>();
        mTextIconMapExternal = new ArrayMap<>();
        mNumberMapExternal = new ArrayMap<>();
        mSplashExternalList = new ArrayMap<>();
        mTextIconLevel = new ArrayMap<>();
        inited = true;
    }

    /**
     * 加载外部资源
     */
    private void loadResources(){
        // An empty path, a missing root or a root with no entries returns without setting the
        // flag, so the scan is retried on each later getter call.
        if(mIsLoadResource){
            return ;
        }
        String path = getResourcesPath();
        if(TextUtils.isEmpty(path)){
            return ;
        }
        File rootDir = new File(path);
        if(!rootDir.exists() || !rootDir.isDirectory()){
            return ;
        }
        File[] groups = rootDir.listFiles();
        if(groups == null || groups.length <= 0){
            return ;
        }
        for(File group: groups){
            if(!group.isDirectory()){
                continue;
            }
            String groupName = group.getName();
            // Every subdirectory is recorded as a group, even when it holds no usable images, so
            // lookups for it do not fall back to "default".
            mResourceGroups.add(groupName);
            ArrayMap<Integer,String> numberMap = new ArrayMap<>();
            File numberDirFile = new File(group,NUMBER_DIR);
            if(numberDirFile.isDirectory()){
                for(int i=0; i<NUMBER_SIZE; i++){
                    File f = new File(numberDirFile,i+"@"+mPicDensity+".png");
                    if(f.exists() && f.length() > 0){
                        numberMap.put(i,f.getAbsolutePath());
                    }
                }
                // All ten digits or none: a partial set is cleared, so getNumberDrawableExternal
                // returns null for the group.
                if(numberMap.size() < NUMBER_SIZE){
                    numberMap.clear();
                }
            }
            mNumberMapExternal.put(groupName,numberMap);

            ArrayMap<Integer,String> iconMap = new ArrayMap<>(3);
            List<Integer> iconLevels = new ArrayList<>();
            File textDirFile = new File(group,TEXT_DIR);
            if(textDirFile.isDirectory()) {
                File[] textFiles = textDirFile.listFiles();
                if (textFiles != null && textFiles.length > 0) {
                    for (File txtF : textFiles) {
                        if (txtF.isDirectory()) {
                            continue;
                        }
                        String fileName = txtF.getName();
                        // The density only needs to appear somewhere in the name, not strictly
                        // after the "@".
                        if (fileName.contains(mPicDensity)) {
                            try {
                                String suffix = fileName.substring(0, fileName.indexOf("@"));
                                int level = Integer.valueOf(suffix);
                                // The level is recorded before the size check, so an empty file
                                // still adds a level that has no path in iconMap.
                                iconLevels.add(level);
                                if (txtF.exists() && txtF.length() > 0) {
                                    iconMap.put(level, txtF.getAbsolutePath());
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    Collections.sort(iconLevels);
                }
                // With fewer than three paths the map is cleared, but the levels are kept.
                // Description lookups then find no path and return null.
                if (iconMap.size() < 3){
                    iconMap.clear();
                }
            }
            mTextIconLevel.put(groupName,iconLevels);
            mTextIconMapExternal.put(groupName,iconMap);

            List<String> pathList = new ArrayList<>();
            File splashDir = new File(group,SPLASH_DIR);
            if(splashDir.isDirectory()){
                File[] splashFiles = splashDir.listFiles();
                for(int i=0;i<splashFiles.length;i++){
                    File f = splashFiles[i];
                    // A splash file is used only when it is non-empty and its name contains both
                    // the density suffix and ".png".
                    if(f.length() <= 0){
                        continue;
                    }
                    if(!f.getName().contains(mPicDensity)){
                        continue;
                    }
                    if(!f.getName().contains(".png")){
                        continue;
                    }
                    pathList.add(f.getAbsolutePath());
                }
            }
            mSplashExternalList.put(groupName,pathList);
            // Set inside the loop, so it becomes true only after a directory group is processed.
            // If the root holds only plain files, scanning repeats on later calls.
            mIsLoadResource = true;
        }
    }

    /**
     * 获取外部资源数字点赞图片
     */
    List<Drawable> getNumberDrawableExternal(String group, int digg) {
        // Returns one drawable per decimal digit of digg, most significant first. It returns null
        // for an empty group name or a group without the full digit set.
        if(TextUtils.isEmpty(group)){
            return null;
        }
        loadResources();
        // Unknown groups fall back to "default". If that group also does not exist, the map lookup
        // yields null and the method returns null.
        if(!mResourceGroups.contains(group)){
            group = "default";
        }
        ArrayMap<Integer,String> map = mNumberMapExternal.get(group);
        if(map == null || map.size() != NUMBER_SIZE){
            return null;
        }
        WeakHashMap<String,Drawable> pathMap = mSplashExternalCache.get(group);
        if(pathMap == null){
            pathMap = new WeakHashMap<>();
            mSplashExternalCache.put(group,pathMap);
        }
        List<Drawable> result = new ArrayList<>();
        // Peels off digits from the lowest one up. A digg of zero or less yields an empty list,
        // not null.
        while (digg > 0) {
            int d = digg % 10;
            String path = map.get(d);
            // Only Resources.NotFoundException is caught here; other exceptions from decoding
            // propagate to the caller.
            try {
                boolean needreload=false;
                Drawable drawable = pathMap.get(path);
                // A drawable is decoded again when the cache has lost it or when its bitmap is
                // null or recycled.
                if(drawable == null){
                    needreload =true;
                }
                else if(drawable instanceof BitmapDrawable &&(((BitmapDrawable) drawable).getBitmap()==null || ((BitmapDrawable) drawable).getBitmap().isRecycled())){
                    needreload = true;
                }

                if(needreload){
                    drawable = getResizeDrawableNew(path);
                    pathMap.put(path,drawable);
                }
                // Inserting at the front reverses the order digits were peeled in. For example,
                // 205 yields 5, 0, 2, and the list ends up as 2, 0, 5.
                result.add(0, drawable);
            }catch (Resources.NotFoundException e){
                //ignore
            }
            digg /= 10;
        }
        return result;
    }

    /**
     * 获取外部资源描述图片
     */
    Drawable getDescriptionExternal(String group, int digg){
        if(TextUtils.isEmpty(group)){
            return null;
        }
        loadResources();
        if(!mResourceGroups.contains(group)){
            group = "default";
        }
        ArrayMap<Integer,String> map = mTextIconMapExternal.get(group);
        List<Integer> list = mTextIconLevel.get(group);
        if(map == null || list == null || list.size() == 0){
            return null;
        }
        // Chooses the greatest level not above digg, or the lowest level if digg is below all
        // levels. With levels 1, 10, 50: 25 gives 10, 60 gives 50, and 0 gives 1.
        int index = list.get(list.size()-1);
        for(int i=0;i<list.size();i++){
            if(digg < list.get(i)){
                index = list.get((i-1)<0?0:(i-1));
                break;
            }
        }
        WeakHashMap<String,Drawable> pathMap = mSplashExternalCache.get(group);
        if(pathMap == null){
            pathMap = new WeakHashMap<>();
            mSplashExternalCache.put(group,pathMap);
        }
        // The path is null when the map was cleared for having fewer than three images, or when
        // the chosen level's file was empty.
        String path = map.get(index);
        if(path == null){
            return null;
        }
        Drawable result = null;
        try {
            boolean needreload=false;
            Drawable drawable = pathMap.get(path);
            if(drawable == null){
                needreload =true;
            }
            else if(drawable instanceof BitmapDrawable &&(((BitmapDrawable) drawable).getBitmap()==null || ((BitmapDrawable) drawable).getBitmap().isRecycled())){
                needreload = true;
            }

            if(needreload){
                drawable = getResizeDrawableNew(path);
                pathMap.put(path,drawable);
            }
            result = drawable;
        }catch (Exception e){
            //ignore
        }
        return result;
    }

    /**
     * 获取外部资源闪点图片
     */
    List<Drawable> getSplashListExternal(String group, int digg){
        // Returns randomly chosen splash drawables. It returns null for an empty group name or a
        // group with no splash files.
        if(TextUtils.isEmpty(group)){
            return null;
        }
        loadResources();
        if(!mResourceGroups.contains(group)){
            group = "default";
        }
        List<String> pathList = mSplashExternalList.get(group);
        if(CollectionUtils.isEmpty(pathList)){
            return  null;
        }
        WeakHashMap<String,Drawable> pathMap = mSplashExternalCache.get(group);
        if(pathMap == null){
            pathMap = new WeakHashMap<>();
            mSplashExternalCache.put(group,pathMap);
        }

        List<Drawable> result = new ArrayList<>();
        Random random = new Random();
        // A positive multiple of ten gets 10 splashes and any other count gets 5; for example, 30
        // gives 10, while 31 and 0 give 5.
        int maxSplash = digg > 0 && digg%10 == 0? 10 : 5 ;
        int maxSize = pathList.size();
        if(maxSize > 0){
            for(int i=0 ; i< maxSplash; i++){
                // Picks with replacement, so the same image can appear several times. The list is
                // shorter than maxSplash only when a decode throws.
                int index = random.nextInt(maxSize);
                try {
                    String path = pathList.get(index);
                    boolean needreload=false;
                    Drawable drawable = pathMap.get(path);
                    if(drawable == null){
                        needreload =true;
                    }
                    else if(drawable instanceof BitmapDrawable &&(((BitmapDrawable) drawable).getBitmap()==null || ((BitmapDrawable) drawable).getBitmap().isRecycled())){
                        needreload = true;
                    }

                    if(needreload){
                        drawable = getResizeDrawableNew(path);
                        pathMap.put(path,drawable);
                    }
                    result.add(drawable);
                }catch (Exception e){
                    //ignore
                }
            }
        }

        return result;
    }


    /**
     * Decodes the file at the capture-time density, capped at DENSITY_XXHIGH when the current
     * display density exceeds it. Equal in, screen and target densities stop BitmapFactory from
     * scaling the image. A failed decode yields a drawable with a null bitmap, which the getters'
     * reload check decodes again on the next lookup.
     */
    private Drawable getResizeDrawableNew(String path){
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        int density = mDensityDpi;
        if(displayMetrics.densityDpi > DisplayMetrics.DENSITY_XXHIGH){
            density = DisplayMetrics.DENSITY_XXHIGH;
        }
        opt.inDensity = density;
        opt.inScreenDensity = density;
        opt.inTargetDensity = density;
        Bitmap bitmap = BitmapFactory.decodeFile(path,opt);
        // mutate gives the drawable its own state, so changes such as alpha on one cached instance
        // do not affect others built from the same state.
        return new BitmapDrawable(mContext.getResources(), bitmap).mutate();
    }

    /**
     * 宿主注册连点组件配置接口
     */
    public void setMultiDiggConfig(@NonNull IMultiDiggConfig config) {
        // A null config is ignored, so an earlier registration stays in effect.
        if (config != null) {
            mConfig = config;
        }
    }

    /**
     * 是否开启连点反馈
     */
    public boolean isMultiDiggEnable() {
        // Without a registered config the feature counts as enabled while haptics stay off.
        return mConfig != null ? mConfig.isMultiDiggEnable() : true;
    }

    /**
     * 是否开启震动反馈
     */
    public boolean isMultiDiggHaptic() {
        return mConfig != null ? mConfig.isMultiDiggHaptic() : false;
    }

    /**
     * Does nothing when no config is registered; the lists and maps go only to the host.
     */
    public void initDefaultResources(@NonNull List<Integer> defaultNumberMap, @NonNull Map<Integer, Integer> defaultSoundMap, @NonNull Map<Integer, Integer> defaultHapticMap, @NonNull List<Integer> defaultIconMap){
        if (mConfig != null) {
            mConfig.initDefaultResources(defaultNumberMap, defaultSoundMap, defaultHapticMap, defaultIconMap);
        }
    }

    public String getResourcesPath() {
        // An empty path makes loadResources return early, so every external-image getter returns
        // null or an empty list.
        return mConfig != null ? mConfig.getResourcesPath() : "";
    }

    public void playSound(int gestureType){
        if(mConfig != null){
            mConfig.playSound(gestureType);
        }
    }

    public boolean isSoundConstantOn(){
        return mConfig != null ? mConfig.isSoundConstantOn() : false;
    }

    public void stopSoundConstant(){
        if(mConfig != null){
            mConfig.stopSoundConstant();
        }
    }

    public long getChangeInterval(){
        return mConfig != null ? mConfig.getChangeInterval() : IMultiDiggConfig.DEFAULT_CHANGE_INTERVAL;
    }
}
