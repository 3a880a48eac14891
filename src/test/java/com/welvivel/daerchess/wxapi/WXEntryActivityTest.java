/*
 * Checks WXEntryActivity end to end: fromWeChat packs a WeChat SDK response into the intent WeChat
 * would send, Robolectric starts the activity with it, and scripts() collects what the activity
 * passed to the engine bridge, which logs each script under its tag. The assertions pin the script
 * text, a DeviceModule.onWXResp call with a result code and data, and whether the activity
 * finished.
 */
package com.welvivel.daerchess.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** Plays WeChat. */
    private static Intent fromWeChat(BaseResp resp, int errCode) {
        var app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = new Bundle();
        // This is set before toBundle, which copies the response fields, errCode among them, into
        // the bundle.
        resp.errCode = errCode;
        resp.toBundle(args.bundle);
        // send addresses the package's wxapi.WXEntryActivity; Robolectric records the start
        // instead of running it, and getNextStartedActivity hands that intent back for
        // buildActivity.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }

    private static String scripts() {
        StringBuilder scripts = new StringBuilder();
        ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).forEach(log -> scripts.append(log.msg));
        // Clearing the log makes each call return only the scripts logged since the previous call,
        // which is why deliver calls it once first to drop older output.
        ShadowLog.clear();
        return scripts.toString();
    }

    private static String deliver(BaseResp resp, int errCode) {
        scripts();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp, errCode)).setup().get().isFinishing());
        return scripts();
    }

    @Test
    public void loginCodeReachesTheScript() {
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "ab12";
        // A successful login sends its code to the script as an object, here {weChatCode:'ab12'}.
        assertEquals("DeviceModule.onWXResp(0,{weChatCode:'ab12'})", deliver(login, 0));
    }

    @Test
    public void eachResultGetsItsCode() {
        assertEquals("DeviceModule.onWXResp(0,null)", deliver(new SendMessageToWX.Resp(), 0));
        // WeChat error codes -2, -5 and -4 map to USER_CANCEL 1, UNSUPPORT 2 and OTHER_ERR 3.
        assertEquals("DeviceModule.onWXResp(1,null)", deliver(new SendAuth.Resp(), -2));
        assertEquals("DeviceModule.onWXResp(2,null)", deliver(new SendMessageToWX.Resp(), -5));
        assertEquals("DeviceModule.onWXResp(3,null)", deliver(new SendAuth.Resp(), -4));
        // A login reported as a success but carrying no code counts as OTHER_ERR.
        assertEquals("DeviceModule.onWXResp(3,null)", deliver(new SendAuth.Resp(), 0));
    }

    @Test
    public void otherSuccessIsNotReportedAndANewIntentIsHandled() {
        scripts();
        var controller = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(new WXLaunchMiniProgram.Resp(), 0)).setup();
        // A successful mini-program launch sends no script and leaves the activity open; the next
        // intent, delivered through newIntent, is then handled and finishes it.
        assertFalse(controller.get().isFinishing());
        assertEquals("", scripts());
        controller.newIntent(fromWeChat(new SendMessageToWX.Resp(), 0));
        assertTrue(controller.get().isFinishing());
        assertEquals("DeviceModule.onWXResp(0,null)", scripts());
    }
}
