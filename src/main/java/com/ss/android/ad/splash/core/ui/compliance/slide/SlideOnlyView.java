/*
 * Builds a bottom overlay and decides from raw touch events whether the user swiped up far enough.
 * initViews adds a gradient backdrop, a tips label anchored to the bottom, a larger label above it
 * and a guide image above that. bindData fills the labels and may replace the distance threshold;
 * it can set text only after initViews has created the labels. onTouch is not a View override, so
 * the owner must pass events in. It compares the press point with the release point and reports
 * the result through the slide callback.
 */
package com.ss.android.ad.splash.core.ui.compliance.slide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ss.android.ad.splash.R;
import com.ss.android.ad.splash.core.image.BDASplashImageResourceLoaderFactory;
import com.ss.android.ad.splash.utils.DebugLogHelper;
import com.ss.android.ad.splash.utils.UIUtils;
import com.ss.android.ad.splashapi.SplashAdImageLoadConfig;
import com.ss.android.ad.splashapi.SplashAdImageLoadedCallBack;

public class SlideOnlyView extends RelativeLayout {
  private TextView slideUp, slideTips;
  private IBDASplashSlideCallBack slideCallBack;

  /**
   * Default swipe distance in dp, converted to pixels when the threshold field is initialised.
   */
  private static final int THRESHOLD = 120; //  滑动的距离阈值

  public SlideOnlyView(Context context) {
    super(context);
  }

  public SlideOnlyView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SlideOnlyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Field initialisers run after super() in every constructor, so getContext() is already
   * available here.
   */
  private float threshold = UIUtils.dip2Px(getContext(), THRESHOLD);

  public void setSlideCallback(IBDASplashSlideCallBack callBack) {
    this.slideCallBack = callBack;
  }

  /**
   * The label ids set in addButtonText must exist before the image views refer to them with ABOVE.
   */
  public void initViews(boolean is_3d, String guideImageUrl) {
    addGradualBackground();
    addButtonText(is_3d);
    if (is_3d) {
      add3DGuestImageView(guideImageUrl);
    } else {
      addGuestImageView(guideImageUrl);
    }
  }

  private void addGradualBackground() {
    View bottomBg = new View(getContext());
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    // Fades from the transparent colour at the top to the 80 colour at the bottom across a 300dp
    // strip at the bottom of the layout.
    gradientDrawable.setColors(new int[] {
        getResources().getColor(R.color.splash_ad_transparent),
        getResources().getColor(R.color.splash_ad_transparent_80)
    });
    gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
    bottomBg.setBackground(gradientDrawable);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) UIUtils.dip2Px(getContext(), 300));
    layoutParams.addRule(ALIGN_PARENT_BOTTOM);
    layoutParams.addRule(CENTER_HORIZONTAL);
    bottomBg.setLayoutParams(layoutParams);
    addView(bottomBg);
  }

  @UiThread
  private void addButtonText(boolean is_3d) {
    slideTips = new TextView(getContext());
    slideTips.setId(R.id.splash_slide_style_tips);
    LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    tipParams.addRule(CENTER_HORIZONTAL);
    tipParams.addRule(ALIGN_PARENT_BOTTOM);
    // The tips label sits 80dp above the bottom in 3D mode and 120dp otherwise; the main label
    // stacks 2dp above it.
    int margin = is_3d ? 80 : 120;
    tipParams.setMargins(0, 0, 0, (int) UIUtils.dip2Px(getContext(), margin));
    slideTips.setLayoutParams(tipParams);
    slideTips.setGravity(Gravity.CENTER);
    slideTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    slideTips.setTextColor(Color.parseColor("#ccffffff"));
    addView(slideTips);

    slideUp = new TextView(getContext());
    slideUp.setId(R.id.splash_slide_style_slide_up);
    LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    buttonParams.addRule(CENTER_HORIZONTAL);
    buttonParams.setMargins(0, 0, 0, (int) UIUtils.dip2Px(getContext(), 2));
    buttonParams.addRule(ABOVE, R.id.splash_slide_style_tips);
    slideUp.setLayoutParams(buttonParams);
    slideUp.setGravity(Gravity.CENTER);
    slideUp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    slideUp.setTextColor(Color.parseColor("#ffffff"));
    addView(slideUp);
  }

  @UiThread
  private void add3DGuestImageView(String guideImageUrl) {
    ImageView imageView = new ImageView(getContext());
    LayoutParams params = new LayoutParams((int) UIUtils.dip2Px(getContext(), 210), (int) UIUtils.dip2Px(getContext(), 210));
    params.addRule(CENTER_HORIZONTAL);
    params.addRule(ABOVE, R.id.splash_slide_style_slide_up);
    // The negative bottom margin pulls the 210dp image 25dp down over the main label.
    params.setMargins(0, 0, 0, -(int) UIUtils.dip2Px(getContext(), 25));
    imageView.setLayoutParams(params);
    loadGuideImage(imageView, guideImageUrl);
    addView(imageView);
  }

  @UiThread
  private void addGuestImageView(String guideImageUrl) {
    ImageView imageView = new ImageView(getContext());
    LayoutParams params = new LayoutParams((int) UIUtils.dip2Px(getContext(), 150), (int) UIUtils.dip2Px(getContext(), 150));
    params.addRule(CENTER_HORIZONTAL);
    params.addRule(ABOVE, R.id.splash_slide_style_slide_up);
    imageView.setLayoutParams(params);
    loadGuideImage(imageView, guideImageUrl);
    addView(imageView);
  }

  private void loadGuideImage(ImageView imageView, String guideImageUrl) {
    // The guide value is treated as a local file path by prefixing the file scheme; the image
    // plays once, and a load failure is only logged.
    BDASplashImageResourceLoaderFactory.INSTANCE.getImageResourceLoader()
        .setSplashAdExtraImageDrawable(imageView.getContext(), new SplashAdImageLoadConfig.Builder(Uri.parse("file://" + guideImageUrl))
            .setImageType(1)
            .setLoopTimes(1)
            .into(imageView)
            .setSplashAdLoadedCallBack(new SplashAdImageLoadedCallBack() {

              @Override
              public void error() {
                DebugLogHelper.d("竞价上滑引导图加载失败");
              }
            })
            .build());
  }

  public void bindData(String slideUpText, String tipText, int slideUpThreshold) {
    // Zero or negative values keep the current threshold, which is 120dp unless it was set
    // earlier.
    if (slideUpThreshold > 0) {
      threshold = UIUtils.dip2Px(getContext(), slideUpThreshold);
    }
    if (slideTips != null) {
      slideTips.setText(tipText);
    }
    if (slideUp != null) {
      slideUp.setText(slideUpText);
    }
  }

  private float startX, startY;

  @SuppressWarnings("AlibabaSwitchStatement")
  public boolean onTouch(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Only the press and release points count; ACTION_MOVE is ignored, so the path in between
        // does not matter.
        startX = event.getX();
        startY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_UP:
        // 移动的 x，y 轴距离。
        float distanceX = event.getX() - startX;
        float distanceY = event.getY() - startY;
        // Screen y grows downward, so a negative change means the finger ended higher than it
        // started.
        boolean isSlideUp = distanceY < 0;
        // A press at (500, 1500) and a release at (560, 1300) give about 208.8px, so with a 240px
        // threshold this reports false.
        if (isSlideUp && Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2)) > threshold) {
          if (slideCallBack != null) {
            slideCallBack.onSlideOver(true, startX, startY);
          }
        } else {
          if (slideCallBack != null) {
            slideCallBack.onSlideOver(false, startX, startY);
          }
        }
        // Start points are cleared after the callback has received them, so a release without a
        // press measures from (0, 0).
        startX = startY = 0;
        break;
      case MotionEvent.ACTION_CANCEL:
        // A cancelled gesture reports false along with the recorded start point.
        if (slideCallBack != null) {
          slideCallBack.onSlideOver(false, startX, startY);
        }
        startX = startY = 0;
        break;
      default:
        break;
    }
    // Returning true for every action tells the caller the event was handled.
    return true;
  }
}
