/*
 * Checks that WifiProviderRepository keeps providers beyond one instance, finds them by BSSID or,
 * for entries saved with 02:00:00:00:00:00 or an empty BSSID, by IP, and deletes only expired
 * entries.
 */
package com.zalrobex.weplansdk;

import static org.junit.Assert.*;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiProviderRepositoryTest {

    @Test
    public void savesFindsAndDropsExpiredProviders() {
        Application app = RuntimeEnvironment.getApplication();
        WifiProviderRepositoryFactory factory = WifiProviderRepositoryFactory.INSTANCE;
        WifiProviderRepository repository = factory.createRepository(app);
        repository.save("aa:bb:cc:dd:ee:ff", "10.0.0.2", "Fiber");
        repository.save("02:00:00:00:00:00", "10.0.0.3", "Cable");
        repository.save("", "10.0.0.4", "Radio");
        // A negative expiry makes only entries saved from this point on expire at once; the three
        // saved above keep their own expiry and survive deleteExpired.
        SdkSettingsProvider.INSTANCE.getSettings(app).edit()
                .putLong("wifiProviderExpirationMillis", -1).commit();
        repository.save("11:22:33:44:55:66", "10.0.0.5", "Old");

        // Each check runs on the original repository and on a new one from the factory, showing
        // that entries outlive the instance that saved them.
        for (WifiProviderRepository r : new WifiProviderRepository[] {repository, factory.createRepository(app)}) {
            assertEquals("Fiber", r.getByBssid("aa:bb:cc:dd:ee:ff").getProviderName());
            assertEquals("Cable", r.getUnknownWifiProviderByIp("10.0.0.3").getProviderName());
            assertEquals("Radio", r.getUnknownWifiProviderByIp("10.0.0.4").getProviderName());
            // An entry saved with a full BSSID is not returned by the IP lookup.
            assertNull(r.getUnknownWifiProviderByIp("10.0.0.2"));
            assertTrue(r.getByBssid("11:22:33:44:55:66").isExpired());
        }

        repository.deleteExpired();
        assertNull(repository.getByBssid("11:22:33:44:55:66"));
        WifiProviderRepository fresh = factory.createRepository(app);
        assertNull(fresh.getByBssid("11:22:33:44:55:66"));
        assertEquals("Fiber", fresh.getByBssid("aa:bb:cc:dd:ee:ff").getProviderName());
    }
}
