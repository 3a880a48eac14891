// Stand-in for TapTap sign-in: grants a token with the permissions asked for.
package com.tds.common.oauth;

import android.app.Activity;

import com.tds.common.entities.AccessToken;

import java.util.Arrays;
import java.util.TreeSet;

public class AuthorizeModel {

    public interface AuthorizationCallback {
        void onSuccess(AccessToken accessToken);
    }

    public static void authorize(Activity activity, String sdkName, AuthorizationCallback callback,
                                 String[] permissions) {
        AccessToken token = new AccessToken();
        token.scopes = new TreeSet<>(Arrays.asList(permissions));
        callback.onSuccess(token);
    }
}
