/*
 * Holds the WeChat result codes: SUCCESS is 0, USER_CANCEL 1, UNSUPPORT 2 and OTHER_ERR 3.
 */
package org.cocos2dx.javascript;

/**
 * What the game's script is told of the device and of WeChat.
 */
public class DeviceModule {

    /** WeChat result codes; the script receives the ordinal, so the order is fixed. */
    public enum CONST_WX_RESP_CODE {
        SUCCESS,
        USER_CANCEL,
        UNSUPPORT,
        OTHER_ERR
    }
}
