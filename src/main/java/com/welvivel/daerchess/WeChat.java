/*
 * Holds the shared WeChat api set up at app start, and passes WeChat results to the game's script.
 */
package com.welvivel.daerchess;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's WeChat api, and its way to the game's script.
 */
public class WeChat {

    public static IWXAPI api;

    /** Calls the script's WeChat callback; data is a script literal or null. */
    public static void onWXResp(int code, String data) {
        // data is joined in as raw text, so a null data becomes the script word null, as in
        // DeviceModule.onWXResp(0,null).
        Cocos2dxJavascriptJavaBridge.evalString("DeviceModule.onWXResp(" + code + "," + data + ")");
    }
}
