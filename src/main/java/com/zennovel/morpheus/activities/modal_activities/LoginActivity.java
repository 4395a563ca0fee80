/*
 * Runs the login screen: it checks a server domain, then sends the username and password to a user
 * collector and stores the returned user locally. The login button and the GO editor actions first
 * decide whether the domain needs checking with MorpheusDomainFind, whose onDomainSuccess stores
 * the domain and API URL and then calls doLogin. doLogin either offers to reset local data when a
 * different user or domain was used last, or starts MorpheusUserCollector, whose callbacks save
 * the user or show an error. Stored preferences (domain, API URL, last username, last domain,
 * current user ID) carry state between these steps, and a text watcher keeps each field's keyboard
 * action in step with whether all three fields are filled.
 */
package com.zennovel.morpheus.activities.modal_activities;

import static com.zennovel.morpheus.data.db.MorpheusContract.UserEntry.CONTENT_URI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import static com.zennovel.morpheus.data.data_models.general_models.PreferencesClass.Companion;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract.UserEntry;
import com.zennovel.morpheus.data.morpheus_api.login.MorpheusDomainFind;
import com.zennovel.morpheus.data.morpheus_api.login.MorpheusUserCollector;
import com.zennovel.morpheus.data.xmpp.MorpheusChatConnectionService;
import com.zennovel.morpheus.databinding.ActivityLoginBinding;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.StringUtility;

/**
 * The Activity to check the login credentials and collect user data
 */
public class LoginActivity extends AllDeviceActivity implements MorpheusDomainFind.Callback, MorpheusUserCollector.Callback {

    private static final String LOG_TAG = "LoginActivity";
    /**
     * While true, doLogin only sends credentials whose username passes StringUtility.isValidEmail;
     * the "|| !FORCE_EMAIL" term in that check is then always false.
     */
    private static final Boolean FORCE_EMAIL = true;
    /**
     * View Binding
     */
    private ActivityLoginBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Init the binding and load the content view
        mBinding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        //Hide the Action Bar
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        //Grab the domain and api url from preferences and populate view if we have a value
        String domain = Companion.getDomain(this);
        String apiurl = Companion.getAPIURL(this);
        // The domain is shown only when an API URL is stored with it, so a domain saved without a
        // found server leaves the field empty.
        if (domain != null && apiurl != null)
            mBinding.loginDomainEdit.setText(domain);

        //Grab the username from preferences and populate view if we have a value
        String username = Companion.getLastUsername(this);
        // A missing username becomes "" so the field is always set explicitly.
        if (username == null)
            username = "";
        mBinding.loginUsernameEdit.setText(username);


        //Set the button actions depending on the state of the fields
        updateButtonActions();

        //Set the onClicks and listeners
        mBinding.loginButton.setOnClickListener(view -> loginButtonPressed());


        mBinding.loginPasswordEdit.setOnEditorActionListener((textView, i, keyEvent) -> loginPasswordEditAction(i));

        mBinding.loginDomainEdit.setOnEditorActionListener((textView, i, keyEvent) -> loginDomainEditAction(i));

        // The watchers are attached after the fields are filled, so the setText calls above do not
        // fire them; updateButtonActions is called directly instead for the initial state.
        mBinding.loginUsernameEdit.addTextChangedListener(fieldsWatcher);
        mBinding.loginPasswordEdit.addTextChangedListener(fieldsWatcher);
        mBinding.loginDomainEdit.addTextChangedListener(fieldsWatcher);

    }

    /**
     * When the Activity is back in the foreground the version number is checked and the ui set
     */
    @Override
    protected void onResume() {
        super.onResume();
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null)
            mBinding.versionTag.setText(packageInfo.versionName);
        // Any error left from an earlier attempt is hidden whenever the screen returns to the
        // foreground.
        mBinding.loginError.setVisibility(View.GONE);
    }


    /**
     * Performs the actual login act
     */
    private void doLogin() {

        // A null last username or domain, as before any successful login, never triggers the
        // change-user dialog.
        String lastUserName = Companion.getLastUsername(this);
        String lastDomain = Companion.getLastDomain(this);

        mBinding.loginError.setVisibility(View.GONE);

        // The dialog is shown when the username or domain in the fields differs from the last ones
        // that logged in; otherwise the credential checks below run in order: valid input is sent,
        // then an empty username or password is reported, then a bad username format.
        if ((lastUserName != null && !lastUserName.equals(mBinding.loginUsernameEdit.getText().toString())) ||
                (lastDomain != null && !lastDomain.equals(mBinding.loginDomainEdit.getText().toString()))) {
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The API URL is read before the reset and written back after it, so the
                        // stored URL ends the sequence with the value it had before.
                        String currentAPI = Companion.getAPIURL(this);
                        AppUtility.resetContentProvider(getBaseContext());
                        MorpheusChatConnectionService.disconnectService(getApplicationContext());
                        Companion.setLastUsername(mBinding.loginUsernameEdit.getText().toString(), this);
                        Companion.setDomain(mBinding.loginDomainEdit.getText().toString(), this);
                        Companion.setAPIURL(currentAPI, this);
                        // Setting the last username and domain to the field values makes the
                        // recursive doLogin below find them equal and skip this dialog, going on
                        // to the credential checks.
                        Companion.setLastDomain(mBinding.loginDomainEdit.getText().toString(), this);
                        Companion.setCurrentUserID(null, this);
                        // Other components are told through a local broadcast that stored data has
                        // changed after the reset.
                        Intent i = new Intent("broadcast_submissions_changed");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                        doLogin();
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            };
            new AlertDialog.Builder(this).setTitle(getString(R.string.login_change_user_dialog_header)).setMessage(getString(R.string.login_change_user_dialog_message)).setPositiveButton(getString(R.string.login_change_user_dialog_positive), onClickListener).setNegativeButton(getString(R.string.login_change_user_dialog_negative), onClickListener).show();
        } else if (mBinding.loginUsernameEdit.getText().toString().length() > 0 && (StringUtility.isValidEmail(mBinding.loginUsernameEdit.getText()) || !FORCE_EMAIL) && mBinding.loginPasswordEdit.getText().toString().length() > 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mBinding.loginPasswordEdit.getWindowToken(), 0);
            mBinding.loginActivityIndicator.setVisibility(View.VISIBLE);
            MorpheusUserCollector morpheusUserCollector = new MorpheusUserCollector();
            // The result arrives through onUserCollectSuccess or onUserCollectError, which hide
            // the activity indicator shown above.
            morpheusUserCollector.collectUser(mBinding.loginUsernameEdit.getText().toString(), mBinding.loginPasswordEdit.getText().toString(), this, this);
        } else if (mBinding.loginUsernameEdit.getText().toString().length() == 0 || mBinding.loginPasswordEdit.getText().toString().length() == 0) {
            mBinding.loginError.setText(getString(R.string.login_error_credentials));
            mBinding.loginError.setVisibility(View.VISIBLE);
        } else if (!StringUtility.isValidEmail(mBinding.loginUsernameEdit.getText())) {
            mBinding.loginError.setText(getString(R.string.login_error_username_format));
            mBinding.loginError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the asynchronous domain lookup for the domain field, or shows a toast when it is
     * empty; results come back through onDomainSuccess or onDomainError.
     */
    private void doServerCheck() {
        if (mBinding.loginDomainEdit.getText().toString().length() > 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mBinding.loginPasswordEdit.getWindowToken(), 0);
            mBinding.loginActivityIndicator.setVisibility(View.VISIBLE);
            MorpheusDomainFind morpheusDomainFind = new MorpheusDomainFind();
            morpheusDomainFind.checkDomain(mBinding.loginDomainEdit.getText().toString(), this, this);
        } else {
            Toast.makeText(this, "Server Domain Required.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * When all three fields are non-empty every field's keyboard action becomes GO, otherwise
     * NEXT; editorCheck records whether the password field's action changed from what it was.
     */
    private void updateButtonActions() {
        mBinding.loginError.setVisibility(View.GONE);
        boolean editorCheck = false;
        if (mBinding.loginUsernameEdit.getText().toString().length() > 0 && mBinding.loginPasswordEdit.getText().toString().length() > 0 && mBinding.loginDomainEdit.getText().toString().length() > 0) {
            if (mBinding.loginPasswordEdit.getImeOptions() != EditorInfo.IME_ACTION_GO)
                editorCheck = true;
            mBinding.loginUsernameEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
            mBinding.loginPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
            mBinding.loginDomainEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        } else {
            if (mBinding.loginPasswordEdit.getImeOptions() != EditorInfo.IME_ACTION_NEXT)
                editorCheck = true;
            mBinding.loginUsernameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mBinding.loginPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mBinding.loginDomainEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        if (editorCheck) {
            if (mBinding.loginUsernameEdit.hasFocus()) {
                EditText focusEdit = mBinding.loginUsernameEdit;
            } else if (mBinding.loginPasswordEdit.hasFocus()) {
                EditText focusEdit = mBinding.loginPasswordEdit;
            } else if (mBinding.loginDomainEdit.hasFocus()) {
                EditText focusEdit = mBinding.loginDomainEdit;
            }
        }
    }

    /**
     * The domain is lowercased first, so "Host.Test" becomes "host.test" and then matches a stored
     * "host.test"; if it matches and domain settings exist the login runs directly, otherwise the
     * server check runs and logs in on success.
     */
    public void loginButtonPressed() {
        Log.v(LOG_TAG, "Start Login");
        String currentDomain = Companion.getDomain(this);
        if (mBinding.loginDomainEdit.getText().toString().length() > 0) {
            if (!mBinding.loginDomainEdit.getText().toString().equals(mBinding.loginDomainEdit.getText().toString().toLowerCase())) {
                // Changing the text fires fieldsWatcher, which reruns updateButtonActions.
                mBinding.loginDomainEdit.setText(mBinding.loginDomainEdit.getText().toString().toLowerCase());
            }
            if (mBinding.loginDomainEdit.getText().toString().equals(currentDomain) && Companion.hasDomainSettings(this)) {
                doLogin();
            } else {
                doServerCheck();
            }
        } else {
            mBinding.loginError.setText(getString(R.string.login_error_domain));
            mBinding.loginError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the login button, GO here runs the server check when no domain is stored yet, and
     * does not lowercase the field.
     */
    public boolean loginPasswordEditAction(int actionId) {
        // Returning true marks the editor action as handled; any other action returns false and
        // gets the default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mBinding.loginPasswordEdit.getWindowToken(), 0);
            String currentDomain = Companion.getDomain(this);
            if (currentDomain == null || !currentDomain.equals(mBinding.loginDomainEdit.getText().toString())) {
                doServerCheck();
            } else {
                doLogin();
            }
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // NEXT moves focus from password to the domain field.
            mBinding.loginDomainEdit.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Same decision as the password field's GO action; NEXT here moves focus to the username field
     * instead.
     */
    public boolean loginDomainEditAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mBinding.loginPasswordEdit.getWindowToken(), 0);
            String currentDomain = Companion.getDomain(this);
            if (currentDomain == null || !currentDomain.equals(mBinding.loginDomainEdit.getText().toString())) {
                doServerCheck();
            } else {
                doLogin();
            }
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            mBinding.loginUsernameEdit.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * @param apiURL The url of the api
     */
    @Override
    public void onDomainSuccess(String apiURL) {
        // The domain field's current text is stored as the domain, so on the editor-action path it
        // is kept without lowercasing.
        Companion.setDomain(mBinding.loginDomainEdit.getText().toString(), this);
        Companion.setAPIURL(apiURL, this);
        mBinding.loginActivityIndicator.setVisibility(View.INVISIBLE);
        // doLogin may still show the change-user dialog if the last user or domain differs.
        doLogin();
    }

    @Override
    public void onDomainError() {
        mBinding.loginActivityIndicator.setVisibility(View.INVISIBLE);
        mBinding.loginError.setText(getString(R.string.login_error_cant_find_server));
        mBinding.loginError.setVisibility(View.VISIBLE);
    }

    /**
     * @param userClass The user data that has been collected
     */
    @Override
    public void onUserCollectSuccess(UserClass userClass) {
        Intent data = new Intent();
        // Looks up any locally stored row for this user ID; when one exists, its values are passed
        // to copySyncDates on the newly collected user before that user is inserted.
        Cursor c = getContentResolver().query(UserEntry.buildUserUri(userClass.userID), null, null, null, null);
        UserClass saveUser = null;
        if (c != null) {
            if (c.moveToFirst()) {
                saveUser = new UserClass(c);
            }
            c.close();
        }
        if (saveUser != null)
            userClass.copySyncDates(saveUser);
        Log.v(LOG_TAG, "Got User, set User");
        // Storing the last username and domain here is what later doLogin calls compare against to
        // decide whether to show the change-user dialog.
        Companion.setCurrentUserID(userClass.userID, this);
        Companion.setLastUsername(mBinding.loginUsernameEdit.getText().toString(), this);
        Companion.setLastDomain(mBinding.loginDomainEdit.getText().toString(), this);
        getContentResolver().insert(CONTENT_URI, userClass.getContentValues());
        setResult(RESULT_CANCELED, data);
        finish();
        mBinding.loginActivityIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * @param error The error that was generated
     */
    @Override
    public void onUserCollectError(MorpheusUserCollector.UserCollectorError error) {
        // Each known error maps to its own message; any other value falls to the unspecified
        // message.
        switch (error) {
            case USER_COLLECTOR_ERROR_USERNAME:
                mBinding.loginError.setText(getBaseContext().getString(R.string.user_collector_fail_username));
                break;
            case USER_COLLECTOR_ERROR_PASSWORD:
                mBinding.loginError.setText(getBaseContext().getString(R.string.user_collector_fail_password));
                break;
            case USER_COLLECTOR_ERROR_JSON:
                mBinding.loginError.setText(getBaseContext().getString(R.string.user_collector_fail_json));
                break;
            case USER_COLLECTOR_ERROR_NO_API_URL:
                mBinding.loginError.setText(getBaseContext().getString(R.string.user_collector_fail_noapi));
                break;
            case USER_COLLECTOR_ERROR_NO_DATA_CONNECTION:
                mBinding.loginError.setText(getBaseContext().getString(R.string.user_collector_fail_nodata));
                break;
            case USER_COLLECTOR_ERROR_UNKNOWN:
                mBinding.loginError.setText(getBaseContext().getString(R.string.user_collector_fail_unknown));
                break;
            default:
                mBinding.loginError.setText(getBaseContext().getString(R.string.user_collector_fail_unspec));
                break;
        }
        mBinding.loginError.setVisibility(View.VISIBLE);
        mBinding.loginActivityIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Reruns updateButtonActions on every text change in the username, password and domain fields.
     */
    TextWatcher fieldsWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonActions();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
