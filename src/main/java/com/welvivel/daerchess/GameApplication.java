/*
 * At process start, creates the WeChat api for the fixed app id, keeps it in WeChat.api for the
 * rest of the app, and registers that id with WeChat.
 */
package com.welvivel.daerchess;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's start: registers the game with WeChat.
 */
public class GameApplication extends Application {

    /** The game's WeChat app id. */
    public static final String WX_APP_ID = "wx0000000000000000";

    @Override
    public void onCreate() {
        super.onCreate();
        WeChat.api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        WeChat.api.registerApp(WX_APP_ID);
    }
}
