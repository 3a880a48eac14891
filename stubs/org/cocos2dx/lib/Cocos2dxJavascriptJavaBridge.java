// Stand-in for the cocos2d-x engine's script bridge: logs each script it is given.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * This only logs the script and returns 0, whereas the engine's evalString runs it in the
     * JavaScript engine.
     */
    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
