// Stand-in for TapTap's SDK logger, which no registry serves.
package com.tapsdk.antiaddiction.utils;

import android.util.Log;

public class AntiAddictionLogger {

    public static void d(String message) {
        Log.d("AntiAddiction", message);
    }
}
