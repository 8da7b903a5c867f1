/*
 * Each setter stores a value in a field and returns the builder so calls can be chained, and
 * create reads all of them at once to build a vertical view tree inside a BaseDialog. The title,
 * the message and the negative button are each left out under their own condition, while the
 * positive button is always added. The click lambdas refer to the builder's fields, so changing
 * the click listeners or positive auto-dismiss after create still changes what a click does. show
 * is simply create followed by showing the dialog.
 */
package com.evsaria.android.uikit.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaria.android.uikit.base.dialog.BaseDialog;
import com.evsaria.android.uikit.base.dialog.DialogShowListenerRegistry;

/**
 * Builds the app's plain alert dialog: a title, a message, and a negative and a positive button
 * (the single-button form shows only the positive one). A button click runs its listener and then
 * dismisses the dialog (the positive one only while positive-click auto-dismiss is on); a click on
 * the message runs the content listener.
 */
public class UIBaseDialogBuilder {
    /**
     * Needed by create to build views and convert dp; only text tolerates a null context.
     */
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener contentListener;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean singleButton;
    private boolean positiveAutoDismiss = true;
    /**
     * 0 means none set, and create then paints a white background.
     */
    private int contentBackground;
    /**
     * Integer.MAX_VALUE places no limit on the lines before the text is ellipsized.
     */
    private int titleMaxLines = Integer.MAX_VALUE;
    private int messageMaxLines = Integer.MAX_VALUE;
    /**
     * A null colour field means create uses its default: black title, dark grey message, grey
     * negative button.
     */
    private Integer titleColor;
    private Integer messageColor;
    private Integer messageGravity;
    private Integer negativeColor;
    /**
     * Both are resource ids where 0 means the default: no background, and a red text colour built
     * from RGB 0xFF, 0x40, 0x50.
     */
    private int positiveBackground;
    private int positiveColorRes;
    /**
     * Set only by setMessageWithSpan; create then gives the message view link movement.
     */
    private boolean messageHasLinks;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    public UIBaseDialogBuilder(Context context) {
        this.context = context;
    }

    /** Adds a listener told about every shown app dialog. */
    public static void setDialogShowListener(DialogShowListener listener) {
        // The listener goes into a static registry, so it is shared by every builder rather than
        // stored on this one.
        DialogShowListenerRegistry.addDialogShowListener(listener);
    }

    private CharSequence text(int resId) {
        // With a null context a resource id resolves to null text, so that part is treated as
        // empty and left out by create.
        return context != null ? context.getText(resId) : null;
    }

    public UIBaseDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public UIBaseDialogBuilder setTitle(int resId) {
        return setTitle(text(resId));
    }

    public UIBaseDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /** The message with its text gravity (e.g. Gravity.START for a long left-aligned text). */
    public UIBaseDialogBuilder setMessage(CharSequence message, int gravity) {
        // The gravity is applied in create after the label's default CENTER, so it overrides it.
        this.messageGravity = gravity;
        return setMessage(message);
    }

    /** A message whose spans stay live: its clickable spans answer taps (the message view gets link movement). */
    public UIBaseDialogBuilder setMessageWithSpan(CharSequence message) {
        this.messageHasLinks = true;
        return setMessage(message);
    }

    public UIBaseDialogBuilder setMessage(int resId) {
        return setMessage(text(resId));
    }

    public UIBaseDialogBuilder setPositiveText(CharSequence text) {
        this.positiveText = text;
        return this;
    }

    public UIBaseDialogBuilder setPositiveText(int resId) {
        return setPositiveText(text(resId));
    }

    public UIBaseDialogBuilder setNegativeText(CharSequence text) {
        this.negativeText = text;
        return this;
    }

    public UIBaseDialogBuilder setNegativeText(int resId) {
        return setNegativeText(text(resId));
    }

    public UIBaseDialogBuilder setOnPositiveClickListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public UIBaseDialogBuilder setOnNegativeClickListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public UIBaseDialogBuilder setOnContentClickListener(View.OnClickListener listener) {
        this.contentListener = listener;
        return this;
    }

    public UIBaseDialogBuilder setCanclable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public UIBaseDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public UIBaseDialogBuilder setSingleButtonModel(boolean single) {
        this.singleButton = single;
        return this;
    }

    /**
     * This form only switches the one-button layout on or off and keeps any custom colours already
     * set.
     */
    public UIBaseDialogBuilder setOnlyShowPositiveOption(boolean only) {
        return setSingleButtonModel(only);
    }

    /** Only the positive button, drawn on the given background with the given text colour (resources). */
    public UIBaseDialogBuilder setOnlyShowPositiveOption(int backgroundRes, int textColorRes) {
        // The text colour is a colour resource, resolved in create, unlike setTitleColor and
        // similar, which take colour values.
        this.positiveBackground = backgroundRes;
        this.positiveColorRes = textColorRes;
        return setSingleButtonModel(true);
    }

    public UIBaseDialogBuilder setPositiveClickAutoDismiss(boolean autoDismiss) {
        this.positiveAutoDismiss = autoDismiss;
        return this;
    }

    public UIBaseDialogBuilder setContentBackground(int drawableRes) {
        this.contentBackground = drawableRes;
        return this;
    }

    public UIBaseDialogBuilder setTitleMaxLines(int lines) {
        this.titleMaxLines = lines;
        return this;
    }

    public UIBaseDialogBuilder setMessageMaxLines(int lines) {
        this.messageMaxLines = lines;
        return this;
    }

    public UIBaseDialogBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public UIBaseDialogBuilder setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    public UIBaseDialogBuilder setNegativeColor(int color) {
        this.negativeColor = color;
        return this;
    }

    private int dp(float value) {
        // The result is truncated to whole pixels; at density 2.0, dp(20) is 40 and dp(8) is 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private TextView label(CharSequence text, float sizeSp, int color, int maxLines) {
        // Each label is centred and ends with an ellipsis once its text goes past maxLines.
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Told when the built dialog shows. */
    public UIBaseDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    /** Told when the built dialog goes away, whichever way. */
    public UIBaseDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public BaseDialog create() {
        // Declared final so the button lambdas can dismiss this same dialog.
        final BaseDialog dialog = new BaseDialog(context);
        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        // The bottom padding is smaller than the others because the button row brings its own top
        // padding of 16 dp.
        root.setPadding(pad, pad, pad, dp(12));
        if (contentBackground != 0) {
            root.setBackgroundResource(contentBackground);
        } else {
            root.setBackgroundColor(Color.WHITE);
        }
        // A null or empty title adds no view, so the message moves to the top.
        if (!TextUtils.isEmpty(title)) {
            root.addView(label(title, 17, titleColor != null ? titleColor : Color.BLACK, titleMaxLines));
        }
        // With an empty message the content listener, the gravity and the span setting have no
        // effect, because no message view exists.
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = label(message, 14, messageColor != null ? messageColor : Color.DKGRAY, messageMaxLines);
            messageView.setPadding(0, dp(8), 0, 0);
            if (messageGravity != null) {
                messageView.setGravity(messageGravity);
            }
            // Without a movement method the ClickableSpans in the text would show but not respond
            // to taps.
            if (messageHasLinks) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (contentListener != null) {
                messageView.setOnClickListener(contentListener);
            }
            root.addView(messageView);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, dp(16), 0, 0);
        // In two-button mode the negative button comes first, on the left, and its text falls back
        // to the system's cancel string.
        if (!singleButton) {
            TextView negative = label(!TextUtils.isEmpty(negativeText) ? negativeText : context.getText(android.R.string.cancel),
                    15, negativeColor != null ? negativeColor : Color.GRAY, Integer.MAX_VALUE);
            negative.setPadding(0, dp(8), 0, dp(8));
            negative.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                // The negative button always dismisses, after its listener has run.
                dialog.dismiss();
            });
            // Width 0 with weight 1 makes the buttons share the row equally; a lone positive
            // button takes the whole width.
            buttons.addView(negative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // An empty positive text falls back to the system's OK string.
        TextView positive = label(!TextUtils.isEmpty(positiveText) ? positiveText : context.getText(android.R.string.ok),
                15, positiveColorRes != 0 ? context.getResources().getColor(positiveColorRes) : Color.rgb(0xFF, 0x40, 0x50), Integer.MAX_VALUE);
        positive.setPadding(0, dp(8), 0, dp(8));
        if (positiveBackground != 0) {
            positive.setBackgroundResource(positiveBackground);
        }
        positive.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
            // With auto-dismiss off the dialog stays open, and the listener has to dismiss it
            // itself.
            if (positiveAutoDismiss) {
                dialog.dismiss();
            }
        });
        buttons.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        dialog.setContentView(root);
        return dialog;
    }

    /**
     * Returns the shown dialog so the caller can dismiss it later.
     */
    public Dialog show() {
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }
}
