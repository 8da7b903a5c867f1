// Stand-in for the socialbase permission SDK's PermissionsRequest: asks the system for runtime
// permissions through a headless fragment and reports grant or denial to the listener.
package com.ss.android.socialbase.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ss.android.socialbase.permission.interfaces.IPermissionRequestListener;

import java.util.ArrayList;
import java.util.List;

public final class PermissionsRequest {
    private static final String FRAGMENT_TAG = "socialbase_permission_request";
    private final Activity activity;

    private PermissionsRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionsRequest with(Activity activity) {
        return new PermissionsRequest(activity);
    }

    public void request(IPermissionRequestListener listener, String... permissions) {
        request(false, listener, permissions);
    }

    /**
     * Already granted permissions answer at once. Otherwise the missing ones are asked for; the
     * listener hears one grant (all granted) or one denial (the refused ones).
     */
    public void request(boolean force, IPermissionRequestListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionsHelper.hasPermissions(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionsGrant(permissions);
            }
            return;
        }
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            if (listener != null) {
                listener.onPermissionDenied(missing.toArray(new String[0]));
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = missing.toArray(new String[0]);
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5e;
        IPermissionRequestListener listener;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perms[i]);
                }
            }
            if (listener != null) {
                if (denied.isEmpty() && perms.length > 0) {
                    listener.onPermissionsGrant(perms);
                } else {
                    listener.onPermissionDenied(denied.isEmpty() ? permissions : denied.toArray(new String[0]));
                }
            }
            remove();
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
