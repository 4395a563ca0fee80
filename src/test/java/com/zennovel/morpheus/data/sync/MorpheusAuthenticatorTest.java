/*
 * Checks the account that MorpheusSyncAdapter.getSyncAccount creates. It must be named after the
 * app, equal on a second call, present once in AccountManager, and of the type declared in the XML
 * metadata of both the authenticator and sync services. The test also binds
 * MorpheusAuthenticatorService and checks that the binder is an account authenticator.
 */
package com.zennovel.morpheus.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.IBinder;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/** The sync account (jobs.md A5): added once, of the type the app's authenticator and sync adapter declare. */
@RunWith(RobolectricTestRunner.class)
public class MorpheusAuthenticatorTest {

    /**
     * Reads the service's metadata entry, which names an XML resource, and returns the accountType
     * attribute of that resource's first element. A string-resource reference is resolved to its
     * text.
     */
    private static String declaredAccountType(Class<?> service, String metaDataName) throws Exception {
        ServiceInfo info = TestApp.app().getPackageManager().getServiceInfo(
                new ComponentName(TestApp.app(), service), PackageManager.GET_META_DATA);
        XmlResourceParser xml = TestApp.app().getResources().getXml(info.metaData.getInt(metaDataName));
        // Skips the document start and any other events up to the first start tag, the root
        // element that carries accountType.
        while (xml.next() != XmlPullParser.START_TAG) { }
        int id = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", 0);
        // getAttributeResourceValue gives 0 when the attribute is a literal rather than a
        // reference, so a literal is read as plain text instead.
        return id != 0 ? TestApp.app().getString(id) : xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
    }

    @Test
    public void syncAccountIsAddedOnceWithTheTypeOfTheAppsAuthenticator() throws Exception {
        TestApp.start();
        Account account = MorpheusSyncAdapter.getSyncAccount(TestApp.app());
        assertEquals(TestApp.app().getString(R.string.app_name), account.name);
        // A second call returns an equal account, and the single account found below shows it was
        // not added twice.
        assertEquals(account, MorpheusSyncAdapter.getSyncAccount(TestApp.app()));
        assertEquals(1, AccountManager.get(TestApp.app()).getAccountsByType(account.type).length);

        assertEquals(account.type, declaredAccountType(MorpheusAuthenticatorService.class, "android.accounts.AccountAuthenticator"));
        assertEquals(account.type, declaredAccountType(MorpheusSyncService.class, "android.content.SyncAdapter"));

        IBinder binder = Robolectric.setupService(MorpheusAuthenticatorService.class)
                .onBind(new Intent("android.accounts.AccountAuthenticator"));
        assertNotNull(binder);
        // The descriptor names the platform's authenticator interface, showing that the service
        // binds as an account authenticator.
        assertEquals("android.accounts.IAccountAuthenticator", binder.getInterfaceDescriptor());
    }
}
