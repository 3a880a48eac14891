/*
 * Exercises TapTapModel's static checks and its two instance calls under Robolectric, with
 * SandboxProvider registered as the TapTap app's provider, AuthorizeModel for tokens and a
 * MockWebServer for the identity query. The class is its own subscriber: onNext and onError park
 * the outcome in fields that the test reads right after subscribe returns, which works because the
 * Observable delivers before subscribe returns. System properties set here are never cleared, so
 * they stay for any later test in the same JVM.
 */
package com.tapsdk.antiaddictionui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.tapsdk.antiaddictionui.model.TapTapModel.*;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.taptap.SandboxProvider;
import com.tapsdk.antiaddiction.reactor.Observable;
import com.tapsdk.antiaddiction.skynet.Skynet;
import com.tapsdk.antiaddictionui.entities.response.TapTapIdentifyInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class TapTapModelTest implements Observable.Subscriber<TapTapIdentifyInfoResult> {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Installs TapTap, which supports these features. */
    static void installTapTap(Context context, String... features) {
        // Each call builds and registers a new provider under the TapTap authority, so features
        // inserted by an earlier call are gone.
        Robolectric.setupContentProvider(SandboxProvider.class, "com.taptap.sandbox_provider");
        ContentValues values = new ContentValues();
        for (String feature : features) {
            values.put(feature, 1);
        }
        // With no features the insert adds nothing, so the feature row has no columns and both
        // feature checks answer false.
        context.getContentResolver().insert(Uri.parse("content://com.taptap.sandbox_provider/feature"), values);
    }

    @Test
    public void gameLicense() {
        assertFalse(checkGameLicense(null));
        // No provider at all counts as licensed; an installed TapTap, whose game_info has
        // hasAudited 0, does not.
        assertTrue(checkGameLicense(context));
        installTapTap(context);
        assertFalse(checkGameLicense(context));
        // Registering null removes the provider; the check then stays false rather than going back
        // to true.
        ShadowContentResolver.registerProviderInternal("com.taptap.sandbox_provider", null);
        assertFalse(checkGameLicense(context));
    }

    @Test
    public void tapFeatures() {
        // Both are false with no provider, and that answer is not kept, since the same checks turn
        // true once the features are inserted.
        assertFalse(checkTapSupportAntiAddiction(context));
        assertFalse(checkTapSupportIdentity(context));
        installTapTap(context, "startupAntiAddiction", "verifyRealName");
        assertTrue(checkTapSupportAntiAddiction(context));
        assertTrue(checkTapSupportIdentity(context));
    }

    /**
     * The array lets the lambda hand the joined scopes back; AuthorizeModel calls back before
     * authorize returns, and its TreeSet sorts the scopes, giving basic_info before compliance.
     */
    private String tokenScopes() {
        String[] scopes = new String[1];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new TapTapModel().getTapIdentifyToken(activity, token -> scopes[0] = String.join(",", token.scopes));
        return scopes[0];
    }

    @Test
    public void sandboxDecidesTokenScopes() {
        // Outside the sandbox only compliance is asked for. In the sandbox, basic_info is added
        // only when the process name ends in :core and canary is off, and switching canary on
        // drops it again.
        assertEquals("compliance", tokenScopes());
        System.setProperty("flag_running_in_sandbox", "");
        System.setProperty("flag_tap_canary", "");
        assertTrue(isRunInSandbox());
        assertFalse(isRunInCanary());
        assertEquals("compliance", tokenScopes());
        ShadowApplication.setProcessName("com.welvivel.daerchess:core");
        assertEquals("basic_info,compliance", tokenScopes());
        System.setProperty("flag_tap_canary", "1");
        assertTrue(isRunInCanary());
        assertEquals("compliance", tokenScopes());
    }

    private TapTapIdentifyInfoResult value;
    private Throwable error;

    public void onNext(TapTapIdentifyInfoResult value) {
        this.value = value;
    }

    public void onCompleted() {
    }

    public void onError(Throwable error) {
        this.error = error;
    }

    @Test
    public void identifyInfoFromOpenService() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"is_verified\":true,\"age_limit\":16}"));
        server.enqueue(new MockResponse().setResponseCode(401));
        // Skynet reads this property only when it first builds its Retrofit, so it must be set
        // before anything else in this JVM reaches Skynet.
        System.setProperty(Skynet.TAPTAP_OPEN_SERVICE_URL, server.url("/").toString());
        new TapTapModel().fetchTapTapIdentifyInfo("mac token").subscribe(this);
        assertTrue(value.isVerified);
        assertEquals(16, value.ageLimit);
        // takeRequest returns the earliest request, which is the one for the first token.
        assertEquals("mac token", server.takeRequest().getHeader("Authorization"));
        new TapTapModel().fetchTapTapIdentifyInfo("expired").subscribe(this);
        // The 401 reaches onError as Retrofit's HttpException, while value still holds the first
        // result.
        assertEquals(401, ((HttpException) error).code());
        server.shutdown();
    }
}
