package com.evsaria.android.m_mine.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Switch;

import com.evsaria.android.m_mine.MineService;

/**
 * The personalised-recommendation page (//personalized/setting): one switch showing
 * MineService's personalised status; turning it saves the new status through MineService, which
 * tells its listeners.
 */
public class PersonalizedSettingActivity extends Activity {
    private Switch personalizedSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personalizedSwitch = new Switch(this);
        personalizedSwitch.setId(R.id.mine_personalized_switch);
        personalizedSwitch.setText(R.string.mine_personalized_switch_text);
        personalizedSwitch.setChecked(MineService.INSTANCE.isPersonalizedOpen());
        personalizedSwitch.setOnCheckedChangeListener((button, checked) -> MineService.INSTANCE.setPersonalizedStatus(checked));
        setContentView(personalizedSwitch);
    }

    @Override
    protected void onStop() {
        PersonalizedSettingActivityHook.onStopPreDraw(this);
    }

    public void PersonalizedSettingActivity__onStop$___twin___() {
        super.onStop();
    }
}
