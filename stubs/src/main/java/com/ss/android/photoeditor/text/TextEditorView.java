// Stand-in for the photo editor engine's (com.ss.android.photoeditor.text) text tool view: the sticker drawing view
// with the gesture view over it, and a text field over both in which the selected sticker's text is typed (done on
// the keyboard's action key: an emptied sticker is removed).
package com.ss.android.photoeditor.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ss.android.photoeditor.base.IPhotoEditorPlugin;
import com.ss.android.photoeditor.util.RunOnViewPreDrawUtil;

public class TextEditorView extends FrameLayout {
    public interface IOnColorChangedListener extends TextEditorDrawView.IOnColorChangedListener {
    }

    private final TextEditorDrawView drawView;
    private final TextEditorGestureView gestureView;
    private final EditText input;
    private Activity activity;
    private TextSticker editing;

    public TextEditorView(Context context) {
        this(context, null);
    }

    public TextEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawView = new TextEditorDrawView(context);
        gestureView = new TextEditorGestureView(context);
        input = new EditText(context);
        input.setVisibility(GONE);
        input.setGravity(Gravity.CENTER);
        input.setBackgroundColor(0x99000000);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                finishEditing();
                return true;
            }
            return false;
        });
        addView(drawView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(gestureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextEditorGestureView.OnEditTextListener onEdit = this::startEditing;
        drawView.setOnEditTextListener(onEdit);
        gestureView.setOnEditTextListener(onEdit);
    }

    private void startEditing(TextSticker sticker) {
        if (sticker == null) {
            return;
        }
        editing = sticker;
        input.setText(sticker.getText());
        input.setTextColor(sticker.isBackground() ? Color.WHITE : sticker.getTextColor());
        input.setSelection(input.getText().length());
        input.setVisibility(VISIBLE);
        input.requestFocus();
        keyboard(true);
    }

    /** Puts the typed text on the sticker (removing it when empty) and closes the field. */
    private void finishEditing() {
        TextSticker sticker = editing;
        editing = null;
        input.setVisibility(GONE);
        keyboard(false);
        if (sticker == null) {
            return;
        }
        String text = input.getText().toString();
        TextEditorDrawView.ITextDrawController controller = drawView.getTextStickerController();
        if (text.trim().isEmpty()) {
            controller.deleteSticker(sticker).commitUpdate();
        } else {
            drawView.updateTextSticker(sticker, text, sticker.getTextColor(), sticker.isBackground());
            controller.commitUpdate();
        }
    }

    private void keyboard(boolean show) {
        Context context = activity != null ? activity : getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPaintColor(int color) {
        drawView.setPaintColor(color);
        if (editing != null) {
            input.setTextColor(editing.isBackground() ? Color.WHITE : color);
        }
    }

    public void switchPaintBackground() {
        drawView.switchPaintBackground();
    }

    public void setOnColorChangedListener(IOnColorChangedListener listener) {
        drawView.setOnColorChangedListener(listener);
    }

    public void setToolBarVisiableCallback(TextEditorDrawView.IToolBarVisibleCallback callback) {
        drawView.setToolBarVisibleCallback(callback);
    }

    /** Lays the tool over the photo once the view is measured, then opens a first sticker for typing. */
    public void create(Runnable beforeFirstSticker) {
        RunOnViewPreDrawUtil.runOnViewPreDraw(drawView, () -> {
            drawView.prepare(beforeFirstSticker);
            gestureView.setTextEditorView(drawView.getTextStickerController());
            drawView.editCurrentTextSticker();
        });
    }

    public void undo() {
        drawView.undo();
    }

    public void destroy() {
        drawView.destroy();
    }

    public void restart(boolean addNewTextSticker) {
        drawView.restart(addNewTextSticker);
    }

    public void onReClick() {
        drawView.onReClick();
    }

    public void stop() {
        if (editing != null) {
            finishEditing();
        }
        drawView.stop();
    }

    public void setPreLocation(RectF location, boolean isSavePreLocation) {
        drawView.setPreLocation(location, isSavePreLocation);
    }

    public RectF getLocation() {
        return drawView.getLocation();
    }

    public void setPluginContext(IPhotoEditorPlugin.IPluginContext context) {
        drawView.setPluginContext(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        drawView.setImageBitmap(bitmap);
    }
}
