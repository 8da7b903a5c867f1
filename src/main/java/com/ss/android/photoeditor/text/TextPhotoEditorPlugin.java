/*
 * Provides a photo-editor plugin for adding text, built as a RelativeLayout that inflates its own
 * layout and hands most work to a text editing view. Picking a swatch sets that view's paint
 * color, and a color change reported by the view selects the matching swatch without echoing back.
 * A separate button toggles the paint background. Lifecycle calls, undo and location queries are
 * forwarded to the editing view. setPluginContext must be called before create or restart, because
 * both use the context without a null check.
 */
package com.ss.android.photoeditor.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.android.photoeditor.base.IPhotoEditorPlugin;
import com.ss.android.photoeditor.base.view.ColorChoiceView;
import com.ss.android.photoeditor.hitpoint.HitPointHelper;
import com.evsaria.android.photoeditor.R;

/**
 * The plugin is also its own edit view, which is why getEditView returns this.
 */
public class TextPhotoEditorPlugin extends RelativeLayout implements IPhotoEditorPlugin {

    /**
     * Null until setPluginContext runs; only the toolbar callback guards against that.
     */
    private IPluginContext mPluginContext;
    private TextEditorView mTextEditorView;
    private ColorChoiceView mColorChoiceView;
    private View mChoiceColorToolBarView;
    private View mSwitchBackground;

    public TextPhotoEditorPlugin(Context context) {
        super(context);
        // Inflating must come before init, because initView finds child views by id and would get
        // null otherwise.
        inflate(context, R.layout.view_photo_editor_text_plugin, this);
        init();
    }

    public TextPhotoEditorPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_photo_editor_text_plugin, this);
        init();
    }

    public TextPhotoEditorPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_photo_editor_text_plugin, this);
        init();
    }

    private void init() {
        initView();
        initToolBarVisibleCallback();
    }

    @Override
    public void undo() {
        mTextEditorView.undo();
    }


    private void initView() {
        mTextEditorView = findViewById(R.id.text_editor_view);
        // The cast needs an Activity context; any other Context throws ClassCastException here.
        mTextEditorView.setActivity((Activity) getContext());

        mColorChoiceView = findViewById(R.id.color_choice_view);
        mChoiceColorToolBarView = findViewById(R.id.ll_paint_color_choice);
        mSwitchBackground = findViewById(R.id.photo_editor_text_color_bg);
        // Kept in a local so the sync listener below can reattach this same instance after
        // detaching it.
        ColorChoiceView.IOnColorChangedListener colorChangedListener = new ColorChoiceView.IOnColorChangedListener() {
            @Override
            public void onColorChanged(int color, ColorChoiceView.ChoiceColor choiceColor) {
                mTextEditorView.setPaintColor(color);
                // Besides updating the paint, the chosen swatch's ID is passed to HitPointHelper.
                HitPointHelper.Companion.addTextColorId(choiceColor.ID);
            }
        };

        mSwitchBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTextEditorView.switchPaintBackground();
            }
        });

        mColorChoiceView.setOnColorChangedListener(colorChangedListener);
        mTextEditorView.setOnColorChangedListener(new TextEditorView.IOnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Detach the listener while syncing so the choice does not echo back to the editor
                mColorChoiceView.setOnColorChangedListener(null);
                mColorChoiceView.choiceColor(color);
                mColorChoiceView.setOnColorChangedListener(colorChangedListener);
            }
        });
    }


    private void initToolBarVisibleCallback() {
        // The editing view uses this callback to ask whether the toolbars are shown and to show or
        // hide them; with no plugin context it reads false and ignores requests.
        mTextEditorView.setToolBarVisiableCallback(
                new TextEditorDrawView.IToolBarVisibleCallback() {
                    @Override
                    public boolean isToolBarVisible() {
                        if (mPluginContext != null) {
                            // Visibility is read from the bottom toolbar helper alone.
                            return mPluginContext.getBottomToolbarAnimHelper().isViewVisible();
                        }

                        return false;
                    }

                    @Override
                    public void setToolBarVisible(boolean visible) {
                        if (mPluginContext != null) {
                            if (visible) {
                                mPluginContext.getBottomToolbarAnimHelper().animShowView();
                                mPluginContext.getTopToolbarAnimHelper().animShowView();
                            } else {
                                // Hiding runs top then bottom, the reverse of the show order
                                // above.
                                mPluginContext.getTopToolbarAnimHelper().animHideView();
                                mPluginContext.getBottomToolbarAnimHelper().animHideView();
                            }
                        }
                    }
                });
    }

    @Override
    public void create() {
        // Both toolbars are made visible before the editor starts, so a restart after hiding them
        // shows them again.
        mPluginContext.getBottomToolbar().setVisibility(VISIBLE);
        mPluginContext.getTopToolbar().setVisibility(VISIBLE);
        // The Runnable handed to the editor selects red as the picker's starting swatch.
        mTextEditorView.create(new Runnable() {
            @Override
            public void run() {
                mColorChoiceView.choiceColor(ColorChoiceView.ChoiceColor.RED);
            }
        });
    }

    @Override
    public void destroy() {
        mTextEditorView.destroy();
    }

    @Override
    public void restart(boolean underPluginContent) {
        mPluginContext.getBottomToolbar().setVisibility(VISIBLE);
        mPluginContext.getTopToolbar().setVisibility(VISIBLE);
        // Same toolbar reset as create, but the editor resumes instead of starting fresh, with the
        // flag passed on unchanged.
        mTextEditorView.restart(underPluginContent);
    }

    @Override
    public void onReClick() {
        mTextEditorView.onReClick();
    }

    @Override
    public void stop() {
        mTextEditorView.stop();
    }

    @Override
    public void setPreLocation(RectF rectF, boolean reverseLast) {
        mTextEditorView.setPreLocation(rectF, reverseLast);
    }

    @Override
    public RectF getLocation() {
        return mTextEditorView.getLocation();
    }

    @Override
    public boolean isTransferLocationToOther() {
        // Always reports that this plugin's location may be handed on to other plugins.
        return true;
    }

    @Override
    public void setPluginContext(IPluginContext context) {
        mPluginContext = context;
        mTextEditorView.setPluginContext(context);
        // The cast needs the color row's parent to be a RelativeLayout; the margin lifts the row
        // above the bottom area, so a bottom height of 120 places it 120 pixels above the bottom
        // edge.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChoiceColorToolBarView
                .getLayoutParams();
        params.bottomMargin = mPluginContext.getBottomHeight();
        mChoiceColorToolBarView.setLayoutParams(params);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The bitmap goes straight to the editing view; this layout keeps no copy.
        mTextEditorView.setImageBitmap(bitmap);

    }

    @Override
    public View getEditView() {
        return this;
    }

}
