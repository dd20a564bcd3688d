/*
 * Robolectric tests of the TapTap-backed IUser that M8SDK.init() creates, checked through the
 * Unity and TapDB log tags and through toasts. setUp() logs out any TDSUser and re-initialises the
 * shared M8SDK. init() clears logs and toasts so each test sees only its own output. The tests
 * cover login caching, failure on an empty ClientId, real-name replies before and after login, the
 * mapping of reports to TapDB, logout, and switch login.
 */
package cn.draroren.m8sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.draroren.m8sdk.core.IUser;

import com.tapsdk.bootstrap.account.TDSUser;
import com.taptap.sdk.TapLoginHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class M8SDKTest {
    private Activity activity;
    private IUser user;

    @Before
    public void setUp() {
        // The signed-in user would otherwise carry over between tests, so it is cleared first to
        // keep login results independent of test order.
        TDSUser.logOut();
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
        this.init("client-a");
    }

    private void init(String clientId) {
        M8SDK.getInstance().init(this.activity, "{\"ClientId\":\"" + clientId + "\",\"ChannelId\":\"taptap\"}", "SDKRoot");
        this.user = M8SDK.getInstance().getUser();
        // Clearing after init() drops whatever init() itself logged or toasted.
        ShadowLog.clear();
        ShadowToast.reset();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private String lastLogin() {
        List<String> unity = logs("Unity");
        // Takes the last Unity line and strips the object and method prefix, leaving for example
        // "1|{...}" or "0|".
        return unity.get(unity.size() - 1).replace("SDKRoot.OnLoginResult: ", "");
    }

    @Test
    public void loginSendsTokenAndCachedUserSkipsSignIn() throws Exception {
        this.user.login();
        String first = this.lastLogin();
        assertTrue(first, first.startsWith("1|"));
        assertEquals(TapLoginHelper.getCurrentProfile().getOpenid(), new JSONObject(first.substring(2)).getString("sdkUserID"));
        assertEquals("Taptap登录成功", ShadowToast.getTextOfLatestToast());

        // A second login while still signed in must resend the same token without signing in
        // again, which shows as one toast in total.
        this.user.login();

        assertEquals(first, this.lastLogin());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void loginWithEmptyClientIdFails() {
        this.init("");
        this.user.login();

        assertEquals("0|", this.lastLogin());
        assertEquals("Taptap登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameResultDependsOnLogin() {
        this.user.realNameRegister();
        this.user.login();
        this.user.realNameRegister();

        List<String> unity = logs("Unity");
        assertEquals("SDKRoot.OnRealnameResult: 1200|-1", unity.get(0));
        // unity.get(1) is the login result, so index 2 is the second real-name reply.
        assertEquals("SDKRoot.OnRealnameResult: 500|18", unity.get(2));
    }

    @Test
    public void reportDataReachesTapDB() {
        this.user.reportData("{\"action\":\"login\",\"uid\":\"u1\",\"server_id\":\"s1\"}");
        this.user.reportData("{\"action\":\"iap\",\"order_id\":\"o1\",\"shop_id\":\"p\",\"amount\":6,\"currency\":\"CNY\",\"pay_method\":\"ali\"}");
        this.user.reportData("{\"action\":\"new_level\",\"level\":3}");
        this.user.reportData("{\"action\":\"dance\"}");
        this.user.reportData("not json");
        this.user.reportData("{\"action\":\"iap\",\"amount\":6}");

        // Six reports give only four TapDB lines: the unknown action, the non-JSON text and the
        // iap without order fields add nothing. The login report gives two lines, and amount 6 is
        // logged as 600.
        assertEquals(List.of("taptap setUser u1", "taptap setServer s1", "taptap onCharge o1 p 600 CNY ali", "taptap setLevel 3"), logs("TapDB"));
    }

    @Test
    public void logoutAndSwitchLoginSignInAgain() {
        this.user.login();
        this.user.logout();
        assertEquals(null, TDSUser.currentUser());
        assertEquals(List.of("taptap clearUser"), logs("TapDB"));

        this.user.login();
        ShadowToast.reset();
        // Toasts are reset here so the check below sees the toast from switchLogin, not the one
        // from the earlier login.
        this.user.switchLogin();

        assertEquals(List.of("taptap clearUser", "taptap clearUser"), logs("TapDB"));
        assertEquals("Taptap登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(this.lastLogin().startsWith("1|"));
        assertTrue(this.user.isSupportMethod("switchLogin"));
        assertFalse(this.user.isSupportMethod("exit"));
    }
}
