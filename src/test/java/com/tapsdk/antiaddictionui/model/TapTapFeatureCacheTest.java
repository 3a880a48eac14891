/*
 * Shows that the feature checks keep their first answer from an installed TapTap: with no features
 * both are false, and inserting both features afterward leaves them false.
 */
package com.tapsdk.antiaddictionui.model;

import static org.junit.Assert.assertFalse;
import static com.tapsdk.antiaddictionui.model.TapTapModel.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs in a JVM of its own, as TapTapModel caches the features. */
@RunWith(RobolectricTestRunner.class)
public class TapTapFeatureCacheTest {

    @Test
    public void missingFeatureIsFalseAndCached() {
        var context = RuntimeEnvironment.getApplication();
        TapTapModelTest.installTapTap(context);
        assertFalse(checkTapSupportAntiAddiction(context));
        assertFalse(checkTapSupportIdentity(context));
        // These keys turn both checks true in TapTapModelTest.tapFeatures, where they are inserted
        // before the first check.
        TapTapModelTest.installTapTap(context, "startupAntiAddiction", "verifyRealName");
        assertFalse(checkTapSupportAntiAddiction(context));
        assertFalse(checkTapSupportIdentity(context));
    }
}
