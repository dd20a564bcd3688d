package cn.draroren.m8sdk.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

/**
 * Payment bridge activity. A method of "1" selects Alipay and "2" selects WeChat. For any other
 * value nothing is started and the activity stays open.
 */
public class PayActivity extends Activity {
    private final String LOG_TAG = "M8SDK.PayActivity";

    private String mOrderInfo;
    private String mPayMethodSelected;
    private String mObjName;
    private String mFuncName;

    private String mPayAppId;
    private String mPayPartnerId;
    private String mPayPackage;
    private String mPayNoncestr;
    private String mPayTimestamp;
    private String mPaySign;

    private IWXAPI msgApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 解析入参
        this.mPayMethodSelected = this.getIntent().getStringExtra("pay_method_selected");
        // For Alipay this is the full order string. For WeChat the same extra is used as the
        // prepayId.
        this.mOrderInfo = this.getIntent().getStringExtra("pay_orderinfo");

        this.mObjName = this.getIntent().getStringExtra("pay_objname");
        this.mFuncName = this.getIntent().getStringExtra("pay_funcname");

        this.mPayAppId = this.getIntent().getStringExtra("pay_appid");
        this.mPayPartnerId = this.getIntent().getStringExtra("pay_partnerid");
        this.mPayPackage = this.getIntent().getStringExtra("pay_package");
        this.mPayNoncestr = this.getIntent().getStringExtra("pay_noncestr");
        this.mPayTimestamp = this.getIntent().getStringExtra("pay_timestamp");
        this.mPaySign = this.getIntent().getStringExtra("pay_sign");
        Log.d(LOG_TAG, "PayActivity.onCreate: " + this.mPayMethodSelected + ", " + this.mPayAppId);

        // 启动支付
        if(this.mPayMethodSelected.equals("1")) {
            // 支付宝
            Log.d(LOG_TAG, "启动Alipay");
            // PayTask.pay blocks until the user finishes, so it runs on a separate thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 支付宝支付只需要orderInfo
                    PayTask alipay = new PayTask(PayActivity.this);
                    String result = alipay.pay(PayActivity.this.mOrderInfo, true);
                    Log.i(LOG_TAG, "onAlipayFinish, result = " + result);

                    // 将支付结果回传给Unity
                    UnityPlayer.UnitySendMessage(PayActivity.this.mObjName, PayActivity.this.mFuncName, result);
                    try {
                        // Short pause before closing. finish() is in finally, so the activity
                        // closes even if the sleep is interrupted.
                        Thread.sleep(100);
                    } catch (Exception e) {
                    } finally {
                        PayActivity.this.finish();
                    }
                }
            };

            new Thread(payRunnable).start();
        } else if(this.mPayMethodSelected.equals("2")) {
            // 微信
            Log.d(LOG_TAG, "启动微信支付");

            // The WeChat API is created once per activity instance.
            if(this.msgApi == null) {
                // 微信初始化
                this.msgApi = WXAPIFactory.createWXAPI(this, this.mPayAppId);
            }

            // 保存微信回调所需信息
            SharedPreferences.Editor editor = this.getSharedPreferences("M8SDK_LOCAL", MODE_PRIVATE).edit();
            // The WeChat result does not come back to this activity, which finishes right away.
            // These keys are saved for the WeChat callback.
            editor.putString("WXAppId", this.mPayAppId);
            editor.putString("WXObjName", this.mObjName);
            editor.putString("WXFuncName", this.mFuncName);
            // commit() writes synchronously, so the values are stored before the request is sent
            // and the activity closes.
            editor.commit();

            PayReq payReq = new PayReq();

            payReq.appId = mPayAppId;
            payReq.partnerId = mPayPartnerId;
            payReq.prepayId = mOrderInfo;
            payReq.packageValue = mPayPackage;
            payReq.nonceStr = mPayNoncestr;
            payReq.timeStamp = mPayTimestamp;
            payReq.sign = mPaySign;

            // checkArgs is only logged. The request is sent whatever it returns.
            Log.d(LOG_TAG, "PayByWechat.Check: " + payReq.checkArgs());

            // sendReq hands off to WeChat, and this activity closes about 100 ms later without
            // reporting a result itself.
            this.msgApi.sendReq(payReq);
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            } finally {
                this.finish();
            }
        }
    }
}
