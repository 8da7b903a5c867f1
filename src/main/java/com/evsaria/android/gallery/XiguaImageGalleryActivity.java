package com.evsaria.android.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.uikit.base.BaseActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the full-screen image gallery: reads the images and the start position from the intent
 * ("images", "position"), pages through them in a ViewPager, and reports page changes, long presses
 * and the enter/exit steps to the subclass. The subclass gives the layout; the pager is the view
 * with id gallery_view_pager in it, or one added to the content when the layout has none.
 */
public abstract class XiguaImageGalleryActivity extends BaseActivity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_POSITION = "position";

    private final List<ImageModel> images = new ArrayList<>();
    private int position;
    private ViewPager vpGallery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
        if (images.isEmpty()) {
            finish();
            return;
        }
        initViews();
        onAnimEnterStart();
    }

    /** Reads the image list and the start position; a position out of range starts at 0. */
    public void parseIntent(@NonNull Intent intent) {
        images.clear();
        Serializable extra = intent.getSerializableExtra(EXTRA_IMAGES);
        if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                if (o instanceof ImageModel) {
                    images.add((ImageModel) o);
                }
            }
        }
        position = intent.getIntExtra(EXTRA_POSITION, 0);
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
    }

    public void initViews() {
        vpGallery = findViewById(R.id.gallery_view_pager);
        if (vpGallery == null) {
            vpGallery = new ViewPager(this);
            vpGallery.setId(R.id.gallery_view_pager);
            ((ViewGroup) findViewById(android.R.id.content)).addView(vpGallery, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        vpGallery.setAdapter(new GalleryAdapter());
        vpGallery.setCurrentItem(position, false);
        vpGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                XiguaImageGalleryActivity.this.onPageSelected(pos);
            }
        });
    }

    public List<ImageModel> getImages() {
        return images;
    }

    /** The page showing now (the start position until the pager exists). */
    public int getPosition() {
        return vpGallery != null ? vpGallery.getCurrentItem() : position;
    }

    public ViewPager getVpGallery() {
        return vpGallery;
    }

    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    public void onPageSelected(int position) {
        this.position = position;
    }

    /** The image's opacity while it is dragged away; 1 when it is back in place. */
    public void onImageAlpha(float alpha, int position, View imageView) {
        View root = getRootView();
        if (root != null) {
            root.setAlpha(alpha);
        }
    }

    public void onImageLongClick() {
    }

    public void onAnimEnterStart() {
    }

    public void onAnimFinishStart() {
    }

    /** The exit is done: close the page. */
    public void onAnimFinishEnd() {
        super.finish();
    }

    /** Back runs the exit steps: start, then end (which closes the page). */
    @Override
    public void onBackPressed() {
        onAnimFinishStart();
        onAnimFinishEnd();
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int pos) {
            ImageView imageView;
            String url = ImageModel.getUrlFromImageModel(images.get(pos), true);
            if (Fresco.hasBeenInitialized()) {
                SimpleDraweeView draweeView = new SimpleDraweeView(container.getContext());
                if (url != null) {
                    draweeView.setImageURI(Uri.parse(url));
                }
                imageView = draweeView;
            } else {
                imageView = new ImageView(container.getContext());
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnLongClickListener(v -> {
                onImageLongClick();
                return true;
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
