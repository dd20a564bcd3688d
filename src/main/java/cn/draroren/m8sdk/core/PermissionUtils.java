/*
 * Requests Android runtime permissions from one activity that init() stores statically.
 * permission(...) makes a request object, callback() attaches the listener, and request() adds a
 * headless RequestFragment and asks for the permissions through it. When the answer arrives, the
 * fragment re-checks every permission and calls onGranted or onDenied. init() must come first,
 * because each static method uses the stored activity.
 */
package cn.draroren.m8sdk.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Runtime permissions for the activity given to init(). A headless fragment receives the answer.
 */
public class PermissionUtils {
    /**
     * Shared by every request; it stays null until init() sets it.
     */
    private static FragmentActivity sActivity;

    private String[] mPermissions;
    private SimpleCallback mCallback;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public static void init(FragmentActivity activity) {
        sActivity = activity;
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission that is not granted. With no permissions
            // passed, the loop is skipped and the result is true.
            if (ContextCompat.checkSelfPermission(sActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        PermissionUtils utils = new PermissionUtils();
        utils.mPermissions = permissions;
        return utils;
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public void request() {
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        // commitNow() attaches the fragment at once, so the next line can call requestPermissions
        // on it. The request code 1 is never checked when the answer comes back.
        sActivity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitNow();
        fragment.requestPermissions(this.mPermissions, 1);
    }

    public static void openAppSettings() {
        sActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + sActivity.getPackageName())));
    }

    public static class RequestFragment extends Fragment {
        private PermissionUtils request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Ignores grantResults and re-checks against the activity, so a permission granted
            // earlier counts the same as one granted just now. mCallback must have been set
            // through callback() before request().
            if (isGranted(this.request.mPermissions)) {
                this.request.mCallback.onGranted();
            } else {
                this.request.mCallback.onDenied();
            }
        }
    }
}
