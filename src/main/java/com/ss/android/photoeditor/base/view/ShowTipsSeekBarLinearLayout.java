/*
 * Seek bar layout that shows the current progress in a floating text label positioned above the
 * thumb while the user drags. The listener set through setOnSeekBarChangeListener wraps the
 * caller's listener: it updates the label text and position, shows the label on touch start, hides
 * it on touch stop, then forwards each event. A touch listener on the seek bar's container widens
 * the touch area by forwarding container touches to the seek bar, clamped to its horizontal
 * bounds.
 */
package com.ss.android.photoeditor.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evsaria.android.photoeditor.R;

public class ShowTipsSeekBarLinearLayout extends LinearLayout {

  private TextView mTipsTextView;
  private SeekBar mSeekBar;
  private ViewGroup mSeekBarContainer;

  public ShowTipsSeekBarLinearLayout(Context context) {
    super(context);
    init();
  }

  public ShowTipsSeekBarLinearLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ShowTipsSeekBarLinearLayout(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.view_photo_editor_graffiti_showtips_seekbar, this);
    mTipsTextView = findViewById(R.id.tv_tips);
    mSeekBar = findViewById(R.id.seek_bar_paint_size);
    mSeekBarContainer = findViewById(R.id.photo_editor_seek_parent);
    expendSeekBarTouchArea();

    //禁止裁剪子view
    setClipChildren(false);
  }

  /**
   * The label only tracks progress after this is called, because the wrapper installed here does
   * the updates; passing null keeps the label behavior without forwarding.
   */
  public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener listener) {
    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String tips = String.valueOf(progress);
        mTipsTextView.setText(tips);

        changeTipsLocation(progress);
        invalidate();

        if (listener != null) {
          listener.onProgressChanged(seekBar, progress, fromUser);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        mTipsTextView.setVisibility(VISIBLE);

        if (listener != null) {
          listener.onStartTrackingTouch(seekBar);
        }
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        invalidate();
        mTipsTextView.setVisibility(INVISIBLE);

        if (listener != null) {
          listener.onStopTrackingTouch(seekBar);
        }
      }
    });

  }

  /**
   * Assumes a max of 100 and equal left and right padding. Example: padding 20, seek bar left 10,
   * width 240, progress 50, label width 40 gives 20 + 10 + 200/100·50 − 20 = 110 px margin, which
   * centers the label on the thumb. The cast requires the label's parent to be a FrameLayout.
   */
  private void changeTipsLocation(int progress) {
    float paddingLeft = mSeekBar.getPaddingLeft();
    float left =
        paddingLeft + mSeekBar.getLeft() + (mSeekBar.getWidth() - paddingLeft * 2) / 100f * progress
            - mTipsTextView.getWidth() / 2f;

    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTipsTextView.getLayoutParams();
    lp.leftMargin = (int) left;
    mTipsTextView.setLayoutParams(lp);
  }

  /**
   * A programmatic change also runs the wrapper's onProgressChanged, so the label text and
   * position follow even while it is hidden.
   */
  public void setProgress(int value) {
    mSeekBar.setProgress(value);
  }

  /**
   * Called from init after the lookups, so mSeekBar and mSeekBarContainer are already set when the
   * listener is attached.
   */
  private void expendSeekBarTouchArea(){
    if (mSeekBar == null) {
      return;
    }
    mSeekBarContainer.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (mSeekBar == null) {
          return false;
        }

        final Rect rect = new Rect();
        mSeekBar.getHitRect(rect);
        // Only the down event is range-checked. Returning false there makes the container decline
        // the gesture, so later events from that touch are not forwarded.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          if (event.getX() < rect.left || event.getX() > rect.right) {
            return false;
          }
        }
        // The touch's own y is dropped and replaced by the seek bar's vertical center, so a touch
        // anywhere in the container's height counts as on the bar.
        float centery = rect.top + rect.height() / 2;
        // The x is converted to the seek bar's own coordinates and clamped to 0..width. For
        // example, with a left edge of 30 and a width of 200, a move at x 250 becomes 200.
        float left = event.getX() - rect.left;
        if (left < 0) {
          left = 0;
        } else if (left > rect.width()) {
          left = rect.width();
        }
        MotionEvent m = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
            event.getAction(), left, centery, event.getMetaState());
        return mSeekBar.onTouchEvent(m);
      }
    });
  }
}
