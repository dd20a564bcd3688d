/*
 * Robolectric tests of MobileLoginActivity, where the auth page appears as a OneKeyLogin log line
 * and the token is a random UUID. The first test checks that the token reaches the Unity object
 * only after one second of main-looper time. It also checks that agreement is stored in
 * M8SDK_LOCAL and that the next start shows the box already checked. The second test checks that a
 * null secret reports 0|600017 at once and finishes the activity.
 */
package cn.draroren.m8sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import cn.draroren.m8sdk.activity.MobileLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest {
    private MobileLoginActivity start(String secret) {
        // Cleared on each start, so the second start in the first test reads only its own
        // OneKeyLogin line.
        ShadowLog.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileLoginActivity.class)
                .putExtra("one_key_login_secret", secret)
                .putExtra("one_key_login_objname", "LoginRoot")
                .putExtra("one_key_login_funcname", "OnPhoneLogin")
                .putExtra("one_key_login_policy_url1", "https://e.cn/1")
                .putExtra("one_key_login_policy_url2", "https://e.cn/2");
        return Robolectric.buildActivity(MobileLoginActivity.class, intent).setup().get();
    }

    @Test
    public void tokenReachesUnityAfterOneSecondAndAgreementIsRemembered() {
        MobileLoginActivity activity = this.start("secret");
        assertEquals(List.of("《用户协议》 https://e.cn/1, 《隐私政策》 https://e.cn/2, checked false"), M8SDKTest.logs("OneKeyLogin"));
        // Nothing reaches Unity during setup; the result is held back until the looper is
        // advanced.
        assertEquals(List.of(), M8SDKTest.logs("Unity"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String unity = String.join("\n", M8SDKTest.logs("Unity"));
        // Matches "1|" followed by a 36-character UUID, the token PhoneNumberAuthHelper returns
        // here.
        assertTrue(unity, unity.matches("LoginRoot\\.OnPhoneLogin: 1\\|[0-9a-f-]{36}"));
        assertTrue(activity.getSharedPreferences("M8SDK_LOCAL", Context.MODE_PRIVATE).getBoolean("oneKeyPolicyAgreed", false));
        assertTrue(activity.isFinishing());

        this.start("secret");
        assertTrue(M8SDKTest.logs("OneKeyLogin").get(0).endsWith("checked true"));
    }

    @Test
    public void missingSecretReportsFailure() {
        MobileLoginActivity activity = this.start(null);

        assertEquals(List.of("LoginRoot.OnPhoneLogin: 0|600017"), M8SDKTest.logs("Unity"));
        assertTrue(activity.isFinishing());
    }
}
