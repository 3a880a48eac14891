package com.welvivel.daerchess.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvivel.daerchess.WeChat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Locale;

import org.cocos2dx.javascript.DeviceModule;

/**
 * Handles WeChat callbacks. Each response that gets a result reports it once through
 * WeChat.onWXResp and then finishes this activity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WeChat.api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery instead of the one
        // that first launched the activity.
        setIntent(intent);
        WeChat.api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {

        System.out.println("resp type: " + resp.getType() + ",resp.errCode:" + resp.errCode);
        int respCode=-1;
        String respStr=null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast to SendAuth.Resp happens only for SendAuth responses, so it cannot be
                // reached with other response types.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    String code = ((SendAuth.Resp) resp).code;
                    if(code != null) {
                        respCode = DeviceModule.CONST_WX_RESP_CODE.SUCCESS.ordinal();
                        // The code is inserted as is, with single quotes, for example "ab12" gives
                        // {weChatCode:'ab12'}.
                        respStr = String.format(Locale.getDefault(), "{weChatCode:'%s'}", code);
                    } else {
                        respCode = DeviceModule.CONST_WX_RESP_CODE.OTHER_ERR.ordinal();
                    }
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    respCode = DeviceModule.CONST_WX_RESP_CODE.SUCCESS.ordinal();
                }else{
                    // 其他类型的成功响应不回调，也不关闭页面
                    return;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                respCode = DeviceModule.CONST_WX_RESP_CODE.USER_CANCEL.ordinal();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                respCode = DeviceModule.CONST_WX_RESP_CODE.UNSUPPORT.ordinal();
                break;
            default:
                respCode = DeviceModule.CONST_WX_RESP_CODE.OTHER_ERR.ordinal();
                break;

        }
        // respStr is non-null only after a successful SendAuth response that has a code. The ordinal
        // of the enum is sent, so reordering CONST_WX_RESP_CODE changes the values received.
        WeChat.onWXResp(respCode,respStr);
        finish();
    }
}
