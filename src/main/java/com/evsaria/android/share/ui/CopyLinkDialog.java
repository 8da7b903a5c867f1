package com.evsaria.android.share.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaria.android.uikit.base.dialog.BaseDialog;

/**
 * "Link copied" dialog: a title, a content area the caller fills through initContent (a ViewStub
 * it inflates), and confirm / cancel. Confirm runs onConfirm and closes; isConfirmed tells a
 * dismiss after confirm from any other close.
 */
public abstract class CopyLinkDialog extends BaseDialog {
    private boolean confirmed;

    public CopyLinkDialog(Activity activity, int titleRes) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(titleRes);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        ViewStub stub = new ViewStub(activity);
        root.addView(stub, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(activity);
        TextView cancel = new TextView(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> cancel());
        TextView confirm = new TextView(activity);
        confirm.setText(android.R.string.ok);
        confirm.setGravity(Gravity.CENTER);
        confirm.setOnClickListener(v -> {
            confirmed = true;
            onConfirm();
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
        initContent(stub);
    }

    /** Fills the content area: set the stub's layout and inflate it. */
    public abstract void initContent(ViewStub viewStub);

    public abstract void onConfirm();

    public boolean isConfirmed() {
        return confirmed;
    }
}
