/*
 * Fills in LoginActivity's fields and presses login, first with a wrong password and then with an
 * unknown user. Each attempt must show its own error message, keep the screen open and store no
 * current user.
 */
package com.zennovel.morpheus.data.morpheus_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.modal_activities.LoginActivity;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The envelope's failures at login: MorpheusUserCollector maps the stand-in's error texts to the screen's messages. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {

    /**
     * Enters the test domain and the given credentials, clicks login and waits for the error view
     * to be visible, then returns its text. The same activity is reused for both attempts.
     */
    private static String failedLogin(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.login_domain_edit)).setText(TestApp.DOMAIN);
        ((EditText) login.findViewById(R.id.login_username_edit)).setText(username);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        TextView error = login.findViewById(R.id.login_error);
        login.findViewById(R.id.login_button).performClick();
        TestApp.waitFor(() -> error.getVisibility() == View.VISIBLE);
        // A failed login must leave the screen open.
        assertFalse(login.isFinishing());
        return error.getText().toString();
    }

    @Test
    public void wrongPasswordAndUnknownUserAreToldApartAndNobodyIsLoggedIn() {
        TestApp.start();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        assertEquals(login.getString(R.string.user_collector_fail_password), failedLogin(login, TestApp.REP, "not-the-password"));
        assertEquals(login.getString(R.string.user_collector_fail_username), failedLogin(login, "nobody@localhost.test", "password1"));
        // Neither attempt may leave a current user stored.
        assertNull(UserClass.getCurrentUser(TestApp.app()));
        c.pause().stop().destroy();
    }
}
