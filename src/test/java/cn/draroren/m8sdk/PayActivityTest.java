/*
 * Robolectric tests of PayActivity for three pay-method values. "1" runs the Alipay flow and
 * reports its result string to Unity, "2" hands off to WeChat and finishes, and "3" starts nothing
 * and stays open. start() passes the order, Unity target and WeChat fields. The WeChat test
 * replays WeChat's reply into WXPayEntryActivity to check that the Unity target PayActivity saved
 * receives the errCode.
 */
package cn.draroren.m8sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;


import cn.draroren.m8sdk.activity.PayActivity;
import cn.draroren.m8sdk.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private Application app;

    @Before
    public void setUp() {
        this.app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
    }

    private PayActivity start(String method) {
        Intent intent = new Intent(this.app, PayActivity.class)
                .putExtra("pay_method_selected", method)
                .putExtra("pay_orderinfo", "app_id=1&sign=x")
                .putExtra("pay_objname", "PayRoot")
                .putExtra("pay_funcname", "OnPayResult")
                .putExtra("pay_appid", "wx1")
                .putExtra("pay_partnerid", "p1")
                .putExtra("pay_package", "Sign=WXPay")
                .putExtra("pay_noncestr", "n1")
                .putExtra("pay_timestamp", "1")
                .putExtra("pay_sign", "s1");
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void alipayResultReachesUnity() throws Exception {
        PayActivity activity = this.start("1");
        // Waits up to 200 times 50 ms, ten seconds, for the pay thread to finish the activity.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }

        String unity = String.join("\n", M8SDKTest.logs("Unity"));
        assertTrue(unity, unity.matches("PayRoot\\.OnPayResult: resultStatus=\\{\\d+}.*"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatPayResultReachesSavedObject() {
        PayActivity activity = this.start("2");
        // With WeChat the activity finishes at once, and the result comes back later through
        // WXPayEntryActivity rather than to PayActivity.
        assertTrue(activity.isFinishing());

        // WeChat's answer, sent the way WeChat sends it, to the keys PayActivity saved.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = this.app.getPackageName();
        // The app package plus .wxapi.WXPayEntryActivity is the class that WeChat delivers its
        // answer to.
        args.targetClassName = this.app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=wx1";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        assertTrue(MMessageActV2.send(this.app, args));
        // The token extra is added by hand because the WeChat API's handleIntent accepts only
        // intents that carry it.
        Intent answer = shadowOf(this.app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();

        assertEquals(List.of("PayRoot.OnPayResult: -2"), M8SDKTest.logs("Unity"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void otherMethodStartsNothing() {
        PayActivity activity = this.start("3");

        assertEquals(List.of(), M8SDKTest.logs("Unity"));
        assertFalse(activity.isFinishing());
    }
}
