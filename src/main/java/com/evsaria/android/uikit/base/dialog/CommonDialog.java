/*
 * Collects a confirm dialog's settings in the nested Builder and turns them into a platform
 * AlertDialog in create(); CommonDialog itself holds only the type constant. Each setter only
 * stores its values and returns the builder, so setters may be called in any order and repeated,
 * with the last call winning. Nothing is checked or applied until create(), which adds only the
 * parts that were given.
 */
package com.evsaria.android.uikit.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's common confirm dialog: icon, title, message, a positive and a negative button, and an
 * optional close button (shown as the neutral button) that dismisses the dialog.
 */
public class CommonDialog {
    /** Type 1: the icon is shown above the title. Other types show no icon. */
    public static final int TYPE_ICON = 1;

    /**
     * Private, so callers use the nested Builder and the constant only.
     */
    private CommonDialog() {
    }

    public static class Builder {
        private final Context context;
        /**
         * Zero until setType is called; only TYPE_ICON lets the icon show.
         */
        private int type;
        /**
         * Zero means no icon: create() skips setIcon for it even with TYPE_ICON.
         */
        private int iconRes;
        private CharSequence title;
        private CharSequence message;
        /**
         * Defaults to true, so the dialog can be cancelled with back unless this is turned off.
         */
        private boolean cancelable = true;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean showClose;
        private DialogInterface.OnClickListener closeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCloseButton(boolean show, DialogInterface.OnClickListener listener) {
            this.showClose = show;
            this.closeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable);
            // Both conditions are needed: setIcon(res) with type 0 shows no icon, and TYPE_ICON
            // with iconRes 0 shows none either.
            if (type == TYPE_ICON && iconRes != 0) {
                builder.setIcon(iconRes);
            }
            // A null text leaves the button out even when a listener was given; text with a null
            // listener still gives a button that closes the dialog.
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            if (showClose) {
                // The close button uses the neutral slot, and AlertDialog dismisses after a button
                // click, so closeListener may be null.
                builder.setNeutralButton("\u00d7", closeListener);
            }
            // The dialog is returned unshown, and the caller must call show(); the same builder
            // can create further dialogs.
            return builder.create();
        }
    }
}
