/*
 * Receives WeChat's pay response in onCreate and relays its errCode to Unity as text. The WeChat
 * app id and the Unity target come from the M8SDK_LOCAL preferences.
 */
package cn.draroren.m8sdk.wxapi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

/**
 * WeChat calls this back with the pay result. It sends the errCode to the object and method that
 * PayActivity saved, then finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private String mObjName;
    private String mFuncName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences spf = this.getSharedPreferences("M8SDK_LOCAL", MODE_PRIVATE);
        // The names are read before handleIntent because onResp runs during that call and uses
        // them.
        this.mObjName = spf.getString("WXObjName", null);
        this.mFuncName = spf.getString("WXFuncName", null);
        WXAPIFactory.createWXAPI(this, spf.getString("WXAppId", null)).handleIntent(this.getIntent(), this);

        // finish() comes after handleIntent, so the response has already been delivered; the
        // activity never shows anything.
        this.finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        UnityPlayer.UnitySendMessage(this.mObjName, this.mFuncName, String.valueOf(baseResp.errCode));
    }
}
