/*
 * Tells whether the running process name ends in ":core"; a null name counts as no match.
 */
package com.tapsdk.antiaddictionui.utils;

import android.app.Application;

public class ActivityUtils {

    /**
     * 当前进程是否为 :core 进程
     */
    public static boolean isProcessMatchCore() {
        String processName = Application.getProcessName();
        return processName != null && processName.endsWith(":core");
    }
}
