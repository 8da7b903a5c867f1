/*
 * Settings screen that lists each installed plugin package name with its version. onCreate wraps
 * super.onCreate and initView in trace markers. initView binds the list to a PluginListAdapter
 * built from PluginPackageManager's package names and wires the title bar's back icon to
 * onBackPressed. onStop does not call super directly: it hands the activity to
 * PluginListActivityHook.dispatchPreDraw, which calls back into the twin method to run
 * Activity.onStop and then forces a pre-draw pass. Each method first offers itself to PatchProxy
 * and skips its body when a patch handles it.
 */
package com.evsaria.android.base.profile.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.mira.pm.PluginPackageManager;
import com.ss.android.common.util.ToolUtils;
import com.evsaria.android.base.R;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.widget.CommonTitleLayout;

import java.util.List;

public class PluginListActivity extends BaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ListView mPluginListView;
    private ImageView mIvPluginBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10541);
        if (patchProxyResult.isSupported) {
            return;
        }
        // The start and end trace markers bracket both super.onCreate and initView, so the
        // measured time includes building the list.
        ActivityAgent.onTrace("com.evsaria.android.base.profile.setting.PluginListActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        initView();
        ActivityAgent.onTrace("com.evsaria.android.base.profile.setting.PluginListActivity", "onCreate", false);
    }

    @Override
    public int getLayout() {
        return R.layout.profile_setting_plugin;
    }

    @Override
    public void onBackPressed() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10545);
        if (patchProxyResult.isSupported) {
            return;
        }
        // A back press while the activity is already finishing does nothing, which avoids a second
        // finish and a second launch.
        if (isFinishing()) {
            return;
        }
        Intent intent = null;
        // If this screen is the only activity in its task, the app's launch intent is fetched
        // before finish and started after it. Otherwise, finishing simply returns to the previous
        // screen.
        if(isTaskRoot()) {
            intent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        finish();
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void initView() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10539);
        if (patchProxyResult.isSupported) {
            return;
        }
        mPluginListView = findViewById(R.id.profile_setting_lv_plugin);
        CommonTitleLayout commonTitleLayout = findViewById(R.id.profile_setting_lv_plugin_title_bar);
        mIvPluginBack = commonTitleLayout.getLeftImageView();
        // The click lambda checks PatchProxy with its own id before delegating to onBackPressed.
        mIvPluginBack.setOnClickListener(v -> {
            PatchProxyResult patchProxyResult1 = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10543);
            if (patchProxyResult1.isSupported) {
                return;
            }
            onBackPressed();
        });
        // The package list is read once here, and the adapter keeps this same list for as long as
        // the screen is open.
        List<String> pluginPackageNameList = PluginPackageManager.getInstalledPackageNames();
        PluginListAdapter pluginListAdapter = new PluginListAdapter(this, pluginPackageNameList);
        mPluginListView.setAdapter(pluginListAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10544);
        if (patchProxyResult.isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.profile.setting.PluginListActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.evsaria.android.base.profile.setting.PluginListActivity", "onResume", false);
    }

    @Override
    public void onStop() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10540);
        if (patchProxyResult.isSupported) {
            return;
        }
        // The hook calls PluginListActivity__onStop$___twin___ first and only then dispatches
        // pre-draw, so the real stop always precedes it.
        PluginListActivityHook.dispatchPreDraw(this);
    }

    /**
     * Gives the static hook a way to run Activity.onStop, because super can only be called from
     * inside this class. Calling onStop here instead would loop back into the hook.
     */
    public void PluginListActivity__onStop$___twin___() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10542);
        if (patchProxyResult.isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10546);
        if (patchProxyResult.isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.profile.setting.PluginListActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Adapter over the package-name list, which shows a null list as empty.
     */
    private static class PluginListAdapter extends BaseAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;
        private List<String> packageNames;

        public PluginListAdapter(Context context, List<String> packageNames) {
            this.context = context;
            this.packageNames = packageNames;
        }

        @Override
        public int getCount() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10536);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
            // Returning 0 for a null list means no row is requested, so getView can index
            // packageNames without a null check.
            return packageNames != null ? packageNames.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 10535);
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result;
            }
            return packageNames != null ? packageNames.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // Rows have no stable ids, so the position is used as the id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, viewGroup}, this, changeQuickRedirect, false, 10537);
            if (patchProxyResult.isSupported) {
                return (View) patchProxyResult.result;
            }
            View view = convertView;
            // Reuses a recycled row when the list offers one and inflates a new row only
            // otherwise.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.profile_setting_plugin_item, null);
            }
            TextView tvPluginPackageName = view.findViewById(R.id.profile_setting_tv_plugin_package_name);
            TextView tvPluginVersionCode = view.findViewById(R.id.profile_setting_tv_plugin_version_code);
            if (tvPluginPackageName != null) {
                tvPluginPackageName.setText(packageNames.get(position));
            }

            if (tvPluginVersionCode != null) {
                int versionCode = PluginPackageManager.getInstalledPluginVersion(packageNames.get(position));
                // A version of zero or below is shown as blank text. Setting "" explicitly also
                // clears the text left on a recycled row, for example a row reused from a plugin
                // at version 3 for one that reports 0.
                if (versionCode > 0) {
                    tvPluginVersionCode.setText(String.valueOf(versionCode));
                } else {
                    tvPluginVersionCode.setText("");
                }
            }

            return view;
        }
    }


}
