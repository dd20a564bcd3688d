/*
 * Plays Unity's part once through the SDK. It initialises M8SDK on a plain Robolectric activity
 * and drives login, real-name, a purchase report and logout through the IUser. It then starts the
 * one-key login, pay and download activities with the extras Unity passes. At the end it prints
 * the log lines tagged Unity and TapDB, which record what each step sent.
 */
package cn.draroren.m8sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.draroren.m8sdk.activity.DownloadActivity;
import cn.draroren.m8sdk.activity.MobileLoginActivity;
import cn.draroren.m8sdk.activity.PayActivity;
import cn.draroren.m8sdk.core.IUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: plays Unity's part on a Robolectric host and prints what reaches Unity and TapDB.
 * Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        // The settings arrive as JSON text, and "SDKRoot" is the Unity object that every later
        // result is addressed to.
        M8SDK.getInstance().init(unity, "{\"ClientId\":\"demo\",\"ChannelId\":\"taptap\"}", "SDKRoot");
        IUser user = M8SDK.getInstance().getUser();
        user.login();
        user.realNameRegister();
        user.reportData("{\"action\":\"iap\",\"order_id\":\"o1\",\"shop_id\":\"p\",\"amount\":6,\"currency\":\"CNY\",\"pay_method\":\"ali\"}");
        user.logout();

        Robolectric.buildActivity(MobileLoginActivity.class, new Intent(unity, MobileLoginActivity.class)
                .putExtra("one_key_login_secret", "demo-secret")
                .putExtra("one_key_login_objname", "SDKRoot")
                .putExtra("one_key_login_funcname", "OnPhoneLoginResult")
                .putExtra("one_key_login_policy_url1", "https://e.cn/1")
                .putExtra("one_key_login_policy_url2", "https://e.cn/2")).setup();
        // One second of main-looper time lets the delayed one-key token reach Unity, the same wait
        // MobileLoginActivityTest uses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Activity pay = Robolectric.buildActivity(PayActivity.class, new Intent(unity, PayActivity.class)
                .putExtra("pay_method_selected", "1")
                .putExtra("pay_orderinfo", "app_id=1&sign=x")
                .putExtra("pay_objname", "SDKRoot")
                .putExtra("pay_funcname", "OnPayResult")).setup().get();
        // The pay result comes from another thread, so the test sleeps until the activity finishes
        // itself. The loop has no limit and waits as long as the activity stays open.
        while (!pay.isFinishing()) {
            Thread.sleep(50);
        }

        Robolectric.buildActivity(DownloadActivity.class, new Intent(unity, DownloadActivity.class)
                .putExtra("Url", "https://e.cn/game.apk")
                .putExtra("ForceUpdate", false)
                .putExtra("ApkName", "game.apk")
                .putExtra("UpdateNotes", "修复问题")
                .putExtra("PackageName", "com.example.game")).setup();
        // idle() runs pending main-thread work so the update dialog appears before the logs are
        // read. The update button is never pressed, so nothing is downloaded.
        shadowOf(Looper.getMainLooper()).idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") || item.tag.equals("TapDB")) {
                System.out.println(item.tag + " | " + item.msg);
            }
        }
    }
}
