/*
 * Robolectric tests of LoginActivity: the normal login through TestApp.logIn, login from the
 * keyboard's go action, one error message per kind of bad input, and a switch to another user. The
 * switch asks first, and only on confirmation clears local data. open() calls TestApp.start before
 * building the activity. attempt() fills the three fields, presses login and waits for either the
 * error line or the activity finishing. It returns null on success, otherwise the error text, so
 * one activity can be reused for several failed tries.
 */
package com.zennovel.morpheus.activities.modal_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerEntry;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging in (jobs.md A2) and logging in as someone else, which wipes the local data (A3). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity open() {
        TestApp.start();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void fill(LoginActivity login, String domain, String username, String password) {
        ((EditText) login.findViewById(R.id.login_domain_edit)).setText(domain);
        ((EditText) login.findViewById(R.id.login_username_edit)).setText(username);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
    }

    /** Presses login and waits for the error line (or the end of the activity). */
    private static String attempt(LoginActivity login, String domain, String username, String password) {
        fill(login, domain, username, password);
        TextView error = login.findViewById(R.id.login_error);
        login.findViewById(R.id.login_button).performClick();
        TestApp.waitFor(() -> error.getVisibility() == View.VISIBLE || login.isFinishing());
        // A finishing activity means the login went through, so null separates success from any
        // error text.
        return login.isFinishing() ? null : error.getText().toString();
    }

    @Test
    public void loginFindsTheServerFetchesTheUserAndStoresIt() {
        UserClass user = TestApp.logIn();
        assertEquals("Rita", user.userFirstName);
        assertEquals(TestApp.REP, user.userUsername);
        assertEquals(TestApp.DOMAIN, user.userServer);
        // Besides the user row, a login leaves the API URL and the last username and domain in
        // preferences.
        assertEquals("https://localhost/api/", PreferencesClass.Companion.getAPIURL(TestApp.app()));
        assertEquals(TestApp.REP, PreferencesClass.Companion.getLastUsername(TestApp.app()));
        assertEquals(TestApp.DOMAIN, PreferencesClass.Companion.getLastDomain(TestApp.app()));
    }

    @Test
    public void goOnTheKeyboardLogsAFirstTimeUserIn() {
        LoginActivity login = open();
        fill(login, TestApp.DOMAIN, TestApp.REP, TestApp.REP_PASSWORD);
        TextView error = login.findViewById(R.id.login_error);
        ((EditText) login.findViewById(R.id.login_password_edit)).onEditorAction(EditorInfo.IME_ACTION_GO);
        TestApp.waitFor(() -> error.getVisibility() == View.VISIBLE || login.isFinishing());
        // The error text is the assertion message, so a failed login shows why it failed.
        assertTrue(error.getText().toString(), login.isFinishing());
        assertEquals("https://localhost/api/", PreferencesClass.Companion.getAPIURL(TestApp.app()));
        assertEquals(TestApp.REP, UserClass.getCurrentUser(TestApp.app()).userUsername);
    }

    @Test
    public void loginErrorsAreShownAndNobodyIsLoggedIn() {
        LoginActivity login = open();
        // Each failed attempt leaves the same activity open for the next. The inputs are, in
        // order: empty domain, empty password, a username without the domain part, a wrong
        // password and an unknown user.
        assertEquals(login.getString(R.string.login_error_domain), attempt(login, "", TestApp.REP, TestApp.REP_PASSWORD));
        assertEquals(login.getString(R.string.login_error_credentials), attempt(login, TestApp.DOMAIN, TestApp.REP, ""));
        assertEquals(login.getString(R.string.login_error_username_format), attempt(login, TestApp.DOMAIN, "rep", TestApp.REP_PASSWORD));
        assertEquals(login.getString(R.string.user_collector_fail_password), attempt(login, TestApp.DOMAIN, TestApp.REP, "wrong"));
        assertEquals(login.getString(R.string.user_collector_fail_username), attempt(login, TestApp.DOMAIN, "nobody@localhost.test", "x"));
        // After every failure no current user ID has been stored.
        assertNull(PreferencesClass.Companion.getCurrentUserID(login));
        assertFalse(login.isFinishing());
    }

    /**
     * Counts every row in the local customer table, used to see whether the local data survived.
     */
    private static int customers() {
        try (Cursor c = TestApp.app().getContentResolver().query(CustomerEntry.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void anotherUserIsAskedForFirstThenTheLocalDataIsWiped() {
        TestApp.logIn();
        // One customer row is inserted as the first user's local data, so a wipe shows up as a
        // count of zero.
        ContentValues cv = new ContentValues();
        cv.put(CustomerEntry._ID, 5L);
        cv.put(CustomerEntry.COLUMN_CUSTOMER_CODE, "C5");
        cv.put(CustomerEntry.COLUMN_CUSTOMER_NAME, "Rita's shop");
        TestApp.app().getContentResolver().insert(CustomerEntry.CONTENT_URI, cv);

        LoginActivity login = open();
        // The login form opens with the previous user's name already filled in.
        assertEquals("the last user is offered", TestApp.REP,
                ((EditText) login.findViewById(R.id.login_username_edit)).getText().toString());
        fill(login, TestApp.DOMAIN, "rep2@localhost.test", "password2");
        login.findViewById(R.id.login_button).performClick();
        // The change-user question is shown asynchronously, so the test waits for a dialog to
        // appear.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.login_change_user_dialog_message),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels, leaving the first user current and the row in place.
        ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals("cancel keeps the data", 1, customers());
        assertEquals(TestApp.REP, UserClass.getCurrentUser(login).userUsername);

        login.findViewById(R.id.login_button).performClick();
        // The cancelled dialog stays the latest until a new one is shown, so the test waits for a
        // different instance.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(login::isFinishing);
        // Confirming clears the local customers before the new user is stored.
        assertEquals(0, customers());
        assertEquals("rep2@localhost.test", UserClass.getCurrentUser(login).userUsername);
        assertEquals("https://localhost/api/", PreferencesClass.Companion.getAPIURL(login));
        // Domain settings are still present after the wipe and the new login.
        assertTrue(PreferencesClass.Companion.hasDomainSettings(login));
    }
}
