/*
 * Custom tab item that inflates an icon-over-label layout into itself and exposes setters for the
 * picture and text. Selecting the tab always updates the tab's own selected state, but passes it
 * to the icon and label only when setSelectBackground(true) has been called, so their selector
 * drawables react only in that mode.
 */
package com.ss.android.photoeditor.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evsaria.android.photoeditor.R;

public class BottomTabView extends LinearLayout {

  private ImageView mImageView;

  private TextView mTextView;

  private boolean mSelectBackground;

  public BottomTabView(Context context) {
    this(context, null);
  }

  public BottomTabView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BottomTabView(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Inflates with attachToRoot true, so the layout's children become direct children of this view
   * and the two findViewById lookups below can resolve them.
   */
  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.photo_editor_bottom_tab_item, this, true);
    mImageView = findViewById(R.id.photo_editor_bottom_tab_item_image);
    mTextView = findViewById(R.id.photo_editor_bottom_tab_item_text);
  }

  public void setImageDrawable(Drawable drawable) {
    mImageView.setImageDrawable(drawable);
  }

  public void setText(CharSequence text) {
    mTextView.setText(text);
  }

  /**
   * Only stores the flag; children are not refreshed until the next setSelected call, so set this
   * before selecting.
   */
  public void setSelectBackground(boolean selectBackground) {
    mSelectBackground = selectBackground;
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    // With the flag false, the icon and label are always deselected, whatever value is passed in.
    mImageView.setSelected(mSelectBackground && selected);
    mTextView.setSelected(mSelectBackground && selected);
  }
}
