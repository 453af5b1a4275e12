/*
 * Checks OSVersionUtils' exact and at-least SDK checks by forcing Build.VERSION.SDK_INT, and how
 * getAndroidVersion formats Build.VERSION.RELEASE.
 */
package com.zalrobex.sdk.core.repository.identity.device;

import static org.junit.Assert.*;

import android.os.Build;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OSVersionUtilsTest {

    @Test
    public void exactAndAtLeastChecksAndVersionName() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static state that other tests share, hence the restore in finally. At KitKat
        // (19) the level is at least JellyBeanMR2 (18) without being equal to it, and it is below
        // Lollipop (21).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            assertTrue(OSVersionUtils.isKitkat());
            assertTrue(OSVersionUtils.isGreaterOrEqualThanKitkat());
            assertTrue(OSVersionUtils.isGreaterOrEqualThanJellyBeanMR2());
            assertFalse(OSVersionUtils.isJellyBeanMR2());
            assertFalse(OSVersionUtils.isGreaterOrEqualThanLollipop());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // The first letter is capitalised ("beta" gives "Beta"), a release made of digits comes
        // back unchanged, and a null release gives an empty string.
        ShadowBuild.setVersionRelease("beta");
        assertEquals("Beta", OSVersionUtils.getAndroidVersion());
        ShadowBuild.setVersionRelease("15");
        assertEquals("15", OSVersionUtils.getAndroidVersion());
        ShadowBuild.setVersionRelease(null);
        assertEquals("", OSVersionUtils.getAndroidVersion());
    }
}
