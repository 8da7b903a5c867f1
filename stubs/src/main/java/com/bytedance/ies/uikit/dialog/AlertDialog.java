// Stand-in for com.bytedance.ies.uikit.dialog.AlertDialog (IES uikit): its night-mode check (interface a: a() answers whether dialogs show in night mode) and a Builder over the platform dialog.
package com.bytedance.ies.uikit.dialog;

public class AlertDialog {
    /** Builds and shows a platform alert dialog. */
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(android.content.Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) { builder.setTitle(title); return this; }
        public Builder setMessage(int messageId) { builder.setMessage(messageId); return this; }
        public Builder setNegativeButton(int textId, android.content.DialogInterface.OnClickListener listener) { builder.setNegativeButton(textId, listener); return this; }
        public Builder setPositiveButton(int textId, android.content.DialogInterface.OnClickListener listener) { builder.setPositiveButton(textId, listener); return this; }

        public android.app.AlertDialog show() { return builder.show(); }
    }

    public interface a {
        boolean a();
    }
}
