/*
 * Shows an update dialog built from the values that showFragment() sets; for a forced update the
 * dialog cannot be cancelled. The positive button starts a background thread that downloads the
 * URL into the app's files directory. It then copies the file into a new PackageInstaller session
 * for the given package and commits it, and a one-shot broadcast receiver starts the installer's
 * confirmation screen. Any exception during the download or session shows a short failure toast on
 * the main thread.
 */
package cn.draroren.m8sdk.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Update dialog. "Update" downloads the APK into the app's own storage and hands it to the package
 * installer. A forced update has no "later" button and cannot be dismissed.
 */
public class UpdateFragment extends DialogFragment {
    private boolean forceUpdate;
    private String url;
    private String apkName;
    private String updateNotes;
    private String packageName;
    private DialogInterface.OnClickListener onCancel;

    public static void showFragment(FragmentActivity activity, boolean forceUpdate, String url, String apkName, String updateNotes, String packageName, DialogInterface.OnClickListener onCancel) {
        UpdateFragment fragment = new UpdateFragment();
        fragment.forceUpdate = forceUpdate;
        fragment.url = url;
        fragment.apkName = apkName;
        fragment.updateNotes = updateNotes;
        fragment.packageName = packageName;
        fragment.onCancel = onCancel;
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // with forceUpdate the update button is the only way out.
        fragment.setCancelable(!forceUpdate);
        fragment.show(activity.getSupportFragmentManager(), "UpdateFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity())
                .setTitle("发现新版本")
                .setMessage(this.updateNotes)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the application context because the dialog closes on the click
                        // while the download thread keeps running after it.
                        download(requireContext().getApplicationContext());
                    }
                });
        if (!this.forceUpdate) {
            // If onCancel is null, the button only closes the dialog.
            builder.setNegativeButton("以后再说", this.onCancel);
        }
        return builder.create();
    }

    private void download(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // apkName picks the file under getFilesDir(); an existing file with that name is
                // overwritten by the copy below.
                File apk = new File(context.getFilesDir(), apkName);
                try (InputStream in = new URL(url).openStream()) {
                    Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);

                    PackageInstaller installer = context.getPackageManager().getPackageInstaller();
                    PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                    params.setAppPackageName(packageName);
                    int sessionId = installer.createSession(params);
                    try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                        // apk.length() is read after the download has finished, so the session is
                        // told the exact size of the written file.
                        try (OutputStream out = session.openWrite(apkName, 0, apk.length())) {
                            Files.copy(apk.toPath(), out);
                        }
                        String action = context.getPackageName() + ".INSTALL";
                        // Registered before commit() so that the installer's status broadcast
                        // already has a receiver when it is sent. The receiver unregisters itself
                        // on the first broadcast it gets.
                        context.registerReceiver(new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context c, Intent intent) {
                                c.unregisterReceiver(this);
                                // The installer adds a confirmation intent in EXTRA_INTENT when it
                                // needs the user to act; status broadcasts without one are ignored
                                // here.
                                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                                if (confirm != null) {
                                    // NEW_TASK is required because the receiver's context is not
                                    // an activity.
                                    c.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                        }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
                        Intent status = new Intent(action).setPackage(context.getPackageName());
                        // FLAG_MUTABLE lets the installer add its status extras to the intent, and
                        // using sessionId as the request code keeps the PendingIntents of
                        // different sessions apart.
                        session.commit(PendingIntent.getBroadcast(context, sessionId, status, PendingIntent.FLAG_MUTABLE).getIntentSender());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toasts need a looper thread, so the message is posted to the main looper
                    // instead of being shown from the download thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
