package com.evsaria.android.m_mine.view;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The host of the Mine tab's setting screens (//user/setting?tag=...): the tag names the fragment
 * shown (tag_setting_fragment: SettingFragment, tag_privacy_setting_fragment: PrivacySettingFragment).
 * An unknown tag closes the page.
 */
public class SettingActivity extends FragmentActivity {
    public static final String TAG_SETTING_FRAGMENT = "tag_setting_fragment";
    public static final String TAG_PRIVACY_SETTING_FRAGMENT = "tag_privacy_setting_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.mine_setting_container);
        setContentView(root);
        if (savedInstanceState != null) {
            return;
        }
        String tag = getIntent() != null ? getIntent().getStringExtra("tag") : null;
        Fragment fragment = createFragment(tag);
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.mine_setting_container, fragment, tag).commitNow();
    }

    private static Fragment createFragment(String tag) {
        if (tag == null || TAG_SETTING_FRAGMENT.equals(tag)) {
            return new SettingFragment();
        }
        if (TAG_PRIVACY_SETTING_FRAGMENT.equals(tag)) {
            return new PrivacySettingFragment();
        }
        return null;
    }

    @Override
    protected void onStop() {
        SettingActivityHook.onStopPreDraw(this);
    }

    public void SettingActivity__onStop$___twin___() {
        super.onStop();
    }
}
