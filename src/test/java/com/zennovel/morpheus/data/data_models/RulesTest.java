/*
 * Checks four rules without any UI: when a UserLicenseClass parsed from JSON counts as valid, how
 * licence identifiers map to keys, that StringUtility.rot31 applied twice gives back its input,
 * and that PreferencesClass stores and reads values through the app. Only the last test starts the
 * app, because it is the only one that needs the provider.
 */
package com.zennovel.morpheus.data.data_models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLicenseClass;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.StringUtility;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules that the jobs rest on: licence validity, the chat password's rot31, the stored preferences. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void licenceIsValidWhenPermanentOrThroughItsExpiryDay() throws Exception {
        assertTrue(new UserLicenseClass(new JSONObject("{\"permanent\":1}")).licenseValid(new Date()));

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 1);
        // The expiry is 00:01 today, in seconds as the JSON carries it. The licence must still be
        // valid later the same day, so validity runs through the whole expiry day rather than
        // ending at that instant.
        long expiresEarlyToday = cal.getTimeInMillis() / 1000L;
        UserLicenseClass today = new UserLicenseClass(new JSONObject("{\"permanent\":0,\"expires\":" + expiresEarlyToday + "}"));
        assertTrue("valid all through its last day", today.licenseValid(new Date()));

        cal.add(Calendar.DAY_OF_MONTH, -1);
        // Moving the same time back a day gives an expiry that fell yesterday, which must already
        // be invalid.
        UserLicenseClass yesterday = new UserLicenseClass(new JSONObject("{\"permanent\":0,\"expires\":" + cal.getTimeInMillis() / 1000L + "}"));
        assertFalse(yesterday.licenseValid(new Date()));
        assertFalse("no usable expiry", new UserLicenseClass(new JSONObject("{\"permanent\":0,\"expires\":0}")).licenseValid(new Date()));

        assertEquals(UserLicenseClass.LICENSE_ASSETS, (int) UserLicenseClass.getLicenseKeyForIdentifier("asset_tracker"));
        // An unrecognised identifier maps to LICENSE_UNKNOWN, which is compared here as an int.
        assertEquals(UserLicenseClass.LICENSE_UNKNOWN, (int) UserLicenseClass.getLicenseKeyForIdentifier("something_new"));
    }

    @Test
    public void rot31RoundTripsAlphanumericText() {
        String secret = "ChatPassw0rd";
        // The test checks the round trip rather than a fixed encoded string, so it holds for any
        // rot31 output that changes this text and is its own inverse on it.
        String stored = StringUtility.rot31(secret);
        assertNotEquals(secret, stored);
        assertEquals(secret, StringUtility.rot31(stored));
    }

    @Test
    public void preferencesAreStoredInTheProvider() {
        TestApp.start();
        // On a fresh start no user id and no domain settings are stored.
        assertNull(PreferencesClass.Companion.getCurrentUserID(TestApp.app()));
        assertFalse(PreferencesClass.Companion.hasDomainSettings(TestApp.app()));

        PreferencesClass.Companion.setDomain("localhost", TestApp.app());
        PreferencesClass.Companion.setAPIURL("https://localhost/api/", TestApp.app());
        PreferencesClass.Companion.setCurrentUserID(12L, TestApp.app());
        // After the domain and API URL are set, hasDomainSettings reports true and both values
        // read back unchanged.
        assertTrue(PreferencesClass.Companion.hasDomainSettings(TestApp.app()));
        assertEquals("https://localhost/api/", PreferencesClass.Companion.getAPIURL(TestApp.app()));
        assertEquals(Long.valueOf(12), PreferencesClass.Companion.getCurrentUserID(TestApp.app()));
    }
}
