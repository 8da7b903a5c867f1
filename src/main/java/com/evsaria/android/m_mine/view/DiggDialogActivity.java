package com.evsaria.android.m_mine.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The likes dialog (//mine/digg_dialog, opened by IMineService.showDiggDialog with user_name and
 * digg_num): how many likes the user received, and a button that closes it.
 */
public class DiggDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userName = getIntent().getStringExtra("user_name");
        String diggNum = getIntent().getStringExtra("digg_num");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setId(R.id.mine_digg_dialog_message);
        message.setText(getString(R.string.mine_digg_dialog_message, userName == null ? "" : userName,
                diggNum == null ? "0" : diggNum));
        TextView close = new TextView(this);
        close.setId(R.id.mine_digg_dialog_close);
        close.setText(R.string.mine_digg_dialog_close);
        close.setOnClickListener(v -> finish());
        root.addView(message);
        root.addView(close);
        setContentView(root);
    }

    @Override
    protected void onStop() {
        DiggDialogStopHook.hookDiggDialogOnStop(this);
    }

    public void DiggDialogActivity__onStop$___twin___() {
        super.onStop();
    }
}
