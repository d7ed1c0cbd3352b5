// Stand-in for HiPermission (not served on Maven Central): only the members this app calls.
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the permissions that are not granted yet (through a headless fragment of the
 * caller's activity, so the result comes back here) and reports each one through the callback.
 */
public class HiPermission {

    private final Context context;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(context, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            // no activity to ask through: report what is missing
            for (String p : missing) {
                callback.onDeny(p, indexOf(items, p));
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.items = items;
        fragment.missing = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, "hipermission_request").commitNowAllowingStateLoss();
    }

    static int indexOf(List<PermissionItem> items, String permission) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).permission.equals(permission)) {
                return i;
            }
        }
        return -1;
    }

    /** Headless fragment that owns the request, so that its result reaches the callback. */
    public static class RequestFragment extends Fragment {

        List<PermissionItem> items;
        String[] missing;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // re-created by the system without a caller: nothing to report to
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = true;
            for (int i = 0; i < permissions.length; i++) {
                int position = indexOf(items, permissions[i]);
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(permissions[i], position);
                } else {
                    all = false;
                    callback.onDeny(permissions[i], position);
                }
            }
            if (all && permissions.length > 0) {
                callback.onFinish();
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
