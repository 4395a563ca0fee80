/*
 * Groups development switches: a login credential set chosen by one private flag and read through
 * three getters, plus public flags and sizes covering sync length, chat, HTTP diagnostics, price
 * lists, app messages, licensing, uploads and dev login.
 */
package com.zennovel.morpheus.utility.consts;

public class DevConsts {

    // Selects the test login credentials instead of the dev login credentials
    private static final Boolean USE_TEST_LOGIN_CREDENTIALS = false;

    private static final String DEV_LOGIN_USERNAME = "dev.user@mail.example";
    private static final String DEV_LOGIN_PASSWORD = "DEV_LOGIN_PASSWORD_PLACEHOLDER";
    private static final String DEV_LOGIN_DOMAIN = "devtenant";

    private static final String TEST_LOGIN_USERNAME = "";
    private static final String TEST_LOGIN_PASSWORD = "";
    private static final String TEST_LOGIN_DOMAIN = "";

    /**
     * Each getter returns the dev value while USE_TEST_LOGIN_CREDENTIALS is false and the test
     * value when it is true, so flipping that single flag switches username, password and domain
     * together.
     */
    public static String getDevLoginUsername() { return !USE_TEST_LOGIN_CREDENTIALS ? DEV_LOGIN_USERNAME : TEST_LOGIN_USERNAME; }
    public static String getDevLoginPassword() { return !USE_TEST_LOGIN_CREDENTIALS ? DEV_LOGIN_PASSWORD : TEST_LOGIN_PASSWORD; }
    public static String getDevLoginUserDomain() { return !USE_TEST_LOGIN_CREDENTIALS ? DEV_LOGIN_DOMAIN : TEST_LOGIN_DOMAIN; }

    public final static Boolean SHORT_CUSTOMER_SYNC = true;
    public final static Integer SHORT_CUSTOMER_SYNC_SIZE = 40;

    public final static Boolean SHORT_PRODUCT_SYNC = true;
    public final static Integer SHORT_PRODUCT_SYNC_SIZE = 40;

    public static final Boolean ALLOW_CHAT_DEV = true;

    public final static Boolean SHOW_HTTP_DIAG = false;


    public final static Boolean BYPASS_PRICELISTS = false;

    public final static Boolean SUBMIT_APP_MESSAGES = true;

    public static final Boolean ALL_LICENSES = false; // Build everything?

    public static final Boolean BYPASS_EXPIRED_LICENSES = false; // Allow expired licensing?

    public static final Boolean UPLOAD_DATA = true;
    public static final Boolean USE_DEV_LOGIN = true;


}
