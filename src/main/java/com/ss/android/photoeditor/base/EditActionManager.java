/*
 * Keeps the photo editor's ordered list of edit actions and rebuilds the edited picture from them.
 * Each added action goes into the full list and into either the immutable or the variable list. An
 * immutable action that brings its list to a multiple of four gets a snapshot built later on the
 * main looper, and cacheVariableAction snapshots every fourth variable action on demand.
 * getEditResult starts from the last immutable snapshot, replays the later immutable actions,
 * overlays the last variable snapshot, replays the rest, then lets every action fill in location
 * info. All this state lives in the singleton and is used without locks beyond instance creation.
 */
package com.ss.android.photoeditor.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ss.android.photoeditor.util.PhotoEditorUtil;
import com.evsaria.android.business_utils.applog.AppLogDebugUtil;
import com.evsaria.android.photoeditor.R;
import com.evsaria.android.utils.ActivityStackManager;
import com.evsaria.android.utils.ContextSupplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作管理
 * 单例
 */
public class EditActionManager {

    /**
     * Snapshot spacing: the immutable list is cached when its size is a multiple of this, and the
     * variable list at indices 3, 7, 11 and so on.
     */
    private static final int CACHE_THREAD = 4;
    /**
     * How many immutable actions above the undo floor may pile up before the oldest snapshot is
     * dropped and the floor is raised.
     */
    private static final int MAX_IMM_CAHCE_COUNT = 80;
    private static volatile EditActionManager sInstance;

    /**
     * Every action in the order added; the two lists below split the same actions by isImmutable
     * and keep that order.
     */
    private List<EditAction> mActionList;

    private List<EditAction> mImmutableActionList;
    private List<EditAction> mVariableActionList;
    private Bitmap mOriginBmp;
    /**
     * Immutable actions below this index can no longer be undone, and the listener's count is
     * reduced by it.
     */
    private int undoIndexMinLimit = 0;

    /**
     * True only while cacheVariableAction runs, so that apply draws actions even when isAvailable
     * returns false.
     */
    private static boolean sIsForceApplyAllAction;//强制应用所有action

    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private IOnEditActionCountChangeListener actionCountChangeListener;

    private EditActionManager() {
        undoIndexMinLimit = 0;
        mActionList = new ArrayList<>();
        mImmutableActionList = new ArrayList<>();
        mVariableActionList = new ArrayList<>();
    }

    /**
     * Double-checked locking on the volatile field; after destroy clears it, the next call builds
     * a fresh, empty manager.
     */
    public static EditActionManager inst() {
        if (sInstance == null) {
            synchronized (EditActionManager.class) {
                if (sInstance == null) {
                    sInstance = new EditActionManager();
                }
            }
        }
        return sInstance;
    }

    public void setOriginBitmap(Bitmap bitmap) {
        mOriginBmp = bitmap;
    }

    public void destroy() {
        mOriginBmp = null;
        mActionList.clear();
        mImmutableActionList.clear();
        mVariableActionList.clear();
        // Queued snapshot builds are removed before the handler is dropped, so they never run
        // against the cleared lists.
        mUIHandler.removeCallbacksAndMessages(null);
        mUIHandler = null;
        undoIndexMinLimit = 0;
        actionCountChangeListener = null;
        sInstance = null;
    }

    /**
     * 获取操作结果
     */
    public EditResult getEditResult() {

        // Gets a fresh result (an empty one or a copy of a snapshot), which
        // applyVariableEditResult may then draw into directly.
        EditResult originEditResult = getImmutableEditResult();
        EditResult result = applyVariableEditResult(originEditResult);

        // Pixels are done at this point; each action now updates the show rect, total rect, angle
        // and size flag in turn.
        for (EditAction action : mActionList) {
            result = result.fillLocationInfo(action);
        }

        return result;
    }

    public List<EditAction> getActionList() {
        return mActionList;
    }

    /**
     * Scans from the newest action to the oldest and wakes only the first that supports awakening
     * and contains the pin.
     */
    private boolean awakenOtherEditorViewImpl(PointF pin, RectF showRect) {

        List<EditActionManager.EditAction> actionList = EditActionManager.inst().getActionList();
        for (int i = actionList.size() - 1; i >= 0; i--) {
            EditActionManager.EditAction editAction = actionList.get(i);
            if (!(editAction.isSupportAwaken() && editAction.isAwakenRegionContain(pin, showRect))) {
                continue;
            }

            editAction.awaken();
            return true;
        }
        return false;
    }

    /**
     * Maps a touch point from view coordinates into the coordinate system of the final total
     * bitmap, then tries to wake an action there.
     */
    public boolean awakenOtherEditorView(RectF showRect, float pinX, float pinY) {
        RectF awakenRect = new RectF(showRect);
        EditActionManager.EditResult editResult = EditActionManager.inst().getEditResultJustLocationInfo();
        PointF pin = new PointF(pinX, pinY);
        RectF realShowRect = new RectF(editResult.showRect);
        RectF realTotalRect = new RectF(editResult.totalRect);

        // For 90 or 270 degrees the view's width matches the show rect's height. For example, a
        // 400x300 show rect at 90 degrees with a 150 wide view gives a ratio of 300 / 150 = 2.
        int level90 = editResult.getAngle() / 90;
        float realWidth;//计算真实尺寸
        //根据不同角度进行计算
        if (level90 % 2 == 0) {
            realWidth = realShowRect.width() / awakenRect.width();
        } else {
            realWidth = realShowRect.height() / awakenRect.width();
        }

        PhotoEditorUtil.scaleRect(awakenRect, 0, 0, realWidth);//区域对齐
        pin.x = pin.x * realWidth;//触摸对齐——
        pin.y = pin.y * realWidth;

        // Undoes the display rotation around the origin, for both the region and the pin, before
        // they are re-centred.
        PhotoEditorUtil.rotateRect(awakenRect, -editResult.angle, 0, 0);//触摸对齐——角度
        PhotoEditorUtil.rotatePoint(pin, 0, 0, -editResult.angle);

        // Moves the rotated region so its centre sits on the show rect's centre, and shifts the
        // pin by the same amount to keep the two aligned.
        float offsetX = realShowRect.centerX() - awakenRect.centerX(); //对齐中心点
        float offsetY = realShowRect.centerY() - awakenRect.centerY();
        awakenRect.offset(offsetX, offsetY);
        pin.x = pin.x + offsetX;
        pin.y = pin.y + offsetY;

        // Making the pin relative to the total rect's top-left lets it be tested against a rect
        // that starts at 0,0.
        pin.x = pin.x - realTotalRect.left;//触摸对齐——偏移
        pin.y = pin.y - realTotalRect.top;

        RectF rect = new RectF(0, 0, realTotalRect.width(), realTotalRect.height());
        return awakenOtherEditorViewImpl(pin, rect);
    }

    /**
     * Mutates and returns the result it is given. The newest cached variable snapshot is drawn
     * over it in one step, and only the variable actions after that snapshot are replayed.
     */
    private EditResult applyVariableEditResult(final EditResult result) {

        final int variableSize = mVariableActionList.size();
        if (variableSize == 0) {
            return result;
        }
        long maxTime = System.currentTimeMillis();
        int count = 0;

        int start = 0;
        EditResult needCacheEditResult = null;
        // Searching from the end finds the newest snapshot, so the fewest actions are replayed.
        for (int i = variableSize - 1; i >= 0; i--) {
            if (mVariableActionList.get(i).editResult != null) {
                needCacheEditResult = mVariableActionList.get(i).editResult;
                start = i;
                break;
            }
        }

        EditResult editResult = result;
        if (needCacheEditResult != null) {
            editResult.mergeEditResult(needCacheEditResult);
        } else {
            // With no snapshot the replay loop below starts at index 0 and covers every variable
            // action.
            start = -1;
        }
        for (int i = start + 1; i < variableSize; i++) {
            count++;
            editResult = editResult.apply(mVariableActionList.get(i));
        }
        long needTime = System.currentTimeMillis() - maxTime;
        Log.d("getEditResult--Variable", "For times = " + count + ", time = " + needTime);
        return editResult;
    }

    /**
     * Copies the newest immutable snapshot so the cached bitmap itself is never drawn on, then
     * replays the immutable actions after it.
     */
    private EditResult getImmutableEditResult() {
        /*找到最后一个有缓存结果的*/
        int lastFindResultCacheIndex = getLastImmActionHasCacheResult();

        EditResult editResult;
        if (lastFindResultCacheIndex == -1) {
            editResult = getEmptyEditResult();
        } else {
            editResult = new EditResult(mImmutableActionList.get(lastFindResultCacheIndex).editResult);
        }
        //增量叠加后来操作
        int count = 0;
        long maxTime = System.currentTimeMillis();

        for (int i = lastFindResultCacheIndex + 1; i < mImmutableActionList.size(); i++) {
            count++;
            editResult = editResult.apply(mImmutableActionList.get(i));

        }
        long needTime = System.currentTimeMillis() - maxTime;
        Log.d("getEditResult--Immutable", "For times = " + count + ", time = " + needTime);
        return editResult;
    }

    /**
     * Returns true when the action is not in the list. A null action means every action is
     * checked. Only location info is replayed, starting from an empty result, so no pixels are
     * drawn.
     */
    public boolean isSizeChangedSinceSpecificEditAction(EditAction specificEditAction) {
        int specificIndex;
        if (specificEditAction == null) {
            specificIndex = -1;
        } else {
            specificIndex = mActionList.indexOf(specificEditAction);
            if (specificIndex == -1) {
                return true;
            }
        }
        EditResult editResult = getEmptyEditResult();

        for (int i = specificIndex + 1; i < mActionList.size(); i++) {
            editResult = editResult.fillLocationInfo(mActionList.get(i));
        }
        return editResult.isChangeSizeOrAngle;
    }

    public EditAction getLastEditAction() {
        if (mActionList.size() > 0) {
            return mActionList.get(mActionList.size() - 1);
        }
        return null;
    }

    /**
     * Builds only geometry from an empty result; its edit bitmap stays blank.
     */
    public EditResult getEditResultJustLocationInfo() {
        EditResult editResult = getEmptyEditResult();

        for (EditAction action : mActionList) {
            editResult = editResult.fillLocationInfo(action);
        }

        return editResult;
    }

    public Bitmap getResultBmp() {
        EditResult finalResult = getEditResult();
        return getResultBitmapFromEditResult(finalResult);
    }

    public void logActionList() {
        Log.d("logActionList", mActionList.toString());
    }

    public void logActionList(String tag) {
        Log.d(tag + " :logActionList", mActionList.toString());
    }

    /**
     * Draws the origin and the edit layer into one bitmap, crops it to the show rect and rotates
     * it by the result's angle.
     */
    public Bitmap getResultBitmapFromEditResult(EditResult finalResult) {
        RectF showRect = new RectF(finalResult.getShowRect());
        RectF totalRect = new RectF(finalResult.getTotalRect());
        Bitmap editBmp = finalResult.getEditBmp();

        Bitmap totalBitmap = Bitmap.createBitmap(editBmp.getWidth(), editBmp.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas totalCanvas = new Canvas(totalBitmap);
        totalCanvas.drawBitmap(finalResult.originBmp, 0, 0, null);
        totalCanvas.drawBitmap(editBmp, 0, 0, null);

        // Converts rect units to bitmap pixels. For example, a 1000 px wide bitmap and a 500 wide
        // total rect give a scale of 2, so a show rect of 50,50,250,200 becomes 100,100,500,400
        // and the result is 400x300.
        float realScale = totalBitmap.getWidth() / totalRect.width();

        PhotoEditorUtil.scaleRect(showRect, 0, 0, realScale);
        PhotoEditorUtil.scaleRect(totalRect, 0, 0, realScale);

        Bitmap result = Bitmap.createBitmap((int) showRect.width(), (int) showRect.height(), Bitmap.Config.ARGB_4444);
        Canvas resultCanvas = new Canvas(result);

        Matrix matrix = new Matrix();
        // Shifts the total bitmap so the show rect's top-left lands at 0,0 of the cropped bitmap.
        matrix.postTranslate(totalRect.left - showRect.left, totalRect.top - showRect.top);

        resultCanvas.drawBitmap(totalBitmap, matrix, null);

        int angle = finalResult.getAngle();
        if (angle != 0) {
            matrix.reset();
            matrix.postRotate(angle);
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            matrix.reset();
        }
        return result;
    }

    /**
     * An immutable action is removed only while the immutable list is longer than the undo floor;
     * a variable action is always removed. The listener is notified even when nothing was removed,
     * and null is returned then.
     */
    public EditAction undo() {
        EditAction action = null;
        if (mActionList.size() > 0) {
            EditAction tempAction = mActionList.get(mActionList.size() - 1);
            if (tempAction.isImmutable()) {
                if (mImmutableActionList.size() > undoIndexMinLimit) {
                    action = tempAction;
                    mImmutableActionList.remove(action);
                    mActionList.remove(mActionList.size() - 1);
                    action.onUndo();
                }
            } else {
                action = tempAction;
                mVariableActionList.remove(action);
                mActionList.remove(mActionList.size() - 1);
                action.onUndo();
            }

        }
        notifyEditActionCountChanged();
        return action;
    }

    /**
     * The action goes into mActionList before calDrawMatrix, so the location info used for its
     * matrix already includes its own fillLocationInfo.
     */
    public void addEditAction(final EditAction action) {
        mActionList.add(action);
        action.calDrawMatrix();
        if (action.isImmutable()) {
            addImmutableAction(action);
        } else {
            addVariableAction(action);
        }
        notifyEditActionCountChanged();
    }

    private void notifyEditActionCountChanged() {
        if (this.actionCountChangeListener != null) {
            // Reports the number of actions above the undo floor, not the full list size.
            actionCountChangeListener.onEditActionChanged(mActionList.size() - undoIndexMinLimit);
        }
    }

    private void addVariableAction(EditAction action) {
        mVariableActionList.add(action);
    }

    /**
     * 缓存可变操作
     */
    public void cacheVariableAction() {
        if (mVariableActionList.size() <= 1) {
            return;
        }
        for (int i = 0; i < mVariableActionList.size(); i++) {
            mVariableActionList.get(i).editResult = null;
        }

        sIsForceApplyAllAction = true;

        for (int i = CACHE_THREAD - 1; i < mVariableActionList.size(); i += CACHE_THREAD) {
            EditResult editResult = getEmptyEditResult();
            int last = 0;
            // Searches below i for the newest snapshot already rebuilt in this pass, and starts
            // replaying just after it.
            for (int edit = i - 1; edit >= 0; edit--) {
                if (mVariableActionList.get(edit).editResult != null) {
                    editResult = new EditResult(mVariableActionList.get(edit).editResult);
                    last = edit + 1;
                    break;
                }
            }

            for (int edit = last; edit <= i; edit++) {
                editResult = editResult.apply(mVariableActionList.get(edit));
            }

            mVariableActionList.get(i).editResult = editResult;
        }
        sIsForceApplyAllAction = false;
    }

    /**
     * When more than 80 immutable actions sit above the floor, the first snapshot is destroyed and
     * the floor moves just past the second one. With snapshots at 3 and 7, the one at 3 is dropped
     * and the floor becomes 8.
     */
    private void addImmutableAction(final EditAction action) {
        if (mImmutableActionList.size() - undoIndexMinLimit > MAX_IMM_CAHCE_COUNT) {//移除过多的缓存
            EditResult editResult = null;
            for (int i = 0; i < mImmutableActionList.size(); i++) {
                EditAction localAction = mImmutableActionList.get(i);
                if (localAction.editResult != null) {
                    if (editResult != null) {
                        undoIndexMinLimit = i + 1;
                        break;
                    }
                    // The local only marks that the first snapshot has been found.
                    editResult = localAction.editResult;
                    localAction.editResult.destroy();
                    localAction.editResult = null;
                }
            }
        }
        mImmutableActionList.add(action);

        // The size is checked after adding, so the 4th, 8th, 12th immutable action gets a
        // snapshot.
        if (mImmutableActionList.size() % CACHE_THREAD != 0) {//数量不是4的倍数，暂不缓存;
            return;
        }

        // The snapshot is built later on the main looper, from the last cached result plus the
        // immutable actions after it, up to and including this one. Until it runs, this action
        // holds no cache and is replayed.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                int lastFindIndex = getLastImmActionHasCacheResult();

                EditResult editResult;
                if (lastFindIndex == -1) {
                    editResult = getEmptyEditResult();
                } else {
                    editResult = new EditResult(mImmutableActionList.get(lastFindIndex).editResult);
                }

                // The action's position is looked up when the task runs, since undo may have
                // changed the list since posting.
                int end = mImmutableActionList.indexOf(action);
                for (int i = lastFindIndex + 1; i <= end; i++) {
                    editResult = editResult.apply(mImmutableActionList.get(i));
                }
                action.editResult = editResult;
            }
        });

    }

    /**
     * Returns the index of the newest immutable action holding a snapshot, or -1 when none does.
     */
    private int getLastImmActionHasCacheResult() {
        for (int i = mImmutableActionList.size() - 1; i >= 0; i--) {
            if (mImmutableActionList.get(i).editResult != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts from the origin bitmap with show and total rect both covering it, angle 0 and no size
     * change. If no origin was set, a blank 100x100 bitmap is used instead, the top activity is
     * finished and the event is logged.
     */
    public EditResult getEmptyEditResult() {
        if (mOriginBmp == null) {
            mOriginBmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            mOriginBmp.eraseColor(ContextSupplier.applicationContext.getResources().getColor(R.color.transparent));
            Activity activity = ActivityStackManager.getTopActivity();
            if (activity != null) {
                activity.finish();
            }
            AppLogDebugUtil.INSTANCE.log("photo_editor", "origin_map_is_null");
        }
        RectF rectF = new RectF(0, 0, mOriginBmp.getWidth(), mOriginBmp.getHeight());
        return new EditResult(mOriginBmp, rectF, rectF, 0, false);
    }

    /**
     * Calls the listener at once with the current count, so it need not wait for the next change.
     */
    public void setOnEditActionCountChangedListener(@NonNull IOnEditActionCountChangeListener listener) {
        this.actionCountChangeListener = listener;
        actionCountChangeListener.onEditActionChanged(mActionList.size() - undoIndexMinLimit);
    }


    /**
     * One edit step. It may draw a layer bitmap through a matrix computed when it is added, may
     * draw directly on the canvas, and must report how it changes the result's location info.
     */
    public static abstract class EditAction {
        private EditResult editResult;
        private Matrix matrix;

        /**
         * Draws into the target's own canvas and returns the same target. It does nothing unless
         * the action is available or a forced pass is running.
         */
        public EditResult apply(EditResult target) {
            if (sIsForceApplyAllAction || isAvailable()) {
                // The matrix stays null when either location is null, and then only drawOnCanvas
                // runs.
                if (matrix != null) {
                    long maxTime = System.currentTimeMillis();
                    Canvas canvas = target.getCanvas();
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);

                    canvas.drawBitmap(getCurrLayerBmp(), matrix, paint);
                    Log.d("GX_apply", "apply : draw to parent use = " + (System.currentTimeMillis() - maxTime));
                }
                drawOnCanvas(target.getCanvas());
            }
            return target;
        }

        //显示区域发生变化的
        public abstract RectF getCurrLayerLocation();

        public abstract Bitmap getCurrLayerBmp();

        public abstract RectF getRefLocation();

        public abstract EditResult fillLocationInfo(EditResult result);

        public abstract int getActionTag();

        public void onUndo() {
        }

        public void drawOnCanvas(Canvas canvas) {

        }

        public boolean isAvailable() {
            return true;
        }

        /**
         * 是否不可变操作
         */
        public boolean isImmutable() {
            return true;
        }

        public boolean isSupportAwaken() {
            return false;
        }

        /**
         * @param pin          触点
         * @param awakenRegion 接点处于最终生成图片时的坐标系内
         * @return true 接点处于最终生成图片的区域内
         */
        public boolean isAwakenRegionContain(PointF pin, RectF awakenRegion) {
            return false;
        }

        public void awaken() {

        }

        /**
         * 计算相对于母版位图的变化矩阵
         */
        private void calDrawMatrix() {
            //母版
            EditResult editResult = inst().getEditResultJustLocationInfo();

            // Without both locations no matrix is made, so apply skips the layer bitmap.
            if (getCurrLayerLocation() == null || getRefLocation() == null) {
                return;
            }
            RectF current = new RectF(getCurrLayerLocation());
            RectF ref = new RectF(getRefLocation());
            RectF showRect = new RectF(editResult.getShowRect());
            RectF totalRect = new RectF(editResult.getTotalRect());

            //1、缩放1
            float scaleBase = editResult.editBmp.getWidth() / totalRect.width();
            PhotoEditorUtil.scaleRect(totalRect, 0, 0, scaleBase);
            PhotoEditorUtil.scaleRect(showRect, 0, 0, scaleBase);
            float offsetX = -totalRect.left;
            float offsetY = -totalRect.top;
            totalRect.offset(offsetX, offsetY);
            showRect.offset(offsetX, offsetY);
            //2、缩放2
            float scaleRealShow = 1;
            int angle = editResult.getAngle();
            int level = angle / 90;

            // At 90 or 270 degrees the reference width lines up with the show rect's height.
            if (level % 2 == 0) {
                scaleRealShow = showRect.width() / ref.width();
            } else {
                scaleRealShow = showRect.height() / ref.width();
            }

            PhotoEditorUtil.scaleRect(ref, 0, 0, scaleRealShow);
            PhotoEditorUtil.scaleRect(current, 0, 0, scaleRealShow);

            //3、平移
            offsetX = showRect.centerX() - ref.centerX();
            offsetY = showRect.centerY() - ref.centerY();

            current.offset(offsetX, offsetY);
            ref.offset(offsetX, offsetY);

            //4、缩放源到现有比例
            matrix = new Matrix();
            // Ratio of the placed layer's width to its original location width, used for both
            // axes.
            float operateScale = current.width() / getCurrLayerLocation().width();
            matrix.postScale(operateScale, operateScale);
            matrix.postTranslate(current.left, current.top);

            //5、旋转
            matrix.postRotate(-editResult.getAngle(), showRect.centerX(), showRect.centerY());
        }
    }

    /**
     * Holds the origin bitmap, a separate ARGB_4444 edit layer of the same size that actions draw
     * on, and the geometry that location passes fill in.
     */
    public static class EditResult {
        protected Bitmap originBmp;
        protected Bitmap editBmp;
        public RectF showRect;
        public RectF totalRect;
        public int angle;
        public boolean isChangeSizeOrAngle;
        protected Canvas canvas;

        EditResult(Bitmap bmp, RectF showRect, RectF totalRect, int angle, boolean isChangeSizeOrAngle) {
            originBmp = bmp;
            this.showRect = new RectF(showRect);
            this.totalRect = new RectF(totalRect);
            this.angle = angle;
            this.isChangeSizeOrAngle = isChangeSizeOrAngle;
            editBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_4444);
            canvas = new Canvas(editBmp);
        }

        /**
         * The edit layer is copied so drawing on the copy leaves the source snapshot untouched;
         * the origin bitmap reference is shared.
         */
        public EditResult(EditResult result) {
            originBmp = result.originBmp;
            showRect = new RectF(result.showRect);
            totalRect = new RectF(result.totalRect);
            angle = result.angle;
            isChangeSizeOrAngle = result.isChangeSizeOrAngle;

            editBmp = result.editBmp.copy(result.editBmp.getConfig(), true);
            canvas = new Canvas(editBmp);
        }

        //直接合并图片
        private void mergeEditResult(EditResult result) {
            // Draws another result's edit layer over this one at 0,0; the geometry is left
            // unchanged.
            canvas.drawBitmap(result.editBmp, 0, 0, null);
        }

        public Bitmap getOriginBmp() {
            return originBmp;
        }

        public Bitmap getEditBmp() {
            return editBmp;
        }

        public int getAngle() {
            return angle;
        }

        public Canvas getCanvas() {
            return canvas;
        }

        public RectF getShowRect() {
            return showRect;
        }

        public RectF getTotalRect() {
            return totalRect;
        }

        public final EditResult apply(@NonNull EditAction action) {
            return action.apply(this);
        }

        public final EditResult fillLocationInfo(@NonNull EditAction action) {
            return action.fillLocationInfo(this);
        }

        /**
         * Only drops the references, leaving the object with no bitmaps.
         */
        private void destroy() {
            originBmp = null;
            editBmp = null;
        }
    }

    interface IOnEditActionCountChangeListener {
        void onEditActionChanged(int validOperation);
    }
}
