package com.evsaria.android.m_mine.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Personal information collection settings (//permissions/setting, from the privacy settings
 * list): each system permission the app may ask for, with whether it is granted now; tapping a row
 * opens the app's page in the system settings, where it is changed. Rows are refreshed on resume.
 */
public class PermissionsSettingActivity extends Activity {
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
    };
    private static final int[] NAMES = {
            R.string.mine_permission_camera,
            R.string.mine_permission_storage,
            R.string.mine_permission_location,
            R.string.mine_permission_phone,
    };
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setId(R.id.mine_permissions_list);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        list.removeAllViews();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            boolean granted = checkSelfPermission(PERMISSIONS[i]) == PackageManager.PERMISSION_GRANTED;
            TextView row = new TextView(this);
            row.setText(getString(NAMES[i]) + "  " + getString(granted ? R.string.mine_permission_granted : R.string.mine_permission_denied));
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null))));
            list.addView(row);
        }
    }

    @Override
    protected void onStop() {
        PermissionsSettingStopHook.hookPermissionsSettingOnStop(this);
    }

    public void PermissionsSettingActivity__onStop$___twin___() {
        super.onStop();
    }
}
