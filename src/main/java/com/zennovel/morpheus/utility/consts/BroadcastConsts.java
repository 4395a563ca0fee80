/*
 * Holds the string keys that name the broadcasts sent when customers, customer locations and
 * contacts, the user, order options, inbox, submissions, assets or merchandiser tasks change, so
 * senders and receivers agree on one shared value.
 */
package com.zennovel.morpheus.utility.consts;

// Shared consts for broadcasts which are used to communicate changes throughout the application
public class BroadcastConsts {

    /**
     * Keys are matched by their string value, so two constants with the same text could not be
     * told apart by any code matching on them.
     */
    public static final String CUSTOMERS_CHANGES_BROADCAST_KEY = "changes_customers";
    public static final String CUSTOMER_LOCATIONS_CHANGES_BROADCAST_KEY = "changes_customer_locations";
    public static final String CUSTOMER_CONTACTS_CHANGES_BROADCAST_KEY = "changes_customer_contacts";
    public static final String USER_LOCATION_CHANGED_BROADCAST_KEY = "broadcast_user_location_changed";
    public static final String USER_CHANGED_BROADCAST_KEY = "broadcast_user_changed";
    public static final String CUSTOMER_CHANGED_BROADCAST_KEY = "broadcast_customer_changed";
    public static final String ORDER_OPTIONS_CHANGED_BROADCAST_KEY = "broadcast_order_options_changed";
    public static final String INBOX_CHANGED_BROADCAST_KEY = "broadcast_inbox_changed";
    public static final String SUBMISSIONS_CHANGED_BROADCAST_KEY = "broadcast_submissions_changed";
    public static final String ASSETS_CHANGED_BROADCAST_KEY = "broadcast_assets_changed";
    public static final String MERCHANDISER_TASK_WORKFLOW_CHANGED_BROADCAST_KEY = "merchandiser_tasks_changed";
}
