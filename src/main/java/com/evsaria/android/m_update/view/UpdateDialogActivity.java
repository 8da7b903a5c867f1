package com.evsaria.android.m_update.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evsaria.android.m_update.R;
import com.evsaria.android.m_update.UpdateHelper;
import com.evsaria.android.m_update.log.UpdateEventLogger;

/**
 * The update dialog (//update_dialog/main): the new version and what changed; "update" starts the
 * download (UpdateHelper; the installer opens when it is in), "later" closes it. Both are logged.
 */
public class UpdateDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_activity);
        UpdateHelper helper = UpdateHelper.getInstance();
        ((TextView) findViewById(R.id.update_dialog_title)).setText(
                getString(R.string.update_dialog_title, helper.getLatestVersionName()));
        ((TextView) findViewById(R.id.update_dialog_content)).setText(helper.getWhatsNew());
        findViewById(R.id.update_dialog_ok).setOnClickListener(v -> {
            UpdateEventLogger.INSTANCE.logUpdateChoice(true);
            helper.startDownload();
            finish();
        });
        findViewById(R.id.update_dialog_cancel).setOnClickListener(v -> {
            UpdateEventLogger.INSTANCE.logUpdateChoice(false);
            finish();
        });
        UpdateEventLogger.INSTANCE.logUpdateShown();
    }
}
