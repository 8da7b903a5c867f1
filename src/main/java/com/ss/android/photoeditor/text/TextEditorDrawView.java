/*
 * Composites an edited photo with movable text stickers and keeps them aligned when the edit
 * geometry changes. A base bitmap scaled to the image's on-screen area, a layer holding the
 * unselected stickers and a layer holding the current sticker are merged into one result bitmap,
 * which onDraw stretches into mPhotoLocation. Sticker positions live in a reference system whose
 * origin is the image area's top-left; the inner controller turns screen coordinates into that
 * system, adds, moves and deletes stickers, and redraws the layers on commitUpdate. Each sticker
 * is paired with a TextEditAction registered with EditActionManager, which can undo it, hit-test
 * it, reselect it and draw it onto an output canvas. prepare must run first because it creates the
 * layers, list and controller; stop and restart bracket each later session, and refresh reprojects
 * every sticker when the photo's size or angle changes.
 */
package com.ss.android.photoeditor.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ss.android.photoeditor.base.AdaptScreenAuxiliary;
import com.ss.android.photoeditor.base.EditActionManager;
import com.ss.android.photoeditor.base.IOnDrawListener;
import com.ss.android.photoeditor.base.IPhotoEditorPlugin;
import com.ss.android.photoeditor.util.PhotoEditorUtil;
import com.ss.android.photoeditor.util.RunOnViewPreDrawUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextEditorDrawView extends AppCompatImageView {
    private RectF mImageRect; //初始ImageView所绘制的原始图片区域
    private int mImageShowWidth; //图片在控件中的显示宽度
    private int mImageShowHeight; //图片在控件中的显示高度

    /**
     * Set by stop to the manager's last action; restart asks the manager whether the size changed
     * since it to choose between a full refresh and a plain redraw.
     */
    EditActionManager.EditAction lastAction;

    /**
     * addNewSticker returns null once the list already holds this many stickers.
     */
    private static final int MAX_COUNT = 15;
    /**
     * updateAngleAndScale clamps scale into [MIN_SCALE, MAX_SCALE]; for example 3.0 becomes 2.7
     * and 0.2 becomes 0.47.
     */
    private static final float MAX_SCALE = 2.7F;
    private static final float MIN_SCALE = 0.47F;
    private static final String TAG = "TextEditorView";

    private RectF mStickerRefCoordinate; //贴纸参照坐标系，以图片真实区域左上角为（0,0）不进行旋转的坐标系
    //上层贴纸图层，底部透明，只绘制当前选中的文本贴纸
    private Bitmap mSelectedStickerLayer;
    private Canvas mSelectedStickerCanvas;
    //下层贴纸图层，底部透明，绘制其余未选中的文本贴纸
    private Bitmap mUnSelectedStickerLayer;
    private Canvas mUnSelectedStickerCanvas;

    /**
     * Replaced by every setImageBitmap call; mBaseBmp is rescaled from whatever bitmap was set
     * last.
     */
    private Bitmap mOriginBitmap;
    /**
     * Bottom layer of the composite, always sized to the reference rectangle so the layers can be
     * stacked at 0,0 without scaling.
     */
    private Bitmap mBaseBmp;
    /**
     * Composite of base, unselected and selected layers in reference size; drawLayer scales it
     * into mPhotoLocation.
     */
    private Bitmap mResultBmp;
    private Canvas mResultCanvas;

    /**
     * Its callback writes into mPhotoLocation, which only exists once prepare has created it.
     */
    private AdaptScreenAuxiliary screenAuxiliary;

    private IOnDrawListener mOnDrawListener;  //绘制完成的回调

    /**
     * 图片能被拖动的区域，默认整个图片，可由外部进行修改
     */
    private RectF mPhotoLocation;


    /**
     * Order matters: layers draw stickers in list order and getSticker searches from the end, so
     * later stickers are treated as topmost.
     */
    private List<TextSticker> mTextStickerList;

    private TextDrawController textStickerController;
    /* 图片矩阵数值缓存 */
    private float[] mMatrixValues = new float[9];

    private TextSticker mCurrTextSticker;  //当前选中的textSticker
    /**
     * Set when the current sticker changes; commitUpdate then redraws the unselected layer too,
     * otherwise only the selected layer is redrawn.
     */
    private boolean mIsNeedRefreshStickerLayer = false;

    @ColorInt
    private int mPaintColor; //画笔当前颜色（文字、描边）
    private boolean mIsBackground = false; //当前是否应该绘制文本的背景

    private TextEditorGestureView.OnEditTextListener onEditTextListener;
    private IOnColorChangedListener onColorChangedListener;
    private IToolBarVisibleCallback mToolBarVisibleCallback;

    private IPhotoEditorPlugin.IPluginContext mPluginContext;
    /**
     * Links each sticker to its undo action so restart and stop can toggle drawing, refresh can
     * push new geometry and deleteSticker can retire the action.
     */
    private Map<TextSticker, TextEditAction> stickerToActionMap = new HashMap<>();

    /**
     * Edit geometry as of the last layout; refresh reads the old values to undo the previous
     * mapping before storing the new ones.
     */
    private OriginLocationInfo originLocationInfo;

    public TextEditorDrawView(Context context) {
        super(context);
        init();
    }

    public TextEditorDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public TextEditorDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * FIT_CENTER matters because initImageRect derives the visible image area from the image
     * matrix scale this mode produces.
     */
    private void init() {
        setBackgroundColor(Color.BLACK);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        screenAuxiliary = new AdaptScreenAuxiliary(new AdaptScreenAuxiliary.OnAdaptScreenListener() {
            @Override
            public void onLocationChangeUpdate(RectF imageLocation) {
                mPhotoLocation.set(imageLocation);
                invalidate();
            }
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints over whatever the superclass drew, so only the composite from drawLayer is
        // visible; the drawable still matters because initImageRect reads its size and the image
        // matrix.
        canvas.drawColor(Color.BLACK);
        drawLayer(canvas);
    }

    /**
     * Reused every frame to avoid allocating a matrix per draw.
     */
    Matrix matrix = new Matrix();
    private void drawLayer(Canvas canvas) {
        PhotoEditorUtil.setMatrix(matrix, mResultBmp, mPhotoLocation);
        canvas.drawBitmap(mResultBmp, matrix, null);
     }

    /**
     * Needs the view laid out and a drawable set, since initImageRect reads both. Layers are
     * created only when null, so a repeated call keeps the old layers even if the image area
     * changed. beforeRunViewPreDraw runs after mPhotoLocation exists and before preTransform, so
     * it can call setPreLocation to get a starting transition.
     */
    public void prepare(Runnable beforeRunViewPreDraw) {
        initImageRect(); //先计算出图片绘制区域

        //计算贴纸参考坐标系，并实例化贴纸图层
        mStickerRefCoordinate = new RectF(0, 0, mImageRect.width(), mImageRect.height());
          /*-------------------- 其他必须组件初始化 ------------------------*/

        if (mSelectedStickerLayer == null) {
            // All three layers share the reference size; for an image area of 1080 by 540 each is
            // a 1080 by 540 bitmap.
            mSelectedStickerLayer = Bitmap.createBitmap((int)mStickerRefCoordinate.width(), (int)mStickerRefCoordinate.height(), Bitmap.Config.ARGB_4444);
            mSelectedStickerCanvas = new Canvas(mSelectedStickerLayer);
        }

       if (mUnSelectedStickerLayer == null) {
            mUnSelectedStickerLayer = Bitmap.createBitmap((int)mStickerRefCoordinate.width(), (int)mStickerRefCoordinate.height(), Bitmap.Config.ARGB_4444);
            mUnSelectedStickerCanvas = new Canvas(mUnSelectedStickerLayer);
        }

        if (mResultBmp == null) {
            mResultBmp = Bitmap.createBitmap((int)mStickerRefCoordinate.width(), (int)mStickerRefCoordinate.height(), Bitmap.Config.ARGB_4444);
            mResultCanvas = new Canvas(mResultBmp);
        }

        // Rebuilt on every call so the base tracks the bitmap currently set on the view.
        mBaseBmp = Bitmap.createScaledBitmap(mOriginBitmap, (int)mStickerRefCoordinate.width(), (int)mStickerRefCoordinate.height(), true);

        mTextStickerList = new ArrayList<>();
        textStickerController = new TextDrawController();

        // Starts equal to the image area, so the screen-to-reference ratio is 1 until something
        // moves or scales the photo.
        mPhotoLocation = new RectF(mImageRect);

        if (beforeRunViewPreDraw != null) {
            beforeRunViewPreDraw.run();
        }

        // Snapshot of the show and total rectangles and angle; refresh later measures changes
        // against this.
        EditActionManager.EditResult result = EditActionManager.inst().getEditResultJustLocationInfo();

        originLocationInfo = new OriginLocationInfo();
        originLocationInfo.show = new RectF(result.showRect);
        originLocationInfo.total = new RectF(result.totalRect);
        originLocationInfo.angle = result.angle;
        originLocationInfo.stickerRefCoor = new RectF(mStickerRefCoordinate);
        preTransform();


        // The view centre is converted inside addNewSticker; the result is null when the limit is
        // reached or an unsaved sticker exists, hence the check.
        mCurrTextSticker = textStickerController.addNewSticker(getWidth() / 2, getHeight() / 2);
        if (mCurrTextSticker != null) {
            textStickerController.updateSelectedState(mCurrTextSticker, true);
        }


        // Draws every sticker on both layers so the first frame shows the full composite.
        clearAndDrawTextSticker(true, true);
    }

    /**
     * onEditTextListener must be set before this runs with a current sticker, because it is called
     * without a null check.
     */
    public void editCurrentTextSticker() {
        if (mCurrTextSticker != null) {
            textStickerController.updateSelectedState(mCurrTextSticker, true).updateCurrSticker(mCurrTextSticker);
            textStickerController.commitUpdate();
            onEditTextListener.onEditText(mCurrTextSticker);
        }
    }


    /**
     * Written by setPreLocation and consumed once by preTransform.
     */
    RectF mPreLocation;
    boolean isSavePreLocation;

    /**
     * With isSavePreLocation the photo jumps straight to the stored rectangle; otherwise
     * screenAuxiliary moves it from there to the image area and reports each step through its
     * callback. Clearing mPreLocation makes this a one-shot.
     */
    private void preTransform() {
        if (mPreLocation != null) {
            if (isSavePreLocation) {
                mPhotoLocation.set(mPreLocation);
            } else {
                screenAuxiliary.transformToEnd(new RectF(mPreLocation), mImageRect);
            }
            mPreLocation = null;
        }
    }

    public void restart(final boolean addNewTextSticker) {
        // While the editor is active every action reports isAvailable as false, because this view
        // draws the stickers itself; stop sets them back.
        for (TextSticker key : stickerToActionMap.keySet()) {
            stickerToActionMap.get(key).mIsNeedDraw = false;
        }


        if (mCurrTextSticker != null) {
            mCurrTextSticker.setSelected(true);
        }

        /*-------------------- 其他必须组件初始化 ------------------------*/
        Bitmap bitmap = EditActionManager.inst().getResultBmp();
        // Also replaces mOriginBitmap, so the base layer below is built from the manager's latest
        // result.
        setImageBitmap(bitmap);

           // A size change needs the layers rebuilt and the stickers reprojected; otherwise only
           // the base is rescaled and both layers are redrawn once layout has settled.
           if (EditActionManager.inst().isSizeChangedSinceSpecificEditAction(lastAction)) {
               refresh(new Runnable() {
                   @Override
                   public void run() {
                       preTransform();
                   }
               });
           } else {
               mBaseBmp = Bitmap.createScaledBitmap(mOriginBitmap, (int)mStickerRefCoordinate.width(), (int)mStickerRefCoordinate.height(), true);

               RunOnViewPreDrawUtil.runOnViewPreDraw(this, new Runnable() {
                   @Override
                   public void run() {
                       clearAndDrawTextSticker(true, true);

                       preTransform();
                   }
               });
           }

        invalidate();

        // Without a new sticker the session resumes with the previous selection.
        if (!addNewTextSticker) {
            return;
        }


        // Deselecting first also clears the current sticker, which flags the unselected layer for
        // redraw.
        if (mCurrTextSticker != null) {
            textStickerController.updateSelectedState(mCurrTextSticker, false).updateCurrSticker(null).commitUpdate();
        }


        // The new sticker is placed from getWidth and getHeight read when the runnable runs, not
        // now.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrTextSticker = textStickerController.addNewSticker(getWidth() / 2, getHeight() / 2);
                editCurrentTextSticker();
            }
        }, 100);


    }

    //再次点击时取消当前选中并创建新贴纸
    public void onReClick() {
        // Same sequence as the tail of restart, with a 50 ms delay instead of 100 ms.
        if (mCurrTextSticker != null) {
            textStickerController.updateSelectedState(mCurrTextSticker, false).updateCurrSticker(null).commitUpdate();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrTextSticker = textStickerController.addNewSticker(getWidth() / 2, getHeight() / 2);
                editCurrentTextSticker();
            }
        }, 50);

    }

    /**
     * 在本位上做尺寸变换, imageViewd长宽被修改，需要临时更新
     */
    private void refresh(final Runnable afterRefreshRunnable) {

        // Runs before the next draw so that getWidth, getHeight and the image matrix already
        // reflect the new bitmap.
        RunOnViewPreDrawUtil.runOnViewPreDraw(this, new Runnable() {
            @Override
            public void run() {
                initImageRect(); //先计算出图片绘制区域

                // The photo snaps back to the fitted area; any earlier drag or zoom is dropped.
                mPhotoLocation.set(mImageRect);

                //计算贴纸参考坐标系，并实例化贴纸图层
                mStickerRefCoordinate = new RectF(0, 0, mImageRect.width(), mImageRect.height());

                  /*-------------------- 其他必须组件初始化 ------------------------*/

                mSelectedStickerLayer = Bitmap.createBitmap((int)mStickerRefCoordinate.width(), (int)mStickerRefCoordinate.height(), Bitmap.Config.ARGB_4444);
                // Unlike prepare, the layers are always recreated because the reference size may
                // have changed.
                mSelectedStickerCanvas = new Canvas(mSelectedStickerLayer);

                mUnSelectedStickerLayer = Bitmap.createBitmap((int)mStickerRefCoordinate.width(), (int)mStickerRefCoordinate.height(), Bitmap.Config.ARGB_4444);
                mUnSelectedStickerCanvas = new Canvas(mUnSelectedStickerLayer);

                mResultBmp = Bitmap.createBitmap((int)mStickerRefCoordinate.width(), (int)mStickerRefCoordinate.height(), Bitmap.Config.ARGB_4444);
                mResultCanvas = new Canvas(mResultBmp);

                mBaseBmp = Bitmap.createScaledBitmap(mOriginBitmap, (int)mStickerRefCoordinate.width(), (int)mStickerRefCoordinate.height(), true);

                EditActionManager.EditResult result = EditActionManager.inst().getEditResultJustLocationInfo();
                RectF show = new RectF(result.showRect);
                RectF total = new RectF(result.totalRect);

                RectF stickerRef = new RectF(0, 0, mImageRect.width(), mImageRect.height());

                int angle = result.angle;


                // Copies are taken before originLocationInfo is overwritten, so the old geometry
                // survives for the reverse mapping below.
                RectF oldShowRect = new RectF(originLocationInfo.show);
                RectF oldTotal = new RectF(originLocationInfo.total);
                RectF oldStickerRefRect = new RectF(originLocationInfo.stickerRefCoor);
                int oldAngle = originLocationInfo.angle;

                originLocationInfo.show = new RectF(show);
                originLocationInfo.total = new RectF(total);
                originLocationInfo.angle = angle;
                originLocationInfo.stickerRefCoor = new RectF(stickerRef);

                float scale;

                float scaleNum;

                // First step maps stickers from the old reference system into the old show
                // rectangle. At 0 or 180 degrees the reference width matches the show width; at 90
                // or 270 it matches the show height. Example: show width 500 and reference width
                // 1000 give scale 0.5.
                if ((oldAngle / 90) % 2 == 0) {
                    scaleNum = oldShowRect.width() / oldStickerRefRect.width();
                } else {
                    scaleNum = oldShowRect.height() / oldStickerRefRect.width();
                }
                scale = scaleNum;
                // Every scale and rotation here pivots on 0,0, so each is followed by an offset
                // that realigns centres.
                PhotoEditorUtil.scaleRect(oldStickerRefRect, 0 , 0, scale);
                scaleStickers(0, 0, scale);

                // Undoes the old rotation so sticker coordinates are expressed unrotated, in the
                // same space as the show rectangle.
                PhotoEditorUtil.rotateRect(oldStickerRefRect,  -oldAngle , 0, 0);
                rotateStickers(0, 0, -oldAngle);


                // Centres the transformed reference rectangle on the old show rectangle, carrying
                // the stickers along.
                float offsetX = oldShowRect.centerX() - oldStickerRefRect.centerX();
                float offsetY = oldShowRect.centerY() - oldStickerRefRect.centerY();
                oldStickerRefRect.offset(offsetX, offsetY);
                offsetStickers(offsetX, offsetY);


                // Second step moves from the old total space to the new one; for example an old
                // total width of 1000 and a new one of 2000 double every sticker coordinate.
                scale =  total.width() /oldTotal.width();

                PhotoEditorUtil.scaleRect(oldShowRect, 0, 0, scale);
                PhotoEditorUtil.scaleRect(oldTotal, 0, 0, scale);
                scaleStickers(0, 0, scale);


                // Aligns the old total's top-left with the new total so positions follow the
                // photo's new placement.
                offsetX = total.left - oldTotal.left;
                offsetY = total.top - oldTotal.top;
                oldShowRect.offset(offsetX, offsetY);
                oldTotal.offset(offsetX, offsetY);

                offsetStickers(offsetX, offsetY);



                // Third step is the inverse of the first for the new geometry: scale the show
                // width down to the new reference width, or the reference height at odd quarter
                // turns.
                if ((angle / 90) % 2 == 0) {
                    scaleNum = stickerRef.width() / show.width();
                } else {
                    scaleNum = stickerRef.height() / show.width();
                }

                scale = scaleNum;

                PhotoEditorUtil.scaleRect(show, 0, 0, scale);
                PhotoEditorUtil.scaleRect(oldShowRect, 0, 0, scale);
                scaleStickers(0, 0, scale);


                // Applies the new angle so sticker positions match the rotated image as it now
                // appears.
                PhotoEditorUtil.rotateRect(show, angle, 0, 0);
                PhotoEditorUtil.rotateRect(oldShowRect, angle, 0, 0);
                rotateStickers(0, 0, angle);


                // Centres the new show rectangle on the new reference rectangle, giving sticker
                // coordinates relative to the image area's top-left again.
                offsetX = stickerRef.centerX() - show.centerX();
                offsetY = stickerRef.centerY() - show.centerY();
                show.offset(offsetX, offsetY);
                oldShowRect.offset(offsetX, offsetY);

                offsetStickers(offsetX, offsetY);

                // Must follow the reprojection so each action stores the geometry matching the
                // stickers' new coordinates.
                updateEditActionInfo();

                clearAndDrawTextSticker(true, true);

                if (afterRefreshRunnable != null) {
                    afterRefreshRunnable.run();
                }
            }
        });

    }
    /**
     * Nothing to do when the manager has no action to undo.
     */
    public void undo() {
        EditActionManager.EditAction action = EditActionManager.inst().undo();

        if (action == null) {
            return;
        }


        /*-------------------- 其他必须组件初始化 ------------------------*/
        Bitmap bitmap = EditActionManager.inst().getResultBmp();
        setImageBitmap(bitmap);
        // The undone action fills an empty result with its location info, which reveals whether it
        // changed size or angle.
        EditActionManager.EditResult emptyResult = EditActionManager.inst().getEmptyEditResult();
        emptyResult.fillLocationInfo(action);


        // A size or angle change needs the full reprojection; otherwise rescaling the base and
        // redrawing is enough.
        if (emptyResult.isChangeSizeOrAngle) {
            refresh(null);
        } else {

            mBaseBmp = Bitmap.createScaledBitmap(mOriginBitmap, (int)mStickerRefCoordinate.width(), (int)mStickerRefCoordinate.height(), true);

            clearAndDrawTextSticker(true, true);
        }



        invalidate();
    }

    /**
     * Gives each action the current geometry, which drawOnCanvas and isAwakenRegionContain need to
     * map between spaces.
     */
    private void updateEditActionInfo() {
        for (TextSticker key : stickerToActionMap.keySet()) {
            stickerToActionMap.get(key).updateLocationInfo(key, originLocationInfo.stickerRefCoor, originLocationInfo.show, originLocationInfo.total, originLocationInfo.angle);
        }
    }

    /**
     * Every caller passes 0,0 as the first two arguments, the reference origin.
     */
    private void scaleStickers(float scaleX, float scaleY, float scale) {
        for (TextSticker textSticker : mTextStickerList) {
            textSticker.update(scaleX, scaleY, scale);
        }
    }

    /**
     * Pivot and angle are passed through unchanged; callers pass the reference origin.
     */
    private void rotateStickers(float pivotX, float pivotY, int deltaAngle) {
        for (TextSticker textSticker : mTextStickerList) {
            textSticker.rotate(pivotX, pivotY, deltaAngle);
        }
    }

    /**
     * Shifts each centre by the delta while keeping its angle and scale.
     */
    private void offsetStickers(float deltaX, float deltaY) {
        for (TextSticker textSticker : mTextStickerList) {
            textSticker.update(textSticker.centerPoint.x + deltaX, textSticker.centerPoint.y + deltaY, textSticker.angle, textSticker.scale);
        }
    }

    /**
     * Returns the live rectangle, so a caller that mutates it moves the drawn photo.
     */
    public RectF getLocation() {
        return mPhotoLocation;
    }

    /**
     * Only the reference is kept; the rectangle is read when preTransform next runs.
     */
    public void setPreLocation(RectF preLocation, boolean isSavePreLocation) {
        mPreLocation = preLocation;
        this.isSavePreLocation = isSavePreLocation;
    }

    /**
     * Reverses restart: actions become available again and the current sticker loses its selected
     * look. lastAction is captured so the next restart can detect size changes.
     */
    public void stop() {
        for (TextSticker key : stickerToActionMap.keySet()) {
            stickerToActionMap.get(key).mIsNeedDraw = true;
        }


        if (mCurrTextSticker != null) {
            mCurrTextSticker.setSelected(false);
        }

        lastAction = EditActionManager.inst().getLastEditAction();
        EditActionManager.inst().cacheVariableAction();
    }

    /**
     * Inputs for drawAuxiliary; while oldImageRect stays null that method draws nothing.
     */
    RectF scaleOld;
    RectF scaleNew;

    RectF oldImageRect;
    PointF stickerCenter;


    /**
     * Draws the scaleOld, scaleNew and oldImageRect outlines at a quarter size, shifted right by a
     * quarter of the view width with scaleOld's top moved to 0, plus a 10 pixel square at
     * stickerCenter.
     */
    private void drawAuxiliary(Canvas canvas) {
        if (oldImageRect == null) {
            return;
        }

        RectF scaleOld = new RectF(this.scaleOld);
        RectF scaleNew = new RectF(this.scaleNew);
        // Works out to 0.25 for any nonzero width; with a width of 1080, x is 270 and a left edge
        // of 100 ends at 295.
        float scale = getWidth() / 4.0f / getWidth();
        float x = getWidth() / 4.0f;
        float y = 0;
        scaleOld.left *= scale;
        scaleOld.right *= scale;
        scaleOld.top *= scale;
        scaleOld.bottom *= scale;

        scaleNew.left *= scale;
        scaleNew.right *= scale;
        scaleNew.top *= scale;
        scaleNew.bottom *= scale;

        RectF newImageRect = new RectF(oldImageRect);
        newImageRect.left *= scale;
        newImageRect.right *= scale;
        newImageRect.top *= scale;
        newImageRect.bottom *= scale;

        scaleOld.left += x;
        scaleOld.right += x;

        scaleNew.left += x;
        scaleNew.right += x;

        newImageRect.left += x;
        newImageRect.right += x;

        // All three rectangles get the same vertical shift, so they keep their relative placement.
        float offsetY = y - scaleOld.top;

        scaleOld.top += offsetY;
        scaleOld.bottom += offsetY;

        scaleNew.top += offsetY;
        scaleNew.bottom += offsetY;

        newImageRect.top += offsetY;
        newImageRect.bottom += offsetY;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);

        paint.setColor(Color.YELLOW);
        canvas.drawRect(scaleOld, paint);


        paint.setColor(Color.WHITE);
        canvas.drawRect(scaleNew, paint);

        paint.setColor(Color.GREEN);
        canvas.drawRect(newImageRect, paint);

        // stickerCenter is neither scaled nor shifted, unlike the rectangles.
        RectF point = new RectF(stickerCenter.x - 5, stickerCenter.y - 5, stickerCenter.x + 5, stickerCenter.y + 5);

        paint.setColor(Color.RED);
        canvas.drawRect(point, paint);

    }

    /**
     * Keeps the bitmap as mOriginBitmap so the base layer can be rescaled from it; destroy
     * recycles it.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        mOriginBitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * 清除选中贴纸层中的贴纸
     */
    private void clearTextSticker() {
        // Only the selected layer is cleared; unselected stickers stay visible in the composite.
        mSelectedStickerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        refreshToResultCanvas();
    }

    /**
     * The sticker need not be in the list; it replaces whatever was on the selected layer until
     * the next full redraw.
     */
    public void showTextSticker(TextSticker sticker) {
        clearTextSticker();

        sticker.draw(mSelectedStickerCanvas);
        refreshToResultCanvas();
        invalidate();
    }

    @NonNull
    public TextSticker getCurrTextSticker() {
        return mCurrTextSticker;
    }

    /**
     * With drawCurr true every sticker is drawn; with false only those marked isNeedSave. With
     * drawUnselected false the unselected layer keeps its old contents, which is enough when only
     * the current sticker changed.
     */
    public void clearAndDrawTextSticker(boolean drawCurr, boolean drawUnselected) {
        mSelectedStickerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (mCurrTextSticker != null) {
            // The selected layer is cleared above in every case, so the current sticker disappears
            // when it is skipped here.
            if (drawCurr || mCurrTextSticker.isNeedSave) {
                mCurrTextSticker.draw(mSelectedStickerCanvas);

            }
        }


        // Both layers must be redrawn whenever the current sticker changes, or it would appear on
        // both layers or on neither.
        if (drawUnselected) {
            mUnSelectedStickerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            TextSticker textSticker;
            for (int i = 0; i < mTextStickerList.size(); i++) {
                textSticker = mTextStickerList.get(i);
                if (textSticker != mCurrTextSticker && (drawCurr || textSticker.isNeedSave)) {
                    textSticker.draw(mUnSelectedStickerCanvas);
                }
            }
        }

        refreshToResultCanvas();

    }

    /**
     * All layers share the reference size, so they stack at 0,0 with no scaling; later layers
     * cover earlier ones.
     */
    private void refreshToResultCanvas() {
        Matrix matrix = new Matrix();

        // Clearing first keeps transparent regions of the sticker layers from showing the previous
        // composite.
        mResultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mResultCanvas.drawBitmap(mBaseBmp,0, 0, null);
        mResultCanvas.drawBitmap(mUnSelectedStickerLayer, 0, 0, null);
        mResultCanvas.drawBitmap(mSelectedStickerLayer, 0, 0, null);

    }

    /**
     * These wrappers forward straight to TextSticker and do not redraw; the controller's
     * commitUpdate refreshes the view.
     */
    private void updateTextSticker(TextSticker sticker, float updatedCenterX, float updatedCenterY, int updatedAngle, float updateScale) {
        sticker.update( updatedCenterX, updatedCenterY, updatedAngle, updateScale);
    }

    public void updateTextSticker(TextSticker sticker, String updatedText, @ColorInt int updatedTextColor) {
        sticker.update(updatedText, updatedTextColor);
    }

    public void updateTextSticker(TextSticker sticker, String updatedText, @ColorInt int updatedTextColor, boolean updatedIsBackground) {
        sticker.update(updatedText, updatedTextColor, updatedIsBackground);
    }

    private void updateTextSticker(TextSticker sticker, String updatedText) {
        sticker.update(updatedText);
    }

    private void updateTextSticker(TextSticker sticker, @ColorInt int updatedTextColor) {
        sticker.update(updatedTextColor);
    }

    private void updateTextStickerBackground(TextSticker sticker, boolean updatedIsBackground) {
        sticker.update(updatedIsBackground);
    }

    private void updateTextSticker(TextSticker sticker, boolean selected) {
        sticker.setSelected(selected);
    }

    /**
     * The colour is kept for stickers created later and applied at once to the current sticker.
     */
    public void setPaintColor(@ColorInt int paintColor) {
        mPaintColor = paintColor;

        if (mCurrTextSticker != null) {
            getTextStickerController().updateColor(mCurrTextSticker, mPaintColor).commitUpdate();
        }
    }

    /**
     * The toggle applies to the current sticker and to every sticker created afterwards.
     */
    public void switchPaintBackground() {
        mIsBackground = !mIsBackground;

        if (mCurrTextSticker != null) {
            getTextStickerController().updateBackground(mCurrTextSticker, mIsBackground).commitUpdate();
        }
    }


    public void setToolBarVisibleCallback(IToolBarVisibleCallback toolBarVisibleCallback) {
        mToolBarVisibleCallback = toolBarVisibleCallback;
    }

    /**
     * 计算图片在控件中实际显示的区域
     */
    private void initImageRect() {
        // Requires a drawable and a laid-out view. The displayed size is the intrinsic size times
        // the FIT_CENTER scale; the fitted axis fills the view and the other is centred. Example:
        // a 1080 by 1920 view and a 2000 by 1000 image give scale 0.54, a 1080 by 540 display and
        // rect 0,690,1080,1230.
        mImageRect = new RectF();
        float gw = getDrawable().getIntrinsicWidth(); //原图的宽度
        float gh = getDrawable().getIntrinsicHeight(); //原图的高度

        float viewWidth = getWidth();  //控件的宽度
        float viewHeight = getHeight();

        Log.d(TAG, "imageRect 绘制宽度：控件宽度：原图宽度=" + gw + ":" + viewWidth  + "：");

        Matrix matrix = getImageMatrix();
        float scalex = getMatrixValue(matrix, Matrix.MSCALE_X);
        float scaley = getMatrixValue(matrix, Matrix.MSCALE_Y);
        // Casting truncates, so the displayed size can be a pixel short of the exact product.
        mImageShowWidth = (int) (gw * scalex);
        mImageShowHeight = (int) (gh * scaley);

        // A difference under 3 pixels counts as matching, absorbing that truncation.
        if (Math.abs(mImageShowWidth - viewWidth) < 3) { //以宽度为主
            mImageRect.set(0, (int)((viewHeight - mImageShowHeight) / 2), (int)viewWidth, (int)((viewHeight - mImageShowHeight) / 2 + mImageShowHeight));
        } else { //以高度为主
            mImageRect.set((int)((viewWidth - mImageShowWidth) / 2), 0, (int)((viewWidth - mImageShowWidth) / 2 + mImageShowWidth), (int)viewHeight);
        }
    }



    /**
     * Reuses mMatrixValues, so the returned value must be read before the next call.
     */
    private float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[valueIndex];
    }


    /**
     * Always returns false, so this view never consumes touches and they go to other handlers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * After this the layers and base are recycled, so no further draw, prepare or refresh may
     * follow.
     */
    public void destroy() {
        PhotoEditorUtil.safeRecycleBitmap(mOriginBitmap);
        PhotoEditorUtil.safeRecycleBitmap(mSelectedStickerLayer);
        PhotoEditorUtil.safeRecycleBitmap(mUnSelectedStickerLayer);
        PhotoEditorUtil.safeRecycleBitmap(mBaseBmp);

        PhotoEditorUtil.safeRecycleBitmap(mResultBmp);

    }

    /**
     * Consulted by the controller's toolbar methods; with no callback set, the toolbar is reported
     * as hidden.
     */
    interface IToolBarVisibleCallback {
        void setToolBarVisible(boolean visible);

        boolean isToolBarVisible();
    }

    /**
     * Called with the new current sticker's text colour whenever the controller switches current
     * sticker.
     */
    interface IOnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Returns the live field, which is replaced on every initImageRect call.
     */
    RectF getImageRect() {
        return mImageRect;
    }

    public ITextDrawController getTextStickerController() {
        return textStickerController;
    }

    public void setPluginContext(IPhotoEditorPlugin.IPluginContext pluginContext) {
        mPluginContext = pluginContext;
    }

    public void setOnColorChangedListener(IOnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }
    public void setOnEditTextListener(TextEditorGestureView.OnEditTextListener onEditTextListener) {
        this.onEditTextListener = onEditTextListener;
    }

    /**
     * 画笔状态外部控制接口
     */
    interface ITextDrawController {


        /**
         * Most methods return the controller for chaining; changes show on screen only after
         * commitUpdate.
         */
        ITextDrawController updateSelectedState(TextSticker textSticker, boolean isSelected);


        ITextDrawController updateTextAndColor(TextSticker textSticker, String updatedText, @ColorInt int updatedTextColor);

        ITextDrawController updateColor(TextSticker textSticker, @ColorInt int updatedTextColor);

        ITextDrawController updateBackground(TextSticker textSticker, boolean isBackground);

        ITextDrawController updateLocation(TextSticker textSticker, float updatedCenterX, float updatedCenterY, int updatedAngle, float updateScale);

        ITextDrawController updateAngleAndScale(TextSticker textSticker, int angle, float scale);

        /**
         * 以起始中心点加上屏幕上的偏移量更新贴纸中心点，并限制在图片区域内
         */
        ITextDrawController updateCenterCoordinateByOffset(TextSticker textSticker, PointF startedPoint, float dx, float dy);

        ITextDrawController updateCenterCoordinateDirectly(TextSticker textSticker, float centerX, float centerY);


        ITextDrawController updateCurrText(String updatedText, @ColorInt int updatedTextColor);

        ITextDrawController updateCurrText(String updatedText, @ColorInt int updatedTextColor, boolean updatedIsBackground);

        /**
         * 这个方法需要放在几个set方法后面调用
         */
        ITextDrawController commitUpdate();

        @Nullable
        /**
         * 不用判断是否在贴纸区域内
         * */
        TextSticker getCurrSticker();

        @Nullable
        TextSticker getSticker(float touchX, float touchY);

        ITextDrawController updateCurrSticker(TextSticker textSticker);

        ITextDrawController deleteSticker(TextSticker textSticker);

        /**
         * 根据当前坐标系范围判断某位置是否落在文字贴纸内
         */
        boolean isTextStickerBodyContain(TextSticker textSticker, float x, float y);

        /**
         * 根据当前坐标系范围判断某位置是否落在文字贴纸的删除键内
         */
        boolean isTextStickerDeleteIconContain(TextSticker textSticker, float x, float y);

        /**
         * 根据当前坐标系范围判断某位置是否落在文字贴纸的拖动键内
         */
        boolean isTextStickerTransformIconContain(TextSticker textSticker, float x, float y);

        @Nullable
        TextSticker addNewSticker(int x, int y);

        /**
         * 获取贴纸的中心位置在当前activity的实时位置
         */
        PointF getStickerCenterPoint(TextSticker textSticker);


        void setToolBarVisible(boolean visible);

        boolean isToolBarShown();

        void changLocationEnd(RectF start, RectF end);

        void changePhotoLocation(RectF location);

        RectF getImageRect();


        RectF getPhotoLocation();


    }

    /**
     * Geometry from EditActionManager plus the reference rectangle it applied to, as recorded at
     * the last prepare or refresh.
     */
    static class OriginLocationInfo {
        RectF stickerRefCoor;
        RectF show;
        RectF total;
        int angle;
    }

    /**
     * Undo entry for one sticker; it keeps the geometry in force when the sticker's coordinates
     * were last valid so it can map the sticker to other spaces.
     */
    private static class TextEditAction extends EditActionManager.EditAction {

        private RectF mStickerRefCoorindate;

        private RectF mShowRect;

        private RectF mTotalRect;

        private int mAngle;

        /**
         * Reported by isAvailable; restart clears it, stop sets it, and obsolete clears it
         * permanently.
         */
        private boolean mIsNeedDraw = true;

        private RectF imageRect;

        private TextSticker mSticker;
        private TextDrawController controller;

        private TextEditorDrawView view;



        /**
         * Rectangles are copied so later changes to the caller's rectangles do not move this
         * action.
         */
        public TextEditAction(TextEditorDrawView view, RectF stickerRefCoor, TextSticker textSticker, TextDrawController controller, RectF showRect, RectF totalRect, int angle) {
            mStickerRefCoorindate = new RectF(stickerRefCoor);
            mSticker = textSticker;
            this.controller = controller;

            mShowRect = new RectF(showRect);

            mTotalRect = new RectF(totalRect);

            mAngle = angle;


            imageRect = new RectF();
            this.view = view;

        }

        /**
         * Called by updateEditActionInfo after refresh; copies are stored, as in the constructor.
         */
        private void updateLocationInfo(TextSticker sticker, RectF stickerRefRect, RectF showRect, RectF totalRect, int angle) {
            mShowRect = new RectF(showRect);

            mTotalRect = new RectF(totalRect);

            mAngle = angle;

            mStickerRefCoorindate = new RectF(stickerRefRect);


            mSticker = sticker;

            Log.d("updateLocationInfo", "updateLocationInfo");


        }

        /**
         * After deletion the action reports unavailable, refuses awakening and draws nothing.
         */
        private void obsolete() {
            mIsNeedDraw = false;
            mSticker = null;

        }

        @Override
        public void onUndo() {
            // Going through updateCurrSticker raises the refresh flag, so commitUpdate redraws
            // both layers; deleteSticker alone would null the current sticker without it.
            if (mSticker == controller.getCurrSticker()) {
                controller.updateCurrSticker(null);
            }
            controller.deleteSticker(mSticker).commitUpdate();
        }

        /**
         * Returns the result untouched, so this action adds no location change.
         */
        @Override
        public EditActionManager.EditResult fillLocationInfo(EditActionManager.EditResult result) {
            return result;
        }

        @Override
        public boolean isImmutable() {
            return false;
        }

        @Override
        public int getActionTag() {
            return 1;
        }

        /**
         * false while the editor shows the stickers itself or after deletion.
         */
        @Override
        public boolean isAvailable() {
            return mIsNeedDraw;
        }

        /**
         * false once obsolete has cleared the sticker.
         */
        @Override
        public boolean isSupportAwaken() {
            return mSticker != null;
        }

        /**
         * Maps a point given relative to layerLocation into sticker reference coordinates, then
         * hit-tests the sticker body. Stages: scale and centre layerLocation onto the total
         * rectangle, scale the show rectangle to the reference size and centre it on the
         * reference, rotate by mAngle about the show centre, then subtract the reference origin.
         */
        @Override
        public boolean isAwakenRegionContain(PointF point, RectF layerLocation) {
            PointF pointCopy = new PointF(point.x, point.y);

            RectF layerLocationCopy = new RectF(layerLocation);
            RectF copyShowRect = new RectF(mShowRect);

            // Example: a 540 wide layer and a 1080 wide total give scale 2, so a touch at 100,50
            // becomes 200,100 before the offset.
            float scaleNum = mTotalRect.width() / layerLocationCopy.width();

            float scale = scaleNum;

            PhotoEditorUtil.scaleRect(layerLocationCopy, 0 , 0, scale);
            pointCopy.x *= scale;
            pointCopy.y *= scale;

            float offsetX = mTotalRect.centerX() - layerLocationCopy.centerX();
            float offsetY = mTotalRect.centerY() - layerLocationCopy.centerY();
            layerLocationCopy.offset(offsetX, offsetY);
            pointCopy.x += offsetX;
            pointCopy.y += offsetY;


            // Same quarter-turn rule as refresh: at 90 or 270 degrees the reference height
            // corresponds to the show width.
            if ((mAngle / 90) % 2 == 0) {
                scaleNum = mStickerRefCoorindate.width() / copyShowRect.width();
            } else {
                scaleNum = mStickerRefCoorindate.height() / copyShowRect.width();
            }

            scale = scaleNum;
            PhotoEditorUtil.scaleRect(copyShowRect, 0 , 0, scale);
            PhotoEditorUtil.scaleRect(layerLocationCopy, 0 , 0, scale);
            pointCopy.x *= scale;
            pointCopy.y *= scale;


            offsetX = mStickerRefCoorindate.centerX() - copyShowRect.centerX();
            offsetY = mStickerRefCoorindate.centerY() - copyShowRect.centerY();
            copyShowRect.offset(offsetX, offsetY);
            layerLocationCopy.offset(offsetX, offsetY);
            pointCopy.x += offsetX;
            pointCopy.y += offsetY;

            // The rectangles and the point rotate about one pivot, so their relative positions are
            // kept.
            PhotoEditorUtil.rotateRect(copyShowRect, mAngle, copyShowRect.centerX(), copyShowRect.centerY());

            PhotoEditorUtil.rotateRect(layerLocationCopy, mAngle, copyShowRect.centerX(), copyShowRect.centerY());
            PhotoEditorUtil.rotatePoint(pointCopy, copyShowRect.centerX(), copyShowRect.centerY(), mAngle);


            // Converts to offsets from the reference origin, the system the sticker's coordinates
            // use.
            pointCopy.x -= mStickerRefCoorindate.left;
            pointCopy.y -= mStickerRefCoorindate.top;


            return mSticker.bodyContain(pointCopy.x, pointCopy.y);
        }

        /**
         * The plugin switch happens first; selecting the sticker is posted so it runs after that
         * switch has been processed.
         */
        @Override
        public void awaken() {
            view.mPluginContext.change2Plugin(TextPhotoEditorPlugin.class, false);

            // Any other current sticker is deselected before this one is selected and made
            // current, so only one appears selected.
            view.post(new Runnable() {
                @Override
                public void run() {
                    TextSticker tmpCurrSticker = controller.getCurrSticker();
                    if (tmpCurrSticker != null) {
                        controller.updateSelectedState(tmpCurrSticker, false);
                    }
                    controller.updateSelectedState(mSticker, true).updateCurrSticker(mSticker).commitUpdate();
                }
            });
        }

        /**
         * Draws the sticker onto an output canvas whose width spans the total rectangle. The show
         * and total rectangles are scaled to the canvas width and moved so total starts at 0,0; a
         * copy of the sticker is scaled from reference to show size, centred on the show rectangle
         * and rotated back by mAngle.
         */
        @Override
        public void drawOnCanvas(Canvas canvas) {
            // Unsaved stickers and retired actions draw nothing.
            if (mSticker == null || !mSticker.isNeedSave) {
                return;
            }


            long time = System.currentTimeMillis();
            RectF copyShowRect = new RectF(mShowRect);
            RectF totalRectF = new RectF(mTotalRect);

            // Example: a canvas 3000 wide and a total rectangle 1000 wide give scale 3.
            float scaleNum = canvas.getWidth() / totalRectF.width();

            float scale = scaleNum;

            PhotoEditorUtil.scaleRect(copyShowRect, 0 , 0, scale);
            PhotoEditorUtil.scaleRect(totalRectF, 0 , 0, scale);

            float offsetX = -totalRectF.left;
            float offsetY = -totalRectF.top;

            copyShowRect.offset(offsetX, offsetY);
            totalRectF.offset(offsetX, offsetY);

            // Inverse of the ratio in isAwakenRegionContain: show size over reference width, using
            // the show height at odd quarter turns.
            if ((mAngle / 90) % 2 == 0) {
                scaleNum = copyShowRect.width() / mStickerRefCoorindate.width();
            } else {
                scaleNum = copyShowRect.height() / mStickerRefCoorindate.width();
            }

            scale = scaleNum;

            RectF newStickerRRefR = new RectF(mStickerRefCoorindate);

            // The copy takes all transforms, so the live sticker on screen keeps its position.
            TextSticker copySticker = new TextSticker(mSticker);



            PhotoEditorUtil.scaleRect(newStickerRRefR, 0 , 0, scale);
            copySticker.update(0, 0, scale);

            offsetX = copyShowRect.centerX() - newStickerRRefR.centerX();
            offsetY = copyShowRect.centerY() - newStickerRRefR.centerY();
            newStickerRRefR.offset(offsetX, offsetY);
            copySticker.update(copySticker.centerPoint.x + offsetX, copySticker.centerPoint.y + offsetY, copySticker.angle, copySticker.scale);

            // Negative angle because this maps from the rotated reference back into the unrotated
            // output.
            copySticker.rotate(copyShowRect.centerX(), copyShowRect.centerY(), -mAngle);


            copySticker.draw(canvas);


            Log.d("drawOnCanvas" , "user time" + (System.currentTimeMillis() - time));
        }

        /**
         * This action has no layer bitmap or locations; the sticker is drawn through drawOnCanvas.
         */
        @Override
        public Bitmap getCurrLayerBmp() {
            return null;
        }

        @Override
        public RectF getCurrLayerLocation() {
            return null;
        }

        @Override
        public RectF getRefLocation() {
            return null;
        }
    }

    /**
     * Every public coordinate here is a screen position and is converted through the correct
     * methods, except startedPoint in updateCenterCoordinateByOffset, which is already in
     * reference coordinates.
     */
    private class TextDrawController implements ITextDrawController {

        @Nullable
        @Override
        public TextSticker getSticker(float touchX, float touchY) {
            TextSticker textSticker = null;

            touchX = correctXCoordinateForSticker(touchX);
            touchY = correctYCoordinateForSticker(touchY);


            // Searches from the end, so among overlapping stickers the one added last is returned.
            for (int i = mTextStickerList.size() - 1; i >= 0; i--) {
                textSticker = mTextStickerList.get(i);


                if (textSticker.bodyContain(touchX, touchY)) {
                    return textSticker;
                }
            }
            return null;
        }

        @Override
        @Nullable
        public TextSticker getCurrSticker() {
            return mCurrTextSticker;
        }

        @Override
        public boolean isTextStickerBodyContain(TextSticker textSticker, float x, float y) {
            x = correctXCoordinateForSticker(x);
            y = correctYCoordinateForSticker(y);

            return textSticker.bodyContain(x, y);
        }

        @Override
        public boolean isTextStickerDeleteIconContain(TextSticker textSticker, float x, float y) {
            x = correctXCoordinateForSticker(x);
            y = correctYCoordinateForSticker(y);

            return textSticker.deleteIconContain(x, y);
        }

        @Override
        public boolean isTextStickerTransformIconContain(TextSticker textSticker, float x, float y) {
            x = correctXCoordinateForSticker(x);
            y = correctYCoordinateForSticker(y);

            return textSticker.transformIconContain(x, y);
        }

        /**
         * Inverse of the correct methods, using the width ratio for both axes. Example: photo
         * location left 0 and width 540 with reference width 1080 give ratio 0.5, so centre
         * 500,300 maps to 250 and top plus 150.
         */
        @Override
        public PointF getStickerCenterPoint(TextSticker textSticker) {
            float centerX = textSticker.centerPoint.x;
            float centerY = textSticker.centerPoint.y;

            // Uses width for both axes, which matches only while the photo keeps the reference
            // aspect ratio.
            float ratio = mPhotoLocation.width() / mStickerRefCoordinate.width();
            centerX = mPhotoLocation.left + centerX * ratio;
            centerY = mPhotoLocation.top + centerY * ratio;

            return new PointF(centerX, centerY);
        }

        /**
         * Setting the same sticker again changes nothing and leaves the refresh flag as it was.
         */
        @Override
        public ITextDrawController updateCurrSticker(TextSticker textSticker) {
            if (textSticker != mCurrTextSticker) {
                mIsNeedRefreshStickerLayer = true;
                mCurrTextSticker = textSticker;

                // Lets the colour picker follow the newly current sticker; not called when the
                // sticker is cleared to null.
                if (onColorChangedListener != null && mCurrTextSticker != null) {
                    onColorChangedListener.onColorChanged(mCurrTextSticker.getTextColor());
                }
            }
            return this;
        }

        @Override
        public void setToolBarVisible(boolean visible) {
            if (mToolBarVisibleCallback != null) {
                mToolBarVisibleCallback.setToolBarVisible(visible);
            }
        }

        @Override
        public boolean isToolBarShown() {
            if (mToolBarVisibleCallback != null) {
                return mToolBarVisibleCallback.isToolBarVisible();
            }
            return false;
        }

        @Override
        public void changLocationEnd(RectF start, RectF end) {
        }

        /**
         * Writes into the existing rectangle, so references held from getLocation see the change.
         */
        @Override
        public void changePhotoLocation(RectF location) {
            mPhotoLocation.set(location);
            invalidate();
        }

        @Override
        public RectF getImageRect() {
            return mImageRect;
        }

        @Override
        public RectF getPhotoLocation() {
            return mPhotoLocation;
        }

        /**
         * Returns null at MAX_COUNT stickers or while any sticker is unsaved, so callers must
         * check. Example: view centre 540,960 with photo location 0,690,1080,1230 and reference
         * 1080 by 540 gives 540,270. The new action goes into stickerToActionMap and
         * EditActionManager so it can be undone.
         */
        @Nullable
        @Override
        public TextSticker addNewSticker(int centerX, int centerY) {
            if (mTextStickerList.size() >= MAX_COUNT) {
                return null;
            }

            // Blocks a second new sticker while an earlier one has not been marked for saving.
            for (int index = 0; index < mTextStickerList.size(); index++) {
                if (!mTextStickerList.get(index).isNeedSave) {
                    return null;
                }
            }
            // 将屏幕坐标转换为贴纸参考坐标系中的坐标
            centerX = (int)correctXCoordinateForSticker(centerX);
            centerY = (int)correctYCoordinateForSticker(centerY);

            // Passed to the sticker as the reference-per-screen-pixel factor at creation time.
            float ratio = mStickerRefCoordinate.width() / mPhotoLocation.width();

            TextSticker textSticker = new TextSticker(TextEditorDrawView.this, centerX, centerY, "", ratio, 0, mPaintColor, mIsBackground);

            mTextStickerList.add(textSticker);


            // The action records the current geometry so its sticker can be remapped later.
            EditActionManager.EditResult result = EditActionManager.inst().getEditResultJustLocationInfo();
            TextEditAction action = new TextEditAction(TextEditorDrawView.this, mStickerRefCoordinate, textSticker, textStickerController, result.showRect, result.totalRect, result.angle);
            stickerToActionMap.put(textSticker, action);

            EditActionManager.inst().addEditAction(action);

            return textSticker;
        }

        @Override
        public ITextDrawController updateSelectedState(TextSticker textSticker, boolean isSelected) {
            if (textSticker != null) {
                updateTextSticker(textSticker, isSelected);
            }
            return this;
        }

        @Override
        public ITextDrawController updateTextAndColor(TextSticker textSticker, String updatedText, int updatedTextColor) {
            updateTextSticker(textSticker, updatedText, updatedTextColor);
            return this;
        }

        @Override
        public ITextDrawController updateColor(TextSticker textSticker, int updatedTextColor) {
            updateTextSticker(textSticker, updatedTextColor);
            return this;
        }

        @Override
        public ITextDrawController updateBackground(TextSticker textSticker, boolean isBackground) {
            updateTextStickerBackground(textSticker, isBackground);
            return this;
        }

        @Override
        public ITextDrawController updateLocation(TextSticker textSticker, float updatedCenterX, float updatedCenterY, int updatedAngle, float updateScale) {
            updateTextSticker(textSticker, correctXCoordinateForSticker(updatedCenterX), correctYCoordinateForSticker(updatedCenterY), updatedAngle, updateScale);
            return this;
        }

        @Override
        public ITextDrawController updateAngleAndScale(TextSticker textSticker, int angle, float scale) {

            // Only scale is clamped; the angle is passed through unchanged.
            scale = scale < MIN_SCALE ? MIN_SCALE : scale;
            scale = scale > MAX_SCALE ? MAX_SCALE : scale;
            updateTextSticker(textSticker, textSticker.centerPoint.x , textSticker.centerPoint.y, angle, scale);
            return this;
        }

        @Override
        public ITextDrawController updateCenterCoordinateByOffset(TextSticker textSticker, PointF startedPoint, float dx, float dy) {
            // Screen deltas are converted with the width ratio; with ratio 2, start x 100 and dx
            // 30 give 160.
            float ratio = mStickerRefCoordinate.width() / mPhotoLocation.width();
            float updatedCenterX = startedPoint.x + dx * ratio;
            float updatedCenterY = startedPoint.y + dy * ratio;

            // The bounds are the photo edges converted to the reference system, which works out to
            // 0 through the reference width and 0 through the reference height.
            if (getImageRect() != null) {
                updatedCenterX = Math.min(Math.max(updatedCenterX, correctXCoordinateForSticker(mPhotoLocation.left)), correctXCoordinateForSticker(mPhotoLocation.right));
                updatedCenterY = Math.min(Math.max(updatedCenterY, correctYCoordinateForSticker(mPhotoLocation.top)), correctYCoordinateForSticker(mPhotoLocation.bottom));
            }

            updateTextSticker(textSticker, updatedCenterX, updatedCenterY, textSticker.angle, textSticker.scale);
            return this;
        }

        @Override
        public ITextDrawController updateCenterCoordinateDirectly(TextSticker textSticker, float centerX, float centerY) {
            updateTextSticker(textSticker, correctXCoordinateForSticker(centerX), correctYCoordinateForSticker(centerY), textSticker.angle, textSticker.scale);
            return this;
        }

        @Override
        public ITextDrawController updateCurrText(String updatedText, int updatedTextColor) {
            if (mCurrTextSticker != null) {
                updateTextSticker(mCurrTextSticker, updatedText, updatedTextColor);
            }
            return this;
        }

        @Override
        public ITextDrawController updateCurrText(String updatedText, int updatedTextColor, boolean updatedIsBackground) {
            if (mCurrTextSticker != null) {
                updateTextSticker(mCurrTextSticker, updatedText, updatedTextColor, updatedIsBackground);
            }
            return this;
        }

        @Override
        public ITextDrawController deleteSticker(TextSticker textSticker) {
            // Deleting a sticker not in the list is harmless: removal, the map lookup and the
            // current check all fail quietly.
            mTextStickerList.remove(textSticker);

            if (stickerToActionMap.containsKey(textSticker)) {
                stickerToActionMap.get(textSticker).obsolete();
                stickerToActionMap.remove(textSticker);
            }

            // Clears the current sticker without raising the refresh flag, so commitUpdate alone
            // would not redraw the unselected layer.
            if (mCurrTextSticker == textSticker) {
                mCurrTextSticker = null;
            }

            return this;
        }

        @Override
        public ITextDrawController commitUpdate() {
            // The flag is reset afterwards, so one current-sticker change triggers exactly one
            // full redraw.
            if (mIsNeedRefreshStickerLayer) {
                clearAndDrawTextSticker(true, true);
            } else {
                clearAndDrawTextSticker(true, false);
            }
            mIsNeedRefreshStickerLayer = false;
            invalidate();
            return this;
        }

        /**
         * 根据在手机当前activity中的绝对位置动态计算在贴纸参考位图上的坐标
         */
        private float correctXCoordinateForSticker(float xExcludingOffset) {
            // Example: photo location left 100 and width 540 with reference width 1080; screen x
            // 370 gives 270 times 2, which is 540.
            return (xExcludingOffset - mPhotoLocation.left) * (mStickerRefCoordinate.width() / mPhotoLocation.width());
        }

        /**
         * 根据在手机当前activity中的绝对位置动态计算在贴纸参考位图上的坐标
         */
        private float correctYCoordinateForSticker(float yExcludingOffset) {
            return (yExcludingOffset - mPhotoLocation.top) * (mStickerRefCoordinate.height() / mPhotoLocation.height());
        }
    }


}
