/*
 * Reads TapTap capability flags from the TapTap sandbox content provider and caches each one in a
 * static int, so a successful query is made once per process. The three check methods share one
 * pattern: return the cached flag if it is set, otherwise query, take the wanted column from the
 * rows, store the value and compare it with zero. The sandbox and canary checks read JVM system
 * properties. getTapIdentifyToken uses them to choose the authorization permissions.
 */
package com.tapsdk.antiaddictionui.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tapsdk.antiaddiction.reactor.Observable;
import com.tapsdk.antiaddiction.skynet.Skynet;
import com.tapsdk.antiaddiction.utils.AntiAddictionLogger;
import com.tapsdk.antiaddictionui.api.TapTapApi;
import com.tapsdk.antiaddictionui.entities.response.TapTapIdentifyInfoResult;
import com.tapsdk.antiaddictionui.utils.ActivityUtils;
import com.tds.common.entities.AccessToken;
import com.tds.common.oauth.AuthorizeModel;

/**
 * Tap 登录的一些操作和判断
 */
public class TapTapModel {

    /**
     * Each of these three flags uses -1 to mean not yet queried; a stored 0 means no and a
     * positive value means yes.
     */
    private static int gameHasLicense = -1;// 游戏是否有版号
    private static int tapSupportAntiAddiction = -1;// TapTap 是否支持防沉迷
    private static int tapSupportIdentity = -1;// TapTap 安装版本是否支持实名认证
    public static AccessToken accessToken = null;

    /**
     * 检查游戏是否有版号，查询失败时当成有版号
     */
    public static boolean checkGameLicense(Context context) {
        if (gameHasLicense > -1) {
            return gameHasLicense > 0;
        }
        // A null context returns false and leaves the cache unset, so a later call with a context
        // still runs the query.
        if (context == null) {
            return false;
        }
        boolean hasLicense = false;
        Cursor cursor = null;
        try {
            final String C_GAME_INFO_URI = "content://com.taptap.sandbox_provider/game_info?packageName=";
            // If the provider has no rows or no hasAudited column, value stays 1 and the game
            // counts as licensed.
            int value = 1;// 默认值，如果找不到对应的值，当成游戏是有版号的

            Uri uri = Uri.parse(C_GAME_INFO_URI + context.getPackageName());
            cursor = context.getApplicationContext().getContentResolver()
                    .query(uri, null, null, null, null);
            // Every row is read, so the last row that has the column decides; rows giving 1 then 0
            // produce 0.
            while (cursor.moveToNext()) {
                int hasAudit = cursor.getColumnIndex("hasAudited");
                if (hasAudit >= 0) {
                    value = cursor.getInt(hasAudit);
                }
            }
            cursor.close();

            AntiAddictionLogger.d("checkGameLicense get value = " + value);

            // A value of -1 or below is returned as false but is not cached, because the cache
            // check needs a value above -1.
            gameHasLicense = value;
            hasLicense = value > 0;

        } catch (Exception e) {
            // Any exception lands here, including a null cursor from the query; the result is true
            // but nothing is cached, so the next call queries again.
            hasLicense = true;
        } finally {
            // This covers the path where an exception happened before the explicit close in the
            // try block.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasLicense;
    }

    /**
     * 检查当前 TapTap 是否支持防沉迷功能
     *
     * @return TapTap 提供的 startupAntiAddiction 大于 0 时返回 true
     */
    public static boolean checkTapSupportAntiAddiction(Context context) {

        if (tapSupportAntiAddiction > -1) {
            return tapSupportAntiAddiction > 0;
        }
        if (context == null) {
            return false;
        }
        boolean supportAntiAddiction = false;
        Cursor cursor = null;
        try {
            final String C_FEATURE_INFO_URI = "content://com.taptap.sandbox_provider/feature";
            // The default here is 0, so a missing startupAntiAddiction column means not supported,
            // unlike the licence default of 1.
            int value = 0;

            Uri uri = Uri.parse(C_FEATURE_INFO_URI);
            cursor = context.getApplicationContext().getContentResolver()
                    .query(uri, null, null, null, null);
            while (cursor.moveToNext()) {
                // 是否支持防沉迷
                int column = cursor.getColumnIndex("startupAntiAddiction");
                if (column >= 0) {
                    value = cursor.getInt(column);
                }
            }
            cursor.close();

            AntiAddictionLogger.d("checkTapSupportAntiAddiction get value = " + value);

            tapSupportAntiAddiction = value;
            supportAntiAddiction = value > 0;

        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return supportAntiAddiction;
    }

    /**
     * 检查当前 TapTap 是否支持实名认证功能
     */
    public static boolean checkTapSupportIdentity(Context context) {
        if (tapSupportIdentity > -1) {
            return tapSupportIdentity > 0;
        }
        if (context == null) {
            return false;
        }
        boolean supportIdentity = false;
        Cursor cursor = null;
        try {
            final String C_FEATURE_INFO_URI = "content://com.taptap.sandbox_provider/feature";
            // As in the anti-addiction check, a missing verifyRealName column counts as
            // unsupported.
            int value = 0;

            Uri uri = Uri.parse(C_FEATURE_INFO_URI);
            cursor = context.getApplicationContext().getContentResolver()
                    .query(uri, null, null, null, null);
            while (cursor.moveToNext()) {
                // 是否有认证能力
                int column = cursor.getColumnIndex("verifyRealName");
                if (column >= 0) {
                    value = cursor.getInt(column);
                }
            }
            cursor.close();

            AntiAddictionLogger.d("checkTapSupportIdentity get value = " + value);

            tapSupportIdentity = value;
            supportIdentity = value > 0;

        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return supportIdentity;
    }

    /**
     * 当前是否运行在金丝雀环境中
     */
    public static boolean isRunInCanary() {
        String canaryFlag = (String) System.getProperties().get("flag_tap_canary");
        // An empty flag string counts as not running in canary.
        return !TextUtils.isEmpty(canaryFlag);
    }

    /**
     * 当前是否运行在 Tap 沙盒中
     */
    public static boolean isRunInSandbox() {
        // Any value for this property counts, even an empty one, because only its presence is
        // checked.
        return System.getProperties().get("flag_running_in_sandbox") != null;
    }

    /**
     * 如果在 Tap 沙盒中运行，不在金丝雀环境，并且进程匹配，则返回 true，否则返回 false。
     */
    public static boolean isRunInTapSandboxAndProcessMatchCore() {
        // All three conditions must hold; for example, a sandbox run inside canary gives false.
        if (isRunInSandbox() && !isRunInCanary() && ActivityUtils.isProcessMatchCore()) {
            return true;
        }

        return false;
    }

    /**
     * Delegates to the TapTap open-service API that Skynet returns, passing the token on
     * unchanged.
     */
    public Observable<TapTapIdentifyInfoResult> fetchTapTapIdentifyInfo(String token) {
        return Skynet.getService(Skynet.RETROFIT_FOR_TAPTAP_OPEN_SERVICE, TapTapApi.class)
                .fetchTapTapIdentifyInfo(token);
    }

    /**
     * 获取 TapTap identify 的 token
     */
    public void getTapIdentifyToken(Activity activity, AuthorizeModel.AuthorizationCallback callback) {
        String[] permission;
        // The basic_info scope is requested only in the core process of a non-canary sandbox;
        // every other case asks for compliance alone.
        if (isRunInTapSandboxAndProcessMatchCore()) {
            permission = new String[]{"basic_info", "compliance"};
        } else {
            permission = new String[]{"compliance"};
        }
        AuthorizeModel.authorize(activity, "tds_AntiAddiction", callback, permission);
    }

}
