/*
 * Turns touches on a transparent overlay into edits of text stickers held by a draw controller.
 * One finger taps to select, edit or delete a sticker or to toggle the toolbar, and drags either
 * move a sticker or scale and rotate it from its transform icon. Two fingers pinch and rotate the
 * selected sticker, or pan and zoom the photo through GeneralActionHelper when none is selected.
 * currEventHandler keeps the chosen handler from the first touch until the gesture ends.
 * setTextEditorView must run before prepare(), since every handler calls the controller it sets.
 */
package com.ss.android.photoeditor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.photoeditor.base.ActionMoveThresholdUtil;
import com.ss.android.photoeditor.base.GeneralActionHelper;
import com.ss.android.photoeditor.base.MultiTouchPoint;
import com.ss.android.photoeditor.hitpoint.HitPointHelper;
import com.ss.android.photoeditor.util.PhotoEditorUtil;

public class TextEditorGestureView extends View {
    private final static String TAG = "TextEditorGestureView";

    /**
     * Null between gestures; set on a single-finger ACTION_DOWN or when two pointers appear, and
     * cleared on up or cancel, or when GeneralActionHelper reports the end of a photo move.
     */
    private IMotionEventHandler currEventHandler;
    /**
     * Stays false until prepare(); until then touches are consumed but ignored.
     */
    private boolean isPrepared;

    /**
     * handleTouchEvent reads getPointCount to switch a running one-finger gesture to the
     * two-finger handler.
     */
    interface IMotionEventHandler {
        void handleMotionEvent(MotionEvent event);
        int getPointCount();
    }


    interface IGestureViewCallback {
        RectF getImageRect();
    }

    public void restart() {

    }

    public void stop() {

    }

    /**
     * Called when the body of the already selected sticker is tapped.
     */
    interface OnEditTextListener {
        void onEditText(TextSticker currSticker);
    }

    private int minMoveTHRead = 20;

    private IMotionEventHandler mSinglePointEventHandler = new IMotionEventHandler() {

        // Bit flags chosen on ACTION_DOWN; handleActionDown sets at most one of them, and DELETE
        // only matters on the tap path.
        private static final int MOVE = 0x0001;
        private static final int SCALE_ROTATE = 0x0002;
        private static final int DELETE = 0x0004;
        private int flag = 0;
        private float startX;
        private float startY;
        // The fields from here to centerPointRelative are the baseline taken on ACTION_DOWN; each
        // move computes absolute values from them instead of stacking increments.
        private float startScale;
        private int startAngle;
        private float startCenterX;
        private float startCenterY;
        PointF centerPointRelative;
        // Stays true until the finger passes the move threshold; ACTION_UP uses it to tell a tap
        // from a drag.
        private boolean isClick = true;
        private float tempStartX;
        private float tempStartY;
        // Once the threshold is passed, later moves skip the threshold check, so moving back near
        // the start point still drags.
        private boolean thisTimeIsMove = false;

        @Override
        public void handleMotionEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClick = true;
                    thisTimeIsMove = false;
                    handleActionDown(event);
                    tempStartX = event.getX();
                    tempStartY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distance is measured from the ACTION_DOWN point; the toolbar is hidden for
                    // the whole drag.
                    if (thisTimeIsMove || ActionMoveThresholdUtil.isMove(getContext(), tempStartX, tempStartY, event.getX(), event.getY())) {
                        isClick = false;
                        thisTimeIsMove = true;
                        stickerController.setToolBarVisible(false);
                        handleActionMove(event);
                    }
                    break;
                // A cancelled drag restores the toolbar, and a cancel never runs the tap logic.
                case MotionEvent.ACTION_CANCEL:
                    currEventHandler = null;
                    if (!isClick) {
                        stickerController.setToolBarVisible(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    currEventHandler = null;
                    if(!isClick){
                        stickerController.setToolBarVisible(true);
                        return;
                    }


                    // Read before handleClick because the tap may select a sticker, which must not
                    // also toggle the toolbar.
                    boolean hadSticker = stickerController.getCurrSticker() != null;

                    handleClick(event);

                    if(!hadSticker && stickerController.getCurrSticker() == null ){
                        boolean isToolBarShown = stickerController.isToolBarShown();
                        //没有选择控件，而且没有控件被选择，则中线会 本来是消失的，显示。本来是显示的，消失。
                        stickerController.setToolBarVisible(!isToolBarShown);

                    }
                    break;
            }
        }


        // The flag from ACTION_DOWN picks the branch, so a press on the delete icon takes the
        // delete path even if the finger is released elsewhere within the threshold, and then
        // nothing happens.
        private void handleClick(MotionEvent event) {
            if ((flag & DELETE) != 0) {
                deleteCurrSticker(event.getX(), event.getY());
            } else if (stickerController.getCurrSticker() == null) {
                selectedNewOrAddNew(event.getX(), event.getY());
            } else {
                startEditOrCancelSelected(event.getX(), event.getY());
            }
        }


        // Tapping the selected sticker's body opens editing; tapping anywhere else goes to
        // cancelCurrSelectedAndSelectedNew.
        private void startEditOrCancelSelected(float endX, float endY) {
            TextSticker currSticker = stickerController.getCurrSticker();
            if (currSticker == null) return;
            //主体contain 在currSticker上
            boolean isBodyContained = stickerController.isTextStickerBodyContain(currSticker, endX, endY);
            if (isBodyContained) {
                onEditTextListener.onEditText(currSticker);
            } else {
                cancelCurrSelectedAndSelectedNew(endX, endY);
            }
        }


        // While the current sticker has isNeedSave false, a tap elsewhere moves its center to the
        // tap point and keeps it selected; otherwise it is deselected and any sticker under the
        // tap, or null, becomes current.
        private void cancelCurrSelectedAndSelectedNew(float endX, float endY) {
            TextSticker currSticker = stickerController.getCurrSticker();
            if (currSticker == null) {
                return;
            }

            if (!currSticker.isNeedSave) {//如果没有保存
                stickerController.updateCenterCoordinateDirectly(currSticker, endX, endY);
            } else {
                stickerController.updateSelectedState(currSticker, false);
                TextSticker hitSticker = stickerController.getSticker(endX, endY);
                if (hitSticker != null) {
                    stickerController.updateSelectedState(hitSticker, true);
                }
                stickerController.updateCurrSticker(hitSticker);
            }
            stickerController.setToolBarVisible(true);
            stickerController.commitUpdate();
        }


        // A tap that hits no sticker changes nothing here; the ACTION_UP branch then toggles the
        // toolbar.
        private void selectedNewOrAddNew(float endX, float endY) {
            TextSticker newSticker = stickerController.getSticker(endX, endY);
            if (newSticker != null) {//如果选择的有贴纸
                stickerController.updateSelectedState(newSticker, true).updateCurrSticker(newSticker).commitUpdate();
                stickerController.setToolBarVisible(true);
            }
        }


        // Deletes only when the release point is also on the delete icon.
        private void deleteCurrSticker(float endX, float endY) {
            TextSticker currSticker = stickerController.getCurrSticker();
            if (currSticker != null) {//防止意外情况currSticker == null
                //是否点击在contains点
                boolean isDeleteContained = stickerController.isTextStickerDeleteIconContain(currSticker, endX, endY);
                if (isDeleteContained) {
                    stickerController.deleteSticker(currSticker).updateCurrSticker(null).commitUpdate();
                }

            }

        }

        // Sticker found under the finger on ACTION_DOWN that is not yet current; selection waits
        // for the first drag move, so a plain tap still goes through handleClick.
        TextSticker tempSticker;

        // Hit order is transform icon, then delete icon, then body, then any other sticker. With
        // no current sticker, the sticker under the finger is tested against its own icons; if
        // nothing is hit, flag stays 0 and later moves change nothing.
        private void handleActionDown(MotionEvent event) {
            flag = 0;
            TextSticker currSticker = stickerController.getCurrSticker();
            if (currSticker == null) {
                currSticker = stickerController.getSticker(event.getX(), event.getY());
                tempSticker = currSticker;
                if (currSticker == null) return;
            }

            if (stickerController.isTextStickerTransformIconContain(currSticker, event.getX(), event.getY())) {
                flag = flag | SCALE_ROTATE;
            } else if (stickerController.isTextStickerDeleteIconContain(currSticker, event.getX(), event.getY())) {
                flag = flag | DELETE;
            } else if (stickerController.isTextStickerBodyContain(currSticker, event.getX(), event.getY())) {
                flag = flag | MOVE;
            } else {
                // An unsaved current sticker keeps the gesture, and flag stays 0, so a drag
                // elsewhere does nothing and a tap moves it.
                if (!currSticker.isNeedSave) return;
                currSticker = stickerController.getSticker(event.getX(), event.getY());
                tempSticker = currSticker;
                if (currSticker == null) {
                    return;
                }
                flag = flag | MOVE;
            }

            startX = event.getX();
            startY = event.getY();

            startScale = currSticker.scale;
            startAngle = currSticker.angle;
            centerPointRelative = new PointF(currSticker.centerPoint.x, currSticker.centerPoint.y);

            // Pivot for scale and rotate, in the same terms as the touch points it is compared
            // with.
            PointF stickerCenterPoint = stickerController.getStickerCenterPoint(currSticker);
            startCenterX = stickerCenterPoint.x;
            startCenterY = stickerCenterPoint.y;

            Log.d(TAG, "选中 ：" + currSticker);
        }


        // The first drag move makes tempSticker current and selected before applying the
        // transform.
        private void handleActionMove(MotionEvent event) {
            TextSticker currSticker = stickerController.getCurrSticker();
            if (currSticker == null && tempSticker == null) {
                return;
            }
            if (tempSticker != null) {
                stickerController.updateCurrSticker(tempSticker).updateSelectedState(currSticker, false).updateSelectedState(tempSticker, true).commitUpdate();
                currSticker = tempSticker;
                tempSticker = null;
            }
            float endX = event.getX();
            float endY = event.getY();

            if ((flag & MOVE) != 0) {
                // Offset is from the down point, not from the last move: a down at (100,200) and a
                // move to (130,180) shift the baseline center by (30,-20).
                stickerController.updateCenterCoordinateByOffset(currSticker, new PointF(centerPointRelative.x, centerPointRelative.y), endX - startX, endY - startY);
                stickerController.commitUpdate();
                Log.d(TAG, "endX = " + endX + " endY = " + endY + " centerPointRelative.x = " + centerPointRelative.x + " centerPointRelative.y " + centerPointRelative.y);
            } else if ((flag & SCALE_ROTATE) != 0) {
                // Scale is the ratio of the finger's distances from the pivot: 50 at the start and
                // 75 now give 1.5, so a startScale of 2 becomes 3.
                float scale = PhotoEditorUtil.getDistance(endX, endY, startCenterX, startCenterY) / PhotoEditorUtil.getDistance(startX, startY, startCenterX, startCenterY);
                // The angle is cut to whole degrees and added to the start angle, so the rotation
                // is absolute for the drag.
                int rotateAngle = (int) PhotoEditorUtil.getRotateAngle(startX, startY, endX, endY, startCenterX, startCenterY);
                stickerController.updateAngleAndScale(currSticker, startAngle + rotateAngle, startScale * scale).commitUpdate();
                HitPointHelper.Companion.setPicEditTextSize(true);
            }
        }

        public int getPointCount() {
            return 1;
        }
    };


    private IMotionEventHandler mDoublePointEventHandler = new IMotionEventHandler() {

        private MultiTouchPoint startMultiPoint;
        private MultiTouchPoint endMultiPoint;
        private TextSticker currSticker;
        // Fraction of a degree lost when the previous step was cut to an int; it is added to the
        // next step.
        private float angleRemainder;

        @Override
        public void handleMotionEvent(MotionEvent event) {

            // With no selected sticker, the whole gesture goes to GeneralActionHelper, whose
            // onLocationChangeEnd clears currEventHandler.
            if (stickerController.getCurrSticker() == null) {
                generalActionHelper.handleMotionEvent(event);
                return;
            }

            // ACTION_MASK strips the pointer index bits that ACTION_POINTER_DOWN and
            // ACTION_POINTER_UP carry.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    currSticker = stickerController.getCurrSticker();
                    angleRemainder = 0;
                    // The pair uses pointer indexes 0 and 1, which are the first two fingers down.
                    startMultiPoint = new MultiTouchPoint(event.getX(), event.getY(), event.getX(1), event.getY(1));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves with any other pointer count leave the sticker unchanged.
                    if (event.getPointerCount() != 2) {
                        return;
                    }
                    stickerController.setToolBarVisible(false);

                    updateEndMultiPoint(event);

                    float scale = startMultiPoint.calScale(endMultiPoint);
                    // Example: a step of 2.7 degrees with 0.4 carried gives 3.1, so the sticker
                    // turns 3 degrees and 0.1 carries over; casting -2.7 gives -2 and carries
                    // -0.7.
                    float rotateAngle = startMultiPoint.calRotateAngle(endMultiPoint) + angleRemainder;
                    int rotateStep = (int) rotateAngle;
                    angleRemainder = rotateAngle - rotateStep;
                    if (currSticker != null) {
                        stickerController.updateAngleAndScale(currSticker, rotateStep + currSticker.angle, currSticker.scale * scale).commitUpdate();
                    }
                    // Here scale and rotation are incremental. The start pair is reset to the end
                    // pair each move and applied to the sticker's current values. Each step's
                    // angle is cut to whole degrees and the cut fraction is carried to the next.
                    startMultiPoint.setPoints(endMultiPoint);


                    break;
                // Lifting either finger ends the gesture; the finger left down is then ignored
                // until a new ACTION_DOWN, because handleSinglePointEvent starts only on
                // ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stickerController.setToolBarVisible(true);
                    currEventHandler = null;

                    break;
            }

        }

        // Reuses one MultiTouchPoint across moves instead of making a new one each time.
        private void updateEndMultiPoint(MotionEvent event) {
            if (endMultiPoint == null) {
                endMultiPoint = new MultiTouchPoint(event.getX(), event.getY(), event.getX(1), event.getY(1));
            } else {
                endMultiPoint.setPoints(event.getX(), event.getY(), event.getX(1), event.getY(1));
            }
        }

        @Override
        public int getPointCount() {
            return 2;
        }
    };


    public TextEditorGestureView(Context context) {
        super(context);
        init();
    }

    public TextEditorGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextEditorGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Null until setTextEditorView; the handlers and the helper callbacks all go through it.
     */
    private TextEditorDrawView.ITextDrawController stickerController;

    GeneralActionHelper generalActionHelper;
    /**
     * Photo rect reported when a photo move starts; it is passed to changLocationEnd with the
     * final rect.
     */
    RectF startLocation;

    private OnEditTextListener onEditTextListener;

    /**
     * Builds GeneralActionHelper from the controller's image rect and photo location; its three
     * callbacks forward photo moves to the controller.
     */
    public void setTextEditorView(TextEditorDrawView.ITextDrawController stickerController) {
        this.stickerController = stickerController;
        generalActionHelper = new GeneralActionHelper(this.stickerController.getImageRect(), this.stickerController.getPhotoLocation(), new GeneralActionHelper.OnPhotoLocationChangeListener() {
            @Override
            public void onLocationChange(RectF rect) {
                TextEditorGestureView.this.stickerController.changePhotoLocation(rect);
            }

            @Override
            public void onLocationChangeEnd(RectF rect) {
                TextEditorGestureView.this.stickerController.changLocationEnd(startLocation, rect);
                // Ends the two-finger gesture that handed this photo move to the helper.
                currEventHandler = null;
            }

            @Override
            public void onLocationChangeStart(RectF startLocation) {
                TextEditorGestureView.this.startLocation = startLocation;
            }
        }, null);
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Draws nothing; the view only catches touches over its transparent background.
     */
    @Override
    protected void onDraw(Canvas canvas) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even before prepare(), so the view still receives the gesture's later
        // events.
        if (isPrepared) {
            handleTouchEvent(event);
        }
        return true;
    }

    private void handleTouchEvent(MotionEvent event) {
        if (currEventHandler != null) {
            // A second finger during a one-finger gesture switches to the two-finger handler for
            // the rest of the gesture; the one-finger handler gets no up or cancel for it.
            if (currEventHandler.getPointCount() == 1 && event.getPointerCount() == 2) {
                handleDoublePointEvent(event);
            } else {
                currEventHandler.handleMotionEvent(event);
            }
            return;
        }
        // A new gesture is routed by pointer count; three or more pointers with no active handler
        // are ignored.
        int pointCount = event.getPointerCount();
        if (pointCount == 1) {
            handleSinglePointEvent(event);
            Log.d(TAG, "单点触控");
        } else if (pointCount == 2) {
            handleDoublePointEvent(event);
            Log.d(TAG, "两点触控");
        }
    }


    private void handleDoublePointEvent(MotionEvent event) {
        currEventHandler = mDoublePointEventHandler;
        currEventHandler.handleMotionEvent(event);
    }

    private void handleSinglePointEvent(MotionEvent event) {
        // One-pointer events other than ACTION_DOWN are dropped while no handler is active.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currEventHandler = mSinglePointEventHandler;
            currEventHandler.handleMotionEvent(event);
        }
    }

    public void prepare() {
        isPrepared = true;
    }

    public void setOnEditTextListener(OnEditTextListener onEditTextListener) {
        this.onEditTextListener = onEditTextListener;
    }
}
