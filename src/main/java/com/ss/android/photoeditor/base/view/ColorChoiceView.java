/*
 * Color palette row whose seven swatch views come from an inflated layout and are kept in three
 * maps: enum to view, view to enum, and view to color int. A tap, choiceColor(ChoiceColor) or
 * choiceColor(int) all go through selectPaintColor. That method marks the chosen swatch selected,
 * clears the selected state of every other swatch and reports the color int plus its enum to the
 * listener. init must create the two enum maps before initView fills them, and run initView before
 * initPaintColorMap, because the color map is keyed by the views that initView looks up.
 */
package com.ss.android.photoeditor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ss.android.photoeditor.util.PhotoTouchDelegateHelper;
import com.ss.android.photoeditor.util.PhotoUIUtils;
import com.ss.android.photoeditor.util.ScreenUtil;
import com.evsaria.android.photoeditor.R;

import java.util.HashMap;
import java.util.Map;

public class ColorChoiceView extends LinearLayout {

  /**
   * Both sizes are 24 dp, so the resize in selectPaintColor leaves dimensions unchanged and only
   * the selected state marks the choice.
   */
  private static final int PAINT_COLOR_SIZE_SELECTED_DP = 24;
  private static final int PAINT_COLOR_SIZE_UNSELECTED_DP = 24;

  public enum ChoiceColor {

    RED(1), WHITE(2), BLACK(3), GREEN(4), YELLOW(5), BLUE(6), PINK(7);
    public final int ID;

    ChoiceColor(int id) {
        ID = id;
    }
  }


  private View mPaintColorWhiteTV;
  private View mPaintColorBlackTV;
  private View mPaintColorBlueTV;
  private View mPaintColorRedTV;
  private View mPaintColorGreenTV;
  private View mPaintColorYellowTV;
  private View mPaintColorPinkTV;

  private Map<ChoiceColor, View> mEnumColorToTextViewMap;
  private Map<View, ChoiceColor> mTextViewToEnumColorMap;

  /**
   * Keyed by the swatch views; selectPaintColor unboxes its value directly, so it must only
   * receive views that are keys here.
   */
  private Map<View,Integer> mPaintColorMap;

  /**
   * One shared listener serves all seven swatches; onClick passes the clicked view, which doubles
   * as the key into the maps.
   */
  private final View.OnClickListener mPaintColorClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      selectPaintColor(v);
    }
  };
  private ColorChoiceView.IOnColorChangedListener mListener;

  public ColorChoiceView(Context context) {
    super(context);
    init();
  }

  public ColorChoiceView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ColorChoiceView(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.view_color_selector, this);
    mEnumColorToTextViewMap = new HashMap<>();
    mTextViewToEnumColorMap = new HashMap<>();
    initView();
    initPaintColorMap();
  }

  /**
   * Each resource color is passed through PhotoUIUtils.getAlphaColor with factor 1.0f before being
   * stored; choiceColor(int) compares against these stored values, not the raw resource colors.
   */
  private void initPaintColorMap() {
    mPaintColorMap = new HashMap<>();
    mPaintColorMap.put(mPaintColorWhiteTV, PhotoUIUtils.getAlphaColor(getResources().getColor(R.color.photo_edit_paint_color_white),1.0f));
    mPaintColorMap.put(mPaintColorBlackTV,PhotoUIUtils.getAlphaColor(getResources().getColor(R.color.photo_edit_paint_color_black),1.0f));
    mPaintColorMap.put(mPaintColorBlueTV, PhotoUIUtils.getAlphaColor(getResources().getColor(R.color.photo_edit_paint_color_blue),1.0f));
    mPaintColorMap.put(mPaintColorGreenTV, PhotoUIUtils.getAlphaColor(getResources().getColor(R.color.photo_edit_paint_color_green),1.0f));
    mPaintColorMap.put(mPaintColorYellowTV, PhotoUIUtils.getAlphaColor(getResources().getColor(R.color.photo_edit_paint_color_yellow),1.0f));
    mPaintColorMap.put(mPaintColorRedTV, PhotoUIUtils.getAlphaColor(getResources().getColor(R.color.photo_edit_paint_color_red), 1.0f));
    mPaintColorMap.put(mPaintColorPinkTV, PhotoUIUtils.getAlphaColor(getResources().getColor(R.color.photo_edit_paint_color_pink), 1.0f));
  }

  private void initView() {
    mPaintColorWhiteTV = findViewById(R.id.tv_paint_color_white);
    mPaintColorBlackTV = findViewById(R.id.tv_paint_color_black);
    mPaintColorBlueTV = findViewById(R.id.tv_paint_color_blue);
    mPaintColorGreenTV = findViewById(R.id.tv_paint_color_green);
    mPaintColorYellowTV = findViewById(R.id.tv_paint_color_yellow);
    mPaintColorRedTV = findViewById(R.id.tv_paint_color_red);
    mPaintColorPinkTV = findViewById(R.id.tv_paint_color_pink);

    mEnumColorToTextViewMap.put(ChoiceColor.WHITE, mPaintColorWhiteTV);
    mEnumColorToTextViewMap.put(ChoiceColor.BLACK, mPaintColorBlackTV);
    mEnumColorToTextViewMap.put(ChoiceColor.BLUE, mPaintColorBlueTV);
    mEnumColorToTextViewMap.put(ChoiceColor.GREEN, mPaintColorGreenTV);
    mEnumColorToTextViewMap.put(ChoiceColor.YELLOW, mPaintColorYellowTV);
    mEnumColorToTextViewMap.put(ChoiceColor.RED, mPaintColorRedTV);
    mEnumColorToTextViewMap.put(ChoiceColor.PINK, mPaintColorPinkTV);

    mTextViewToEnumColorMap.put(mPaintColorWhiteTV, ChoiceColor.WHITE);
    mTextViewToEnumColorMap.put(mPaintColorBlackTV, ChoiceColor.BLACK);
    mTextViewToEnumColorMap.put(mPaintColorBlueTV, ChoiceColor.BLUE);
    mTextViewToEnumColorMap.put(mPaintColorGreenTV, ChoiceColor.GREEN);
    mTextViewToEnumColorMap.put(mPaintColorYellowTV, ChoiceColor.YELLOW);
    mTextViewToEnumColorMap.put(mPaintColorRedTV, ChoiceColor.RED);
    mTextViewToEnumColorMap.put(mPaintColorPinkTV, ChoiceColor.PINK);

    mPaintColorWhiteTV.setOnClickListener(mPaintColorClickListener);
    mPaintColorBlackTV.setOnClickListener(mPaintColorClickListener);
    mPaintColorBlueTV.setOnClickListener(mPaintColorClickListener);
    mPaintColorGreenTV.setOnClickListener(mPaintColorClickListener);
    mPaintColorYellowTV.setOnClickListener(mPaintColorClickListener);
    mPaintColorRedTV.setOnClickListener(mPaintColorClickListener);
    mPaintColorPinkTV.setOnClickListener(mPaintColorClickListener);

    // The same 6 dp value, converted to pixels, is passed for all four sides of every swatch to
    // PhotoTouchDelegateHelper.expandViewTouchDelegate.
    final int delegate = ScreenUtil.dip2px(6);
    PhotoTouchDelegateHelper.expandViewTouchDelegate(mPaintColorWhiteTV, delegate, delegate, delegate, delegate);
    PhotoTouchDelegateHelper.expandViewTouchDelegate(mPaintColorBlackTV, delegate, delegate, delegate, delegate);
    PhotoTouchDelegateHelper.expandViewTouchDelegate(mPaintColorBlueTV, delegate, delegate, delegate, delegate);
    PhotoTouchDelegateHelper.expandViewTouchDelegate(mPaintColorGreenTV, delegate, delegate, delegate, delegate);
    PhotoTouchDelegateHelper.expandViewTouchDelegate(mPaintColorYellowTV, delegate, delegate, delegate, delegate);
    PhotoTouchDelegateHelper.expandViewTouchDelegate(mPaintColorRedTV, delegate, delegate, delegate, delegate);
    PhotoTouchDelegateHelper.expandViewTouchDelegate(mPaintColorPinkTV, delegate, delegate, delegate, delegate);

  }

  /**
   * Resets every swatch first and then selects the target, so exactly one swatch ends up selected
   * even if the target was already selected. The listener fires on programmatic calls as well as
   * taps.
   */
  private void selectPaintColor(View view) {
    int color = mPaintColorMap.get(view);

    int paintColorSizeSelectedPx = ScreenUtil.dip2px(PAINT_COLOR_SIZE_SELECTED_DP);
    int paintColorSizeUnselectedPx = ScreenUtil.dip2px(PAINT_COLOR_SIZE_UNSELECTED_DP);

    // Iterating the color map's keys covers all seven swatches, since every swatch is a key there.
    for (View option : mPaintColorMap.keySet()){
      ViewGroup.LayoutParams lp = option.getLayoutParams();
      lp.width = paintColorSizeUnselectedPx;
      lp.height = paintColorSizeUnselectedPx;
      option.setLayoutParams(lp);
      option.setSelected(false);
    }
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    lp.width = paintColorSizeSelectedPx;
    lp.height = paintColorSizeSelectedPx;
    view.setLayoutParams(lp);
    view.setSelected(true);
    // With no listener set, selection still changes visually but nothing is notified.
    if (mListener != null) {
      mListener.onColorChanged(color, mTextViewToEnumColorMap.get(view));
    }
  }

  public void setOnColorChangedListener(
      IOnColorChangedListener mListener) {
    this.mListener = mListener;
  }

  /**
   * A null or unmapped enum finds no view and leaves the selection unchanged.
   */
  public void choiceColor(ChoiceColor color) {
    View view = mEnumColorToTextViewMap.get(color);
    if (view != null) {
      selectPaintColor(view);
    }
  }

  /**
   * Selects the first swatch whose stored color equals the argument; an unmatched value does
   * nothing. If two swatches stored the same int, HashMap iteration order decides which one is
   * chosen.
   */
  public void choiceColor(int color) {
    for(View view : mPaintColorMap.keySet()){
      // The Integer from the map is unboxed for the comparison, so this tests value equality
      // rather than reference equality.
      if(mPaintColorMap.get(view) == color){
        selectPaintColor(view);
        break;
      }
    }
  }

  public interface IOnColorChangedListener{
    void onColorChanged(int color, ColorChoiceView.ChoiceColor choiceColor);
  }
}
