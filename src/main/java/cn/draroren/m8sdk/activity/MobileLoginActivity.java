package cn.draroren.m8sdk.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.draroren.m8sdk.config.BaseUIConfig;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.unity3d.player.UnityPlayer;

/**
 * Runs the one-key phone login and reports to Unity through UnitySendMessage(objName, funcName,
 * ...). It sends "1|token" on success and "0|code" on failure, then finishes itself.
 */
public class MobileLoginActivity extends Activity {
    private final String LOG_TAG = "M8SDK.MobileLogin";

    private String mSecret;
    private PhoneNumberAuthHelper phoneNumberAuthHelper;
    private BaseUIConfig mUIConfig;

    private int mTimeout;
    private String mFuncName;
    private String mObjName;
    private String mPolicyUrl1;
    private String mPolicyUrl2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 取得入参
        mSecret = this.getIntent().getStringExtra("one_key_login_secret");
        // When the extra is missing, 1000 is used. The same value is passed to accelerateLoginPage
        // and getLoginToken.
        mTimeout = this.getIntent().getIntExtra("one_key_login_timeout", 1000);
        mObjName = this.getIntent().getStringExtra("one_key_login_objname");
        mFuncName = this.getIntent().getStringExtra("one_key_login_funcname");

        mPolicyUrl1 = this.getIntent().getStringExtra("one_key_login_policy_url1");
        mPolicyUrl2 = this.getIntent().getStringExtra("one_key_login_policy_url2");

        this.InitOneKeySdk(mSecret, mTimeout, mObjName, mFuncName, mPolicyUrl1, mPolicyUrl2);
    }

    public void InitOneKeySdk(String secret, int timeout, String objName, String funcName, String policyUrl1, String policyUrl2) {
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.i(LOG_TAG, "onTokenSuccess");
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // 600001 is only logged. A token is sent to Unity only for 600000.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i(LOG_TAG, "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i(LOG_TAG, "获取token成功");

                        // Reporting, saving the agreement and closing all happen 1000 ms after the
                        // token arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 通知Unity登录成功
                                // s : 1|TOKEN
                                UnityPlayer.UnitySendMessage(objName, funcName, "1|" + tokenRet.getToken());

                                // 记住用户已经勾选了协议
                                SharedPreferences.Editor editor = MobileLoginActivity.this.getSharedPreferences("M8SDK_LOCAL", MODE_PRIVATE).edit();
                                // On the next launch this is read back as policyAgreed, so the
                                // agreement checkbox starts ticked.
                                editor.putBoolean("oneKeyPolicyAgreed", true);
                                editor.commit();

                                // 关闭登录页
                                phoneNumberAuthHelper.quitLoginPage();
                                // The listener is removed after closing the page, so no further
                                // callbacks reach the finished activity.
                                phoneNumberAuthHelper.setAuthListener(null);

                                MobileLoginActivity.this.finish();
                            }
                        }, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.i(LOG_TAG, "onTokenFailed: " + s);
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // 通知Unity登录失败
                    // s : 0|CODE
                    UnityPlayer.UnitySendMessage(objName,funcName, "0|" + tokenRet.getCode());

                    if ("700001".equals(tokenRet.getCode())) {
                        //切换登录方式
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // 通知Unity登录失败
                    // s : 0|
                    UnityPlayer.UnitySendMessage(objName, funcName, "0|");
                }

                // Every failure closes the page and finishes. The page does not close itself
                // because userControlAuthPageCancel is set below.
                phoneNumberAuthHelper.quitLoginPage();
                phoneNumberAuthHelper.setAuthListener(null);
                MobileLoginActivity.this.finish();
            }
        });

        // 设置密钥
        phoneNumberAuthHelper.setAuthSDKInfo(secret);
        // 检查当前手机网络环境是否支持一键登录
        phoneNumberAuthHelper.checkEnvAvailable(2);
        // 预取号以加快认证页面弹起速度
        phoneNumberAuthHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {

            }

            @Override
            public void onTokenFailed(String s, String s1) {

            }
        });

        // 从SharedPreferences获取用户上次是否勾选过协议
        SharedPreferences spf = this.getSharedPreferences("M8SDK_LOCAL", MODE_PRIVATE);
        // This defaults to false when nothing has been saved, so on first use the checkbox starts
        // unticked.
        boolean policyAgreed = spf.getBoolean("oneKeyPolicyAgreed", false);

        // 设置登陆页面UI
        mUIConfig = BaseUIConfig.init(3, this, phoneNumberAuthHelper);
        mUIConfig.configAuthPage(
                "《用户协议》",
                policyUrl1,
                "《隐私政策》",
                policyUrl2,
                policyAgreed);

        // 授权页的关闭由调用方控制
        phoneNumberAuthHelper.userControlAuthPageCancel();

        // 设置是否允许授权页横屏
        phoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        // 隐藏所有授权页的导航栏
        phoneNumberAuthHelper.keepAllPageHideNavigationBar();
        // 扩大协议勾选框的点击范围
        phoneNumberAuthHelper.expandAuthPageCheckedScope(true);

        // 拉起登录流程
        phoneNumberAuthHelper.getLoginToken(this, timeout);
    }
}
