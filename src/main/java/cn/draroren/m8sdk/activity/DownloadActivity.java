package cn.draroren.m8sdk.activity;

import android.Manifest;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.draroren.m8sdk.core.PermissionUtils;
import cn.draroren.m8sdk.core.UpdateFragment;

/**
 * Reads update details from the intent extras, asks for storage permissions and shows
 * UpdateFragment.
 */
public class DownloadActivity extends AppCompatActivity {
    private final String LOG_TAG = "M8SDK.Download";

    private String url;
    private boolean forceUpdate;
    private String apkName;
    private String updateNotes;
    private String packageName;

    private static final String[] mPermission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.url = this.getIntent().getStringExtra("Url");
        // When the extra is missing, the update is treated as forced.
        this.forceUpdate = this.getIntent().getBooleanExtra("ForceUpdate", true);
        this.apkName = this.getIntent().getStringExtra("ApkName");
        this.updateNotes = this.getIntent().getStringExtra("UpdateNotes");
        this.packageName = this.getIntent().getStringExtra("PackageName");

        UpdateAPK();
    }

    public void UpdateAPK() {
        PermissionUtils.init(this);
        // The permission request does not block. The update fragment below is shown right away,
        // whether or not permission is granted.
        if(PermissionUtils.isGranted(mPermission) == false) {
            PermissionUtils permission = PermissionUtils.permission(mPermission);
            permission.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    // 已经分配了权限
                }

                @Override
                public void onDenied() {
                    // On denial the user is sent to the app settings screen, and this request is
                    // not retried.
                    PermissionUtils.openAppSettings();
                    Toast.makeText(DownloadActivity.this, "请允许更新权限", Toast.LENGTH_SHORT).show();
                }
            });
            permission.request();
        }

        UpdateFragment.showFragment(this, this.forceUpdate, this.url, this.apkName, this.updateNotes, this.packageName, null);
    }
}
