/*
 * Robolectric tests of DownloadActivity's update flow. start() launches the activity with update
 * extras and checks the UpdateFragment dialog it shows. update() taps the update button, then runs
 * the main looper until a condition holds. The tests cover a denied permission that leads to the
 * app settings screen, a forced update served by a local HTTP server that reaches the installer,
 * and a malformed URL that produces the failure toast.
 */
package cn.draroren.m8sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.draroren.m8sdk.activity.DownloadActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private DownloadActivity activity;

    private AlertDialog start(String url, boolean forceUpdate) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("Url", url)
                .putExtra("ForceUpdate", forceUpdate)
                .putExtra("ApkName", "update.apk")
                .putExtra("UpdateNotes", "修复问题")
                .putExtra("PackageName", "com.example.game");
        this.activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        DialogFragment fragment = (DialogFragment) this.activity.getSupportFragmentManager().findFragmentByTag("UpdateFragment");
        assertEquals(!forceUpdate, fragment.isCancelable());
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertEquals("修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // An AlertDialog without negative text still has the button view but hides it, so a forced
        // update checks for GONE rather than null.
        assertEquals(forceUpdate ? View.GONE : View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        return dialog;
    }

    private void update(AlertDialog dialog, BooleanSupplier done) throws InterruptedException {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls up to 100 times at 50 ms, about five seconds, because the download runs on its own
        // thread. Idling the main looper lets posted toasts and broadcasts run. On timeout the
        // loop just ends and leaves the outcome to the assertions.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void deniedPermissionOpensAppSettings() {
        this.start("http://localhost/update.apk", false);

        ShadowActivity.PermissionsRequest request = shadowOf(this.activity).getLastRequestedPermission();
        this.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Intent settings = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package in the settings URI is this test app's own package, not the PackageName
        // extra.
        assertEquals("package:cn.draroren.m8sdk", settings.getDataString());
        assertEquals("请允许更新权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        byte[] apk = "PK apk".getBytes();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        AlertDialog dialog = this.start("http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk", true);
        // Stops waiting once any broadcast has been sent, which here is the installer status that
        // commit() triggers.
        this.update(dialog, () -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        server.stop(0);

        assertArrayEquals(apk, Files.readAllBytes(new File(this.activity.getFilesDir(), "update.apk").toPath()));
        // get(0) relies on this being the only session created in the fresh test application.
        assertEquals("com.example.game", this.activity.getPackageManager().getPackageInstaller().getAllSessions().get(0).getAppPackageName());
        assertEquals("cn.draroren.m8sdk.INSTALL", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void badUrlShowsFailureToast() throws Exception {
        // "not a url" makes new URL throw, so no server is needed; the catch posts the failure
        // toast to the main looper that update() idles.
        this.update(this.start("not a url", false), () -> ShadowToast.shownToastCount() > 0);

        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }
}
