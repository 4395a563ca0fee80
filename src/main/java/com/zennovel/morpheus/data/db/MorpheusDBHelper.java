/*
 * Manages the app's local SQLite database. The CREATE TABLE strings below define the whole schema,
 * onCreate builds it on a fresh install, and the upgrade, downgrade and reset paths rebuild or
 * extend it when the stored version differs from DATABASE_VERSION. SQLiteOpenHelper picks the
 * callback the first time a connection is opened. A stored version below 36 and any downgrade both
 * go through dropTables followed by onCreate, while version 36 moves to 37 by adding the voucher
 * tables and clearing chosen sync dates on the logged-in user. Creation and upgrade steps write
 * entries to database_log_table through writeDBLog when a Context is held. writeDBFile swaps the
 * database file for a copy read from a content Uri, closing this helper's connection first, then
 * reopening the file and passing it through onUpgrade.
 */
package com.zennovel.morpheus.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.LogUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Extends SQLiteOpenHelper, which caches one open database and calls onCreate, onUpgrade or
 * onDowngrade when a connection is first opened on a file whose stored version differs from
 * DATABASE_VERSION. The class has package visibility, so only code in this package can construct
 * it.
 */
class MorpheusDBHelper extends SQLiteOpenHelper{

    /**
     * File name inside the app's database directory. getDBFile and writeDBFile resolve the same
     * name, so changing it makes the app start from a new empty database and points both methods
     * at that new file.
     */
    private static final String DATABASE_NAME = "morpheus.db";
    /**
     * Schema version kept in the file's user_version. Raising it makes SQLiteOpenHelper call
     * onUpgrade with the old stored value, so each bump needs a matching step there. A stored 36
     * upgraded to 37 runs the voucher step, while anything below 36 is wiped and rebuilt.
     */
    private static final int DATABASE_VERSION = 37;

    /**
     * Context from the constructor. writeDBLog needs it to format the log date, and
     * currentUserInDB and resetSyncKeys return without touching user_table when it is null.
     */
    private final Context mContext;

    private static final String LOG_TAG = MorpheusDBHelper.class.getSimpleName();
    /**
     * Stored in the log_type column by onCreate for every fresh build or rebuild.
     */
    private static final String DB_LOG_CREATE = "Create";
    /**
     * Stored in the log_type column by onUpgrade, once for each version an upgrade step passes
     * through.
     */
    private static final String DB_LOG_UPDATE = "Update";

    // Non-data table creation

    final String SQL_CREATE_PREFERENCES_TABLE = "CREATE TABLE preferences_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, domain TEXT, last_login_domain TEXT, api_url TEXT, last_username TEXT, current_user INTEGER, current_customer_id INTEGER, user_requested_full_sync INTEGER NOT NULL, chat_logged_in INTEGER NOT NULL);";

    /**
     * Holds custom field data in three BLOB columns. Nothing in this class reads or writes it
     * beyond creating and dropping the table.
     */
    private final String SQL_CREATE_CUSTOM_FIELDS_TABLE = "CREATE TABLE custom_fields_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_fields BLOB, customer_contact_fields BLOB, customer_location_fields BLOB);";
    
    /**
     * Every column other than _id is NOT NULL, so an error row must carry a date, a code, an
     * identifier and a message, or the insert fails.
     */
    private final String SQL_CREATE_APPLICATION_ERROR_TABLE = "CREATE TABLE application_error_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, error_date INTEGER NOT NULL, error_code INTEGER NOT NULL, error_identifier TEXT NOT NULL, error_string TEXT NOT NULL);";

    /**
     * Target of writeDBLog. log_date is TEXT because writeDBLog stores the formatted string from
     * DateUtility, and log_version holds the schema version the entry refers to.
     */
    private final String SQL_CREATE_DATABASE_LOG_TABLE = "CREATE TABLE database_log_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, log_date TEXT NOT NULL, log_type TEXT NOT NULL, log_version INTEGER NOT NULL);";
    
    // User data sync table creation

    private final String SQL_CREATE_USER_TABLE = "CREATE TABLE user_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_username TEXT NOT NULL, user_password TEXT NOT NULL, user_server TEXT NOT NULL, user_first_name TEXT, user_last_name TEXT, user_gender TEXT, user_last_location BLOB DEFAULT null, user_edited INTEGER NOT NULL, user_chat_jid TEXT, user_chat_password TEXT, user_custom_fields BLOB, user_settings TEXT, user_sync_times BLOB,user_licenses BLOB, user_permissions BLOB, user_dsa_keys TEXT DEFAULT NULL);";

    /**
     * Each location row must name a user_table row through location_user. location_customer and
     * location_call have no foreign key, so SQLite does not check them against any table.
     */
    private final String SQL_CREATE_USER_LOCATION_TABLE = "CREATE TABLE user_location_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, location_user INTEGER NOT NULL, location_latitude DOUBLE NOT NULL, location_longitude DOUBLE NOT NULL, location_accuracy FLOAT NOT NULL, location_timestamp INTEGER NOT NULL, location_customer INTEGER, location_call INTEGER, location_event TEXT NOT NULL, FOREIGN KEY (location_user) REFERENCES user_table (_id));";

    /**
     * Cascades from user_location_table, so deleting a location row also deletes its exception
     * rows, as long as foreign-key enforcement is on for the connection.
     */
    private final String SQL_CREATE_SHIFT_EXCEPTION_TABLE = "CREATE TABLE user_location_exception_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, exception_type TEXT NOT NULL, user_location_id INTEGER NOT NULL, expected_latitude DOUBLE,expected_longitude DOUBLE,motivation TEXT,  FOREIGN KEY (user_location_id) REFERENCES user_location_table (_id) ON DELETE CASCADE);";

    /**
     * Standalone table with no links. signal_level may be NULL, while the timestamp and the source
     * are required.
     */
    private final String SQL_CREATE_USER_SIGNAL_TABLE = "CREATE TABLE user_signal_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, signal_timestamp INTEGER NOT NULL, signal_source TEXT NOT NULL, signal_level INTEGER);";

    /**
     * customer_edited defaults to 0, so an insert that omits it stores an unedited row. Code and
     * name are required here, unlike in new_customer_table.
     */
    private final String SQL_CREATE_CUSTOMER_TABLE = "CREATE TABLE customer_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_code TEXT NOT NULL, customer_name TEXT NOT NULL, customer_type TEXT, customer_group TEXT, customer_group_split TEXT, customer_detailed_roup_split TEXT, customer_region TEXT, customer_branch TEXT, customer_account TEXT, customer_phone TEXT, customer_created_date INTEGER, customer_expected_offset INTEGER, customer_default_term INTEGER, customer_default_carrier INTEGER, customer_approved_for_orders INTEGER, customer_required_merchandiser_tasks INTEGER, customer_edited INTEGER NOT NULL DEFAULT 0, customer_custom_fields BLOB);";

    /**
     * Same descriptive columns as customer_table, all nullable, plus customer_hash and
     * customer_complete defaulting to 0, so a partly filled record can be stored. It has no
     * foreign keys to the synced tables.
     */
    private final String SQL_CREATE_NEW_CUSTOMER_TABLE = "CREATE TABLE new_customer_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_code TEXT, customer_name TEXT, customer_type TEXT, customer_group TEXT, customer_group_split TEXT, customer_detailed_roup_split TEXT, customer_region TEXT, customer_branch TEXT, customer_account TEXT, customer_phone TEXT, customer_created_date INTEGER, customer_expected_offset INTEGER, customer_default_term INTEGER, customer_default_carrier INTEGER, customer_hash TEXT, customer_complete INTEGER NOT NULL DEFAULT 0, customer_custom_fields BLOB);";

    /**
     * contact_edited and contact_deleted default to 0. The foreign key has no cascade, so deleting
     * a customer that still has contacts is refused while enforcement is on.
     */
    private final String SQL_CREATE_CUSTOMER_CONTACT_TABLE = "CREATE TABLE customer_contact_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_customer_id INTEGER NOT NULL, contact_first_name TEXT, contact_last_name TEXT, contact_email TEXT, contact_phone TEXT, contact_cell TEXT, contact_fax TEXT, contact_edited INTEGER NOT NULL DEFAULT 0, contact_deleted INTEGER NOT NULL DEFAULT 0, contact_custom_fields BLOB, FOREIGN KEY (contact_customer_id) REFERENCES customer_table (_id));";

    /**
     * contact_customer_id has no foreign key here, so it is not checked against either customer
     * table. contact_customer_new is required on every row.
     */
    private final String SQL_CREATE_CUSTOMER_NEW_CONTACT_TABLE = "CREATE TABLE new_customer_contact_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_customer_id INTEGER NOT NULL, contact_customer_new INTEGER NOT NULL, contact_first_name TEXT, contact_last_name TEXT, contact_email TEXT, contact_phone TEXT, contact_cell TEXT, contact_fax TEXT, contact_hash TEXT, contact_custom_fields BLOB);";

    /**
     * The edit and delete flags default to 0. check_threshold is a nullable integer stored
     * alongside the coordinates.
     */
    private final String SQL_CREATE_CUSTOMER_LOCATION_TABLE = "CREATE TABLE customer_location_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_location_customer_id INTEGER NOT NULL, customer_location_description TEXT, customer_location_address_1 TEXT, customer_location_address_2 TEXT, customer_location_city TEXT, customer_location_country_id INTEGER, customer_location_zip TEXT, customer_location_latitude DOUBLE, customer_location_longitude DOUBLE, customer_location_billing INTEGER, customer_location_shipping INTEGER, customer_location_edited INTEGER NOT NULL DEFAULT 0, customer_location_deleted INTEGER NOT NULL DEFAULT 0, check_threshold INTEGER, location_custom_fields BLOB, FOREIGN KEY (customer_location_customer_id) REFERENCES customer_table (_id));";

    /**
     * Same layout as customer_location_table without the edit and delete flags, plus a required
     * customer_location_customer_new flag and a hash column. No foreign key checks the customer
     * id.
     */
    private final String SQL_CREATE_CUSTOMER_NEW_LOCATION_TABLE = "CREATE TABLE new_customer_location_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_location_customer_id INTEGER NOT NULL, customer_location_customer_new INTEGER NOT NULL, customer_location_description TEXT, customer_location_address_1 TEXT, customer_location_address_2 TEXT, customer_location_city TEXT, customer_location_country_id INTEGER, customer_location_zip TEXT, customer_location_latitude DOUBLE, customer_location_longitude DOUBLE, customer_location_billing INTEGER, customer_location_shipping INTEGER, customer_location_hash TEXT, location_custom_fields BLOB);";

    private final String SQL_CREATE_CUSTOMER_GROUP_TABLE = "CREATE TABLE customer_group_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_group_name TEXT);";

    /**
     * The composite primary key allows one row per customer and group pair, so inserting the same
     * pair twice fails unless a conflict clause is given.
     */
    private final String SQL_CREATE_CUSTOMER_TO_GROUP_TABLE = "CREATE TABLE customer_to_group_table (customer_id INTEGER, customer_group_id INTEGER, FOREIGN KEY (customer_id) REFERENCES customer_table (_id), FOREIGN KEY (customer_group_id) REFERENCES customer_group_table (_id), PRIMARY KEY (customer_id, customer_group_id));";

    /**
     * comment_date is required. comment_user_id is not linked to user_table, and comment_new is a
     * nullable integer.
     */
    private final String SQL_CREATE_CUSTOMER_COMMENT_TABLE = "CREATE TABLE customer_comment (_id INTEGER PRIMARY KEY AUTOINCREMENT, comment_customer_id INTEGER NOT NULL, comment_user_id INTEGER, comment_user_name TEXT, comment_date INTEGER NOT NULL, comment_text TEXT, comment_new INTEGER, FOREIGN KEY (comment_customer_id) REFERENCES customer_table (_id));";

    private final String SQL_CREATE_CUSTOMER_FILTER_TABLE = "CREATE TABLE customer_filter_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT NOT NULL, name TEXT NOT NULL);";

    /**
     * Each option belongs to one filter through the filter column. Deleting a filter that still
     * has options is refused while enforcement is on.
     */
    private final String SQL_CREATE_CUSTOMER_FILTER_OPTION_TABLE = "CREATE TABLE customer_filter_option_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, filter INTEGER NOT NULL, value TEXT NOT NULL, FOREIGN KEY (filter) REFERENCES customer_filter_table (_id));";

    /**
     * The UNIQUE clause allows one call per combination of call_row_id, call_override, call_user
     * and call_date. A second insert with the same four values fails under the default conflict
     * rule.
     */
    private final String SQL_CREATE_DAILY_CALL_TABLE = "CREATE TABLE daily_call_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, call_row_id INTEGER NOT NULL, call_override INTEGER NOT NULL, call_requested INTEGER NOT NULL, call_user INTEGER NOT NULL, call_customer INTEGER NOT NULL, call_location INTEGER, call_date INTEGER NOT NULL, call_started INTEGER, call_completed INTEGER, call_submitted INTEGER, FOREIGN KEY (call_user) REFERENCES user_table (_id), FOREIGN KEY (call_customer) REFERENCES customer_table (_id), UNIQUE (call_row_id, call_override, call_user, call_date));";

    private final String SQL_CREATE_DAILY_CALL_TASK_TABLE = "CREATE TABLE daily_call_task_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_title TEXT NOT NULL, task_behaviour INTEGER NOT NULL);";

    /**
     * One instance per task and call pair. When enforcement is on, both ids must point at existing
     * rows.
     */
    private final String SQL_CREATE_DAILY_CALL_TASK_INSTANCE_TABLE = "CREATE TABLE daily_call_task_instance_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, instance_task_id INTEGER NOT NULL, instance_call_id INTEGER NOT NULL, instance_started INTEGER, instance_reported INTEGER, instance_completed INTEGER, instance_submitted INTEGER, instance_comment TEXT, FOREIGN KEY (instance_task_id) REFERENCES daily_call_task_table (_id), FOREIGN KEY (instance_call_id) REFERENCES daily_call_table (_id), UNIQUE (instance_task_id, instance_call_id));";

    /**
     * Activity rows reference an instance without cascade. activity_completed may stay NULL, while
     * activity_started is required.
     */
    private final String SQL_CREATE_DAILY_CALL_TASK_INSTANCE_ACTIVITY_TABLE = "CREATE TABLE daily_call_task_instance_activity_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_instance_id INTEGER NOT NULL, activity_started INTEGER NOT NULL, activity_completed INTEGER, FOREIGN KEY (task_instance_id) REFERENCES daily_call_task_instance_table (_id));";

    /**
     * Holds at most one value per tracking type for an instance, and these rows go with the
     * instance through ON DELETE CASCADE.
     */
    private final String SQL_CREATE_DAILY_CALL_TASK_INSTANCE_TRACK_TABLE = "CREATE TABLE daily_call_task_instance_tracking_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_instance_id INTEGER NOT NULL, task_tracking_type TEXT NOT NULL, task_tracking_value INTEGER, FOREIGN KEY (task_instance_id) REFERENCES daily_call_task_instance_table (_id) ON DELETE CASCADE, UNIQUE (task_instance_id, task_tracking_type));";

    /**
     * One row per task instance and audit pair. The counters and scores have no defaults, so unset
     * ones read back as NULL.
     */
    private final String SQL_CREATE_AUDIT_TO_CALL_TABLE = "CREATE TABLE audit_to_task_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_instance_id INTEGER NOT NULL, audit_id INTEGER NOT NULL, audit_questions INTEGER, audit_answered INTEGER, audit_completed INTEGER, audit_weight INTEGER, audit_score INTEGER, audit_reviewed INTEGER, audit_report_weight INTEGER, audit_report_score INTEGER, audit_report_changes_photo TEXT,FOREIGN KEY (task_instance_id) REFERENCES daily_call_task_instance_table (_id), UNIQUE (task_instance_id, audit_id));";

    private final String SQL_CREATE_SIGNATURE_TYPE_TABLE = "CREATE TABLE signature_type_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, signature_type_name TEXT NOT NULL);";

    /**
     * Links audits to signature types, and each pair may appear once. It references audit_table,
     * which onCreate creates later; SQLite accepts that because foreign-key targets are looked up
     * when rows change, not when a table is created.
     */
    private final String SQL_CREATE_SIGNATURE_TO_AUDIT_TABLE = "CREATE TABLE signature_type_to_audit_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, audit_id INTEGER NOT NULL, signature_type_id INTEGER NOT NULL, FOREIGN KEY (audit_id) REFERENCES audit_table (_id), FOREIGN KEY (signature_type_id) REFERENCES signature_type_table (_id), UNIQUE (audit_id, signature_type_id));";

    private final String SQL_CREATE_SIGNATURE_TO_DAILY_CALL_TABLE = "CREATE TABLE signature_type_to_task_instance_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_instance_id INTEGER NOT NULL, signature_type_id INTEGER NOT NULL, FOREIGN KEY (task_instance_id) REFERENCES daily_call_task_instance_table (_id), FOREIGN KEY (signature_type_id) REFERENCES signature_type_table (_id), UNIQUE (task_instance_id, signature_type_id));";

    /**
     * At most one signature per task instance and signature type, and the image URL is required.
     */
    private final String SQL_CREATE_DAILY_CALL_SIGNATURE_TABLE = "CREATE TABLE daily_call_task_instance_signature_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, signature_task_instance_id INTEGER NOT NULL, signature_type_id INTEGER NOT NULL, signature_image_url TEXT NOT NULL, signature_name TEXT,signature_comment TEXT,FOREIGN KEY (signature_task_instance_id) REFERENCES daily_call_task_instance_table (_id), UNIQUE (signature_task_instance_id, signature_type_id));";

    /**
     * audit_name is the only required column. The collected, compulsory and date columns are
     * nullable integers.
     */
    private final String SQL_CREATE_AUDIT_TABLE = "CREATE TABLE audit_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, audit_name TEXT NOT NULL, audit_collected INTEGER,audit_compulsory INTEGER,audit_start_date INTEGER,audit_end_date INTEGER);";

    /**
     * Groups cascade from audit_table, questions cascade from groups, and options and insights
     * cascade from questions. Deleting one audit therefore removes its whole question tree when
     * enforcement is on.
     */
    private final String SQL_CREATE_AUDIT_QUESTION_GROUP_TABLE = "CREATE TABLE audit_question_group_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_title TEXT NOT NULL,group_audit_id INTEGER NOT NULL,group_order DOUBLE,FOREIGN KEY (group_audit_id) REFERENCES audit_table (_id) ON DELETE CASCADE);";

    /**
     * question_signature_type_id is nullable and, when set, must match a signature_type_table row.
     * The NOT NULL flag columns have no defaults, so every insert must supply them.
     */
    private final String SQL_CREATE_AUDIT_QUESTION_TABLE = "CREATE TABLE audit_question_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, question_group_id INTEGER NOT NULL,question_text TEXT NOT NULL,question_order DOUBLE,question_compulsory INTEGER NOT NULL,question_weight INTEGER,question_photo_enabled INTEGER NOT NULL,question_type INTEGER NOT NULL,question_correct_answer TEXT,question_dependant INTEGER NOT NULL,question_correct_action INTEGER NOT NULL,question_incorrect_action INTEGER NOT NULL, question_signature_type_id INTEGER, FOREIGN KEY (question_group_id) REFERENCES audit_question_group_table (_id) ON DELETE CASCADE, FOREIGN KEY (question_signature_type_id) REFERENCES signature_type_table (_id));";

    private final String SQL_CREATE_AUDIT_QUESTION_OPTION_TABLE = "CREATE TABLE audit_question_option_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, option_question_id INTEGER NOT NULL, option_text TEXT NOT NULL, option_order DOUBLE, FOREIGN KEY (option_question_id) REFERENCES audit_question_table (_id) ON DELETE CASCADE);";

    private final String SQL_CREATE_AUDIT_QUESTION_INSIGHT_TABLE = "CREATE TABLE audit_question_insight_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, insight_question_id INTEGER NOT NULL, insight_start_date INTEGER, insight_end_date INTEGER, insight_file_extension TEXT NOT NULL, insight_file_server_id INTEGER NOT NULL, insight_file_url TEXT, FOREIGN KEY (insight_question_id) REFERENCES audit_question_table (_id) ON DELETE CASCADE);";

    /**
     * Answers hang off audit_to_task_table through answer_task_to_instance_id, without cascade.
     * answer_question_id is not declared as a foreign key.
     */
    private final String SQL_CREATE_AUDIT_ANSWER_TABLE = "CREATE TABLE audit_answer_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, answer_question_id INTEGER NOT NULL,answer_selection_ids TEXT,answer_entry TEXT,answer_facings INTEGER,answer_photo_url TEXT,answer_correct INTEGER,answer_answered INTEGER,answer_latitude DOUBLE,answer_longitude DOUBLE,answer_created INTEGER NOT NULL, answer_reported_selection_ids TEXT,answer_reported_entry TEXT,answer_reported_facings INTEGER,answer_reported_photo_url TEXT,answer_task_to_instance_id INTEGER NOT NULL, FOREIGN KEY (answer_task_to_instance_id) REFERENCES audit_to_task_table (_id));";

    /**
     * Same answer columns as audit_answer_table, but tied to new_order_table instead, which
     * onCreate creates after this table.
     */
    private final String SQL_CREATE_FREE_STOCK_ANSWER_TABLE = "CREATE TABLE free_stock_answer_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, answer_question_id INTEGER NOT NULL,answer_selection_ids TEXT,answer_entry TEXT,answer_facings INTEGER,answer_photo_url TEXT,answer_correct INTEGER,answer_answered INTEGER,answer_latitude DOUBLE,answer_longitude DOUBLE,answer_created INTEGER NOT NULL, answer_new_order_id INTEGER NOT NULL, FOREIGN KEY (answer_new_order_id) REFERENCES new_order_table (_id));";

    /**
     * One signature per audit-task link and signature type, and both ids are checked by foreign
     * keys.
     */
    private final String SQL_CREATE_AUDIT_SIGNATURE_TABLE = "CREATE TABLE audit_signature_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_to_audit_id INTEGER NOT NULL,signature_type_id INTEGER NOT NULL,signature_image_url TEXT NOT NULL,signature_name TEXT,signature_comment TEXT,FOREIGN KEY (task_to_audit_id) REFERENCES audit_to_task_table (_id), FOREIGN KEY (signature_type_id) REFERENCES signature_type_table (_id), UNIQUE (task_to_audit_id, signature_type_id));";

    /**
     * product_active and product_base_unit are required. product_uom_table has a column also named
     * product_item_id, but no foreign key links the two.
     */
    private final String SQL_CREATE_PRODUCT_TABLE = "CREATE TABLE product_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_item_id INTEGER, product_name TEXT NOT NULL, product_sku TEXT NOT NULL, product_description TEXT, product_tax_class INTEGER, product_is_taxable INTEGER, product_base_unit INTEGER NOT NULL, product_base_price DOUBLE, product_free_stock_price DOUBLE, product_active INTEGER NOT NULL, product_custom_fields BLOB);";

    /**
     * Variants, like images further down, are deleted with their product through ON DELETE
     * CASCADE.
     */
    private final String SQL_CREATE_PRODUCT_VARIANT_TABLE = "CREATE TABLE product_variant_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, variant_product_id INTEGER NOT NULL, variant_name TEXT NOT NULL, variant_sku TEXT, FOREIGN KEY (variant_product_id) REFERENCES product_table (_id) ON DELETE CASCADE);";

    /**
     * Units of measure carry their own min, max and increment order limits. product_item_id is
     * required but not declared as a foreign key.
     */
    private final String SQL_CREATE_PRODUCT_UOM_TABLE = "CREATE TABLE product_uom_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_item_id INTEGER NOT NULL, uom_name TEXT NOT NULL, uom_sellable INTEGER, uom_quantity_base DOUBLE, uom_price DOUBLE, uom_upc TEXT, min_order_quantity DOUBLE, max_order_quantity DOUBLE, order_increment DOUBLE);";

    /**
     * category_parent is a plain integer with no self-reference constraint, so SQLite does not
     * check the shape of the category tree.
     */
    private final String SQL_CREATE_PRODUCT_CATEGORY_TABLE = "CREATE TABLE product_category_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_name TEXT NOT NULL, category_parent INTEGER, category_node INTEGER NOT NULL, category_custom_fields BLOB);";

    /**
     * One row per product and category pair. Removing a product removes its category links, while
     * removing a linked category is refused when enforcement is on.
     */
    private final String SQL_CREATE_PRODUCT_TO_CATEGORY_TABLE = "CREATE TABLE product_to_category_table (product_id INTEGER NOT NULL, category_id INTEGER NOT NULL, FOREIGN KEY (product_id) REFERENCES product_table (_id) ON DELETE CASCADE, FOREIGN KEY (category_id) REFERENCES product_category_table (_id), PRIMARY KEY (product_id, category_id));";

    private final String SQL_CREATE_PRODUCT_IMAGE_TABLE = "CREATE TABLE product_image_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_product_id INTEGER NOT NULL, image_product_variant_id INTEGER, image_default INTEGER NOT NULL, image_url TEXT, image_server_url TEXT NOT NULL, FOREIGN KEY (image_product_id) REFERENCES product_table (_id) ON DELETE CASCADE);";

    private final String SQL_CREATE_PRICE_LIST_TABLE = "CREATE TABLE price_list_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, price_list_priority INTEGER);";

    /**
     * One row per price list and customer, removed with the customer. price_list_id is not
     * declared as a foreign key here.
     */
    private final String SQL_CREATE_PRICE_LIST_TO_CUSTOMER_TABLE = "CREATE TABLE price_list_to_customer_table (price_list_id INTEGER NOT NULL, customer_id INTEGER NOT NULL, FOREIGN KEY (customer_id) REFERENCES customer_table (_id) ON DELETE CASCADE, PRIMARY KEY (price_list_id, customer_id));";

    /**
     * The primary key allows one price per product within a list, so the start and end dates
     * cannot hold two periods for the same pair. Rows go when their price list is deleted.
     */
    private final String SQL_CREATE_PRICE_LIST_TO_PRODUCT_TABLE = "CREATE TABLE price_list_to_product_table (price_list_id INTEGER NOT NULL, product_id INTEGER NOT NULL, product_price DOUBLE NOT NULL, product_start_date INTEGER, product_end_date INTEGER, min_order_quantity INTEGER, max_order_quantity INTEGER, order_increment INTEGER, FOREIGN KEY (price_list_id) REFERENCES price_list_table (_id) ON DELETE CASCADE, PRIMARY KEY (price_list_id, product_id));";

    private final String SQL_CREATE_PRODUCT_RULE_TABLE = "CREATE TABLE product_rule_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_rule_action INTEGER NOT NULL, product_rule_start_date INTEGER, product_rule_end_date INTEGER);";

    /**
     * Composite key of rule and customer group, and neither side cascades.
     */
    private final String SQL_CREATE_PRODUCT_RULE_TO_CUSTOMER_GROUP_TABLE = "CREATE TABLE product_rule_to_customer_group_table (product_rule_id INTEGER NOT NULL, customer_group INTEGER NOT NULL, FOREIGN KEY (product_rule_id) REFERENCES product_rule_table (_id), FOREIGN KEY (customer_group) REFERENCES customer_group_table (_id), PRIMARY KEY (product_rule_id, customer_group));";

    /**
     * Conditions reference their rule without cascade, so while enforcement is on, a rule cannot
     * be deleted until its conditions are.
     */
    private final String SQL_CREATE_PRODUCT_RULE_CONDITION_TABLE = "CREATE TABLE product_rule_condition_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_rule_id INTEGER NOT NULL, product_rule_condition_entity INTEGER NOT NULL, product_rule_condition_evaluation INTEGER NOT NULL, product_rule_condition_parameter TEXT NOT NULL, FOREIGN KEY (product_rule_id) REFERENCES product_rule_table (_id));";

    /**
     * order_customer is required and must match a customer_table row. order_created_date and
     * order_expires are nullable integers.
     */
    private final String SQL_CREATE_ORDER_TABLE = "CREATE TABLE order_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_status INTEGER, order_customer INTEGER NOT NULL, order_expected INTEGER, order_billing_location INTEGER, order_shipping_location INTEGER, order_adjustment DOUBLE, order_shipping DOUBLE, order_carrier_id INTEGER, order_currency_id INTEGER, order_po TEXT, order_term_id INTEGER, order_tax_id INTEGER, order_signature TEXT, order_comment TEXT, order_created_date INTEGER, order_created_id INTEGER, order_custom_fields BLOB, order_expires INTEGER, FOREIGN KEY (order_customer) REFERENCES customer_table (_id));";

    /**
     * Items are deleted with their order through ON DELETE CASCADE.
     */
    private final String SQL_CREATE_ORDER_ITEM_TABLE = "CREATE TABLE order_item_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_order_id INTEGER NOT NULL, item_product_item_id INTEGER NOT NULL, item_uom_id INTEGER, item_quantity FLOAT, item_price FLOAT, item_total FLOAT, FOREIGN KEY (item_order_id) REFERENCES order_table (_id) ON DELETE CASCADE);";

    /**
     * Differs from order_table by the required order_free_stock flag and the order_hash column,
     * and it has no created-date or expiry columns.
     */
    private final String SQL_CREATE_NEW_ORDER_TABLE = "CREATE TABLE new_order_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_status INTEGER, order_customer INTEGER NOT NULL, order_free_stock INTEGER NOT NULL, order_hash TEXT, order_expected INTEGER, order_billing_location INTEGER, order_shipping_location INTEGER, order_adjustment DOUBLE, order_shipping DOUBLE, order_carrier_id INTEGER, order_currency_id INTEGER, order_po TEXT, order_term_id INTEGER, order_tax_id INTEGER, order_signature TEXT, order_comment TEXT, order_created_id INTEGER, order_custom_fields BLOB, FOREIGN KEY (order_customer) REFERENCES customer_table (_id));";

    /**
     * Items cascade from new_order_table and add item_price_override next to item_price.
     */
    private final String SQL_CREATE_NEW_ORDER_ITEM_TABLE = "CREATE TABLE new_order_item_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_order_id INTEGER NOT NULL, item_product_item_id INTEGER NOT NULL, item_uom_id INTEGER, item_quantity FLOAT, item_price FLOAT, item_price_override FLOAT, item_total FLOAT, FOREIGN KEY (item_order_id) REFERENCES new_order_table (_id) ON DELETE CASCADE);";

    /**
     * Payment terms, tax classes, carriers and currencies are lookup tables. The order tables
     * refer to them by plain integers, without foreign keys.
     */
    private final String SQL_CREATE_PAYMENT_TERM_TABLE = "CREATE TABLE payment_term_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, term_name TEXT NOT NULL, term_unit INTEGER NOT NULL, term_from INTEGER);";

    private final String SQL_CREATE_TAX_CLASS_TABLE = "CREATE TABLE tax_class_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, tax_name TEXT NOT NULL, tax_percent DOUBLE NOT NULL);";

    private final String SQL_CREATE_CARRIER_TABLE = "CREATE TABLE carrier_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, carrier_name TEXT NOT NULL, carrier_account TEXT, carrier_contact TEXT, carrier_phone TEXT, carrier_email TEXT);";

    private final String SQL_CREATE_CURRENCY_TABLE = "CREATE TABLE currency_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, currency_name TEXT NOT NULL, currency_symbol TEXT NOT NULL, currency_code TEXT NOT NULL);";

    /**
     * voucher_customer is required but not declared as a foreign key.
     */
    private final String SQL_CREATE_CUSTOMER_VOUCHER_TABLE = "CREATE TABLE customer_voucher_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, voucher_desc TEXT NOT NULL, voucher_value FLOAT NOT NULL, voucher_type TEXT NOT NULL, voucher_customer INTEGER NOT NULL);";

    /**
     * One redemption per voucher and new-order pair, removed when either the voucher or the order
     * is deleted.
     */
    private final String SQL_CREATE_VOUCHER_REDEEM_TABLE = "CREATE TABLE customer_voucher_redeemed_table (voucher_id INTEGER NOT NULL, new_order_id TEXT NOT NULL, redeemed_value FLOAT NOT NULL, FOREIGN KEY (voucher_id) REFERENCES customer_voucher_table (_id) ON DELETE CASCADE, FOREIGN KEY (new_order_id) REFERENCES new_order_table (_id) ON DELETE CASCADE, PRIMARY KEY (voucher_id, new_order_id));";

    /**
     * Order vouchers are deleted with their order_table row.
     */
    private final String SQL_CREATE_ORDER_VOUCHER_TABLE = "CREATE TABLE order_voucher_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, voucher_desc TEXT NOT NULL, voucher_value FLOAT NOT NULL, voucher_order INTEGER NOT NULL, FOREIGN KEY (voucher_order) REFERENCES order_table (_id) ON DELETE CASCADE);";

    private final String SQL_CREATE_ASSET_CATEGORY_TABLE = "CREATE TABLE asset_category_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, asset_category_title TEXT NOT NULL);";

    /**
     * Composite key of category and type. It references asset_type_table, which onCreate creates
     * just before this table.
     */
    private final String SQL_CREATE_ASSET_TYPE_TO_CATEGORY_TABLE = "CREATE TABLE asset_type_to_category_table (asset_category INTEGER NOT NULL, asset_type INTEGER NOT NULL, FOREIGN KEY (asset_category) REFERENCES asset_category_table (_id), FOREIGN KEY (asset_type) REFERENCES asset_type_table (_id), PRIMARY KEY (asset_category, asset_type));";

    private final String SQL_CREATE_ASSET_TYPE_TABLE = "CREATE TABLE asset_type_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, asset_type_name TEXT NOT NULL, asset_type_serialized INTEGER NOT NULL, asset_type_serial TEXT, asset_type_image_url TEXT, asset_type_image_server_url TEXT, asset_custom_fields BLOB);";

    /**
     * asset_pending defaults to 0. Only asset_type_id is linked by a foreign key; the user,
     * customer and location ids are plain integers.
     */
    private final String SQL_CREATE_ASSET_INSTANCE_TABLE = "CREATE TABLE asset_instance_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, asset_type_id INTEGER NOT NULL, asset_batch TEXT, asset_status TEXT, asset_recall_status TEXT, asset_pending INTEGER NOT NULL DEFAULT 0, asset_quantity INTEGER, asset_serial TEXT, asset_manufacturer_serial TEXT, asset_image_server TEXT, asset_image TEXT, asset_modified_date INTEGER, asset_start_date INTEGER, asset_end_date INTEGER, asset_user_id INTEGER, asset_customer_id INTEGER, asset_location_id INTEGER, asset_location_lat DOUBLE, asset_location_long DOUBLE, asset_from_user_id INTEGER, asset_type_custom_fields BLOB, FOREIGN KEY (asset_type_id) REFERENCES asset_type_table (_id));";

    private final String SQL_CREATE_ASSET_TRANSFER_USER_TABLE = "CREATE TABLE asset_transfer_user_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, transfer_user_name TEXT NOT NULL, can_transfer_to INTEGER NOT NULL);";

    /**
     * No foreign keys, and transaction_type is the only required column, so every other field may
     * be NULL.
     */
    private final String SQL_CREATE_ASSET_TRANSACTION_TABLE = "CREATE TABLE asset_transaction_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, transaction_asset_id INTEGER, transaction_asset_type_id INTEGER, transaction_type TEXT NOT NULL, transaction_customer_location_id INTEGER, transaction_to_user_id INTEGER, transaction_to_customer_id INTEGER, transaction_asset_serial TEXT, transaction_manufacturer_serial TEXT, transaction_quantity INTEGER, transaction_latitude DOUBLE, transaction_longitude DOUBLE, transaction_image TEXT, transaction_comment TEXT,transaction_recall_status TEXT, transaction_serial_override_reason TEXT, transaction_serial_override_image TEXT);";

    private final String SQL_CREATE_ASSET_RECALL_STATUS_TABLE = "CREATE TABLE asset_recall_status_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, recall_status TEXT);";

    /**
     * Besides merchandiser_name, status_task_status is the only required column.
     */
    private final String SQL_CREATE_MERCHANDISER_TABLE = "CREATE TABLE merchandiser_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, merchandiser_name TEXT NOT NULL, merchandiser_jid TEXT, tracking_event TEXT, merchandiser_location_latitude DOUBLE, merchandiser_location_longitude DOUBLE, start_timestamp INTEGER, status_timestamp INTEGER, status_customer_id INTEGER, status_customer TEXT, status_task TEXT, status_task_status TEXT NOT NULL);";

    private final String SQL_CREATE_MERCHANDISER_TASK_TYPE_TABLE = "CREATE TABLE merchandiser_task_type_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, type_title TEXT NOT NULL);";

    /**
     * task_created is nullable here but NOT NULL in merchandiser_task_table, and task_hash takes
     * the place of the image server, image hash and archive columns.
     */
    private final String SQL_CREATE_MERCHANDISER_NEW_TASK_TABLE = "CREATE TABLE new_merchandiser_task_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_customer INTEGER NOT NULL, task_behaviour INTEGER NOT NULL, task_title TEXT NOT NULL, task_description TEXT NOT NULL, task_type INTEGER NOT NULL, task_requires_user_image INTEGER NOT NULL, task_created INTEGER, task_image TEXT, task_hash TEXT, FOREIGN KEY (task_type) REFERENCES merchandiser_task_type_table (_id));";

    /**
     * task_archived defaults to 0, so new rows start unarchived.
     */
    private final String SQL_CREATE_MERCHANDISER_TASK_TABLE = "CREATE TABLE merchandiser_task_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_customer INTEGER NOT NULL, task_behaviour INTEGER NOT NULL, task_title TEXT NOT NULL, task_description TEXT NOT NULL, task_type INTEGER NOT NULL, task_requires_user_image INTEGER NOT NULL, task_created INTEGER NOT NULL, task_image TEXT, task_image_server_URL TEXT, task_image_hash TEXT, task_archived INTEGER NOT NULL DEFAULT 0, FOREIGN KEY (task_type) REFERENCES merchandiser_task_type_table (_id));";

    /**
     * One workflow row per task and user. A second row for the same pair fails under the default
     * conflict rule.
     */
    private final String SQL_CREATE_MERCHANDISER_TASK_WORKFLOW_TABLE = "CREATE TABLE merchandiser_task_workflow_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER NOT NULL, user_id INTEGER NOT NULL, user_name TEXT NOT NULL, task_start_time INTEGER NOT NULL, task_end_time INTEGER, task_status INTEGER NOT NULL, task_comment TEXT, task_answer TEXT, task_user_image TEXT, task_user_image_server TEXT, task_user_image_hash TEXT, FOREIGN KEY (task_id) REFERENCES merchandiser_task_table (_id), UNIQUE (task_id, user_id));";

    private final String SQL_CREATE_MERCHANDISER_SHIFT_TABLE = "CREATE TABLE merchandiser_shift_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, user_name TEXT NOT NULL, customer_id INTEGER NOT NULL, customer_name TEXT NOT NULL, shift_viewed INTEGER NOT NULL, shift_completed INTEGER NOT NULL, shift_resolution TEXT, resolution_submitted INTEGER NOT NULL);";

    /**
     * Exceptions are deleted with their merchandiser_shift_table row.
     */
    private final String SQL_CREATE_MERCHANDISER_SHIFT_EXCEPTION_TABLE = "CREATE TABLE merchandiser_shift_exception_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, shift_id INTEGER NOT NULL, event TEXT NOT NULL, exception_type TEXT NOT NULL, expected_lat DOUBLE, expected_lon DOUBLE, actual_lat DOUBLE, actual_lon DOUBLE, time_expected INTEGER, time_actual INTEGER, motivation TEXT, FOREIGN KEY (shift_id) REFERENCES merchandiser_shift_table (_id) ON DELETE CASCADE);";

    /**
     * The checksum, size and download_now flag are required on every file row.
     */
    private final String SQL_CREATE_LIBRARY_FILE_TABLE = "CREATE TABLE library_file_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, library_file_name TEXT NOT NULL, library_file_extension TEXT NOT NULL, library_file_description TEXT, library_file_created INTEGER, library_file_checksum TEXT NOT NULL, library_file_size INTEGER NOT NULL, library_file_url TEXT, library_file_download_now INTEGER NOT NULL);";

    /**
     * library_cat_parent is an unchecked integer, and library_cat_is_leaf is required.
     */
    private final String SQL_CREATE_LIBRARY_CATEGORY_TABLE = "CREATE TABLE library_category_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, library_cat_label TEXT NOT NULL, library_cat_parent INTEGER, library_cat_is_leaf INTEGER NOT NULL);";

    /**
     * customer_id may be NULL even though it is part of the primary key, since SQLite permits NULL
     * in such columns of ordinary rowid tables.
     */
    private final String SQL_CREATE_LIBRARY_TO_CUSTOMER_TABLE = "CREATE TABLE library_to_customer_table (library_file_id INTEGER NOT NULL, customer_id INTEGER, FOREIGN KEY (library_file_id) REFERENCES library_file_table (_id), FOREIGN KEY (customer_id) REFERENCES customer_table (_id), PRIMARY KEY (library_file_id, customer_id));";

    private final String SQL_CREATE_LIBRARY_TO_CATEGORY_TABLE = "CREATE TABLE library_to_category_table (library_file_id INTEGER NOT NULL, category_id INTEGER, FOREIGN KEY (library_file_id) REFERENCES library_file_table (_id), FOREIGN KEY (category_id) REFERENCES library_category_table (_id), PRIMARY KEY (library_file_id, category_id));";

    /**
     * chat_contact_jid is NOT NULL and UNIQUE, so each JID is stored once.
     */
    private final String SQL_CREATE_CHAT_CONTACT_TABLE = "CREATE TABLE chat_contact_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_contact_jid TEXT NOT NULL UNIQUE, chat_contact_name TEXT, chat_contact_type TEXT, chat_contact_presence TEXT, chat_contact_status TEXT);";

    /**
     * Both UNIQUE columns are nullable, and SQLite treats NULLs as distinct. Many rows may
     * therefore leave chat_connection_contact or chat_connection_broadcast_group empty, while any
     * value that is set appears only once.
     */
    private final String SQL_CREATE_CHAT_CONNECTION_TABLE = "CREATE TABLE chat_connection_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_connection_contact TEXT UNIQUE, chat_connection_broadcast_group INTEGER UNIQUE, connection_type INTEGER NOT NULL, unread_count INTEGER NOT NULL, last_message TEXT, last_timestamp INTEGER);";

    /**
     * group_name is NOT NULL and UNIQUE.
     */
    private final String SQL_CREATE_CHAT_BROADCAST_GROUP_TABLE = "CREATE TABLE chat_broadcast_group_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_name TEXT NOT NULL UNIQUE, last_message TEXT, last_timestamp INTEGER);";

    /**
     * Composite key of group and contact, without cascade on either side.
     */
    private final String SQL_CREATE_BROADCAST_GROUP_TO_CONTACT_TABLE = "CREATE TABLE chat_broadcast_group_to_contact_table (broadcast_group_id INTEGER NOT NULL, chat_contact_id INTEGER NOT NULL,  FOREIGN KEY (broadcast_group_id) REFERENCES chat_broadcast_group_table (_id),  FOREIGN KEY (chat_contact_id) REFERENCES chat_contact_table (_id), PRIMARY KEY (broadcast_group_id, chat_contact_id));";

    /**
     * When omitted, message_unread starts at 1 and message_delivered at 0. Messages are deleted
     * with their connection through ON DELETE CASCADE.
     */
    private final String SQL_CREATE_CHAT_MESSAGE_TABLE = "CREATE TABLE chat_message_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_text TEXT NOT NULL, message_type TEXT NOT NULL, message_timestamp INTEGER, message_unread INTEGER NOT NULL DEFAULT 1, message_delivery_receipt TEXT, message_delivered INTEGER NOT NULL DEFAULT 0, message_connection INTEGER NOT NULL,  FOREIGN KEY (message_connection) REFERENCES chat_connection_table (_id) ON DELETE CASCADE);";

    /**
     * A null factory selects the default cursor factory. SQLiteOpenHelper does not open or create
     * the file here; that waits for the first getWritableDatabase or getReadableDatabase call.
     */
    MorpheusDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * SQLiteOpenHelper calls this inside its own transaction when the file has version 0, and
     * resetDB and resetDatabase call it directly after dropTables. Every statement is a plain
     * CREATE TABLE without IF NOT EXISTS, so any table left in place makes its statement throw.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates all tables for app functionality
        Log.v(LOG_TAG, "Start DB Create");
        // Non-data tables
        db.execSQL(SQL_CREATE_PREFERENCES_TABLE);
        // Write an empty preferences table entry
        PreferencesClass.Companion.writeEmptyEntry(db);
        // The empty preferences row is written as soon as its table exists. The remaining non-data
        // tables have no foreign keys, so their order among themselves does not matter.
        db.execSQL(SQL_CREATE_CUSTOM_FIELDS_TABLE);
        db.execSQL(SQL_CREATE_APPLICATION_ERROR_TABLE);
        db.execSQL(SQL_CREATE_DATABASE_LOG_TABLE);
        // User data tables
        db.execSQL(SQL_CREATE_USER_TABLE);
        // Location rows reference user_table, created just above, and the exception table on the
        // next line references this one in turn.
        db.execSQL(SQL_CREATE_USER_LOCATION_TABLE);
        db.execSQL(SQL_CREATE_SHIFT_EXCEPTION_TABLE);
        db.execSQL(SQL_CREATE_USER_SIGNAL_TABLE);
        // Customer tables
        db.execSQL(SQL_CREATE_CUSTOMER_TABLE);
        db.execSQL(SQL_CREATE_CUSTOMER_LOCATION_TABLE);
        db.execSQL(SQL_CREATE_CUSTOMER_CONTACT_TABLE);
        // Customer group tables
        db.execSQL(SQL_CREATE_CUSTOMER_GROUP_TABLE);
        db.execSQL(SQL_CREATE_CUSTOMER_TO_GROUP_TABLE);
        // Customer comment table
        db.execSQL(SQL_CREATE_CUSTOMER_COMMENT_TABLE);
        // Customer filter tables
        db.execSQL(SQL_CREATE_CUSTOMER_FILTER_TABLE);
        db.execSQL(SQL_CREATE_CUSTOMER_FILTER_OPTION_TABLE);
        // New customer tables
        db.execSQL(SQL_CREATE_NEW_CUSTOMER_TABLE);
        db.execSQL(SQL_CREATE_CUSTOMER_NEW_CONTACT_TABLE);
        db.execSQL(SQL_CREATE_CUSTOMER_NEW_LOCATION_TABLE);
        // Daily calls tables
        db.execSQL(SQL_CREATE_DAILY_CALL_TABLE);
        db.execSQL(SQL_CREATE_DAILY_CALL_TASK_TABLE);
        db.execSQL(SQL_CREATE_DAILY_CALL_TASK_INSTANCE_TABLE);
        db.execSQL(SQL_CREATE_DAILY_CALL_TASK_INSTANCE_ACTIVITY_TABLE);
        db.execSQL(SQL_CREATE_DAILY_CALL_TASK_INSTANCE_TRACK_TABLE);
        // Audit tables
        db.execSQL(SQL_CREATE_AUDIT_TO_CALL_TABLE);
        // Signature tables
        db.execSQL(SQL_CREATE_SIGNATURE_TYPE_TABLE);
        // Runs before audit_table exists. SQLite allows a foreign key to name a table that is
        // created later.
        db.execSQL(SQL_CREATE_SIGNATURE_TO_AUDIT_TABLE);
        db.execSQL(SQL_CREATE_SIGNATURE_TO_DAILY_CALL_TABLE);
        db.execSQL(SQL_CREATE_DAILY_CALL_SIGNATURE_TABLE);
        // Audit tables
        db.execSQL(SQL_CREATE_AUDIT_TABLE);
        db.execSQL(SQL_CREATE_AUDIT_QUESTION_GROUP_TABLE);
        db.execSQL(SQL_CREATE_AUDIT_QUESTION_TABLE);
        db.execSQL(SQL_CREATE_AUDIT_QUESTION_OPTION_TABLE);
        db.execSQL(SQL_CREATE_AUDIT_QUESTION_INSIGHT_TABLE);
        db.execSQL(SQL_CREATE_AUDIT_ANSWER_TABLE);
        // This also references a table created further down, new_order_table.
        db.execSQL(SQL_CREATE_FREE_STOCK_ANSWER_TABLE);
        db.execSQL(SQL_CREATE_AUDIT_SIGNATURE_TABLE);
        // Product tables
        db.execSQL(SQL_CREATE_PRODUCT_TABLE);
        db.execSQL(SQL_CREATE_PRODUCT_VARIANT_TABLE);
        db.execSQL(SQL_CREATE_PRODUCT_UOM_TABLE);
        db.execSQL(SQL_CREATE_PRODUCT_CATEGORY_TABLE);
        db.execSQL(SQL_CREATE_PRODUCT_TO_CATEGORY_TABLE);
        db.execSQL(SQL_CREATE_PRODUCT_IMAGE_TABLE);
        // Price list tables
        db.execSQL(SQL_CREATE_PRICE_LIST_TABLE);
        db.execSQL(SQL_CREATE_PRICE_LIST_TO_CUSTOMER_TABLE);
        db.execSQL(SQL_CREATE_PRICE_LIST_TO_PRODUCT_TABLE);
        // Product rule tables
        db.execSQL(SQL_CREATE_PRODUCT_RULE_TABLE);
        db.execSQL(SQL_CREATE_PRODUCT_RULE_TO_CUSTOMER_GROUP_TABLE);
        db.execSQL(SQL_CREATE_PRODUCT_RULE_CONDITION_TABLE);
        // Order tables
        db.execSQL(SQL_CREATE_ORDER_TABLE);
        db.execSQL(SQL_CREATE_ORDER_ITEM_TABLE);
        db.execSQL(SQL_CREATE_NEW_ORDER_TABLE);
        db.execSQL(SQL_CREATE_NEW_ORDER_ITEM_TABLE);
        // Payment term table
        db.execSQL(SQL_CREATE_PAYMENT_TERM_TABLE);
        // Tax class table
        db.execSQL(SQL_CREATE_TAX_CLASS_TABLE);
        // Carrier table
        db.execSQL(SQL_CREATE_CARRIER_TABLE);
        // Currency table
        db.execSQL(SQL_CREATE_CURRENCY_TABLE);
        // Customer voucher table
        db.execSQL(SQL_CREATE_CUSTOMER_VOUCHER_TABLE);
        // Voucher redeem table
        db.execSQL(SQL_CREATE_VOUCHER_REDEEM_TABLE);
        // Order voucher table
        db.execSQL(SQL_CREATE_ORDER_VOUCHER_TABLE);
        // Asset tables
        db.execSQL(SQL_CREATE_ASSET_CATEGORY_TABLE);
        // asset_type_table is created before asset_type_to_category_table, which references it.
        db.execSQL(SQL_CREATE_ASSET_TYPE_TABLE);
        db.execSQL(SQL_CREATE_ASSET_TYPE_TO_CATEGORY_TABLE);
        db.execSQL(SQL_CREATE_ASSET_INSTANCE_TABLE);
        db.execSQL(SQL_CREATE_ASSET_TRANSFER_USER_TABLE);
        db.execSQL(SQL_CREATE_ASSET_TRANSACTION_TABLE);
        db.execSQL(SQL_CREATE_ASSET_RECALL_STATUS_TABLE);
        // Merchandiser tables
        db.execSQL(SQL_CREATE_MERCHANDISER_TABLE);
        db.execSQL(SQL_CREATE_MERCHANDISER_TASK_TYPE_TABLE);
        db.execSQL(SQL_CREATE_MERCHANDISER_TASK_TABLE);
        db.execSQL(SQL_CREATE_MERCHANDISER_NEW_TASK_TABLE);
        db.execSQL(SQL_CREATE_MERCHANDISER_TASK_WORKFLOW_TABLE);
        db.execSQL(SQL_CREATE_MERCHANDISER_SHIFT_TABLE);
        db.execSQL(SQL_CREATE_MERCHANDISER_SHIFT_EXCEPTION_TABLE);
        // Library file tables
        db.execSQL(SQL_CREATE_LIBRARY_FILE_TABLE);
        db.execSQL(SQL_CREATE_LIBRARY_CATEGORY_TABLE);
        db.execSQL(SQL_CREATE_LIBRARY_TO_CUSTOMER_TABLE);
        db.execSQL(SQL_CREATE_LIBRARY_TO_CATEGORY_TABLE);
        // Chat tables
        db.execSQL(SQL_CREATE_CHAT_CONTACT_TABLE);
        db.execSQL(SQL_CREATE_CHAT_CONNECTION_TABLE);
        db.execSQL(SQL_CREATE_CHAT_BROADCAST_GROUP_TABLE);
        db.execSQL(SQL_CREATE_BROADCAST_GROUP_TO_CONTACT_TABLE);
        db.execSQL(SQL_CREATE_CHAT_MESSAGE_TABLE);

        // Records a Create entry with the current version. resetDB also calls this method, so a
        // wipe during onUpgrade or onDowngrade is logged as Create rather than Update. writeDBLog
        // skips the entry when mContext is null.
        writeDBLog(db, new Date(), DB_LOG_CREATE, DATABASE_VERSION, mContext);
        Log.v(LOG_TAG, "End DB Create");
    }

    /**
     * Discards every local row, including preferences, which come back as the empty entry written
     * by onCreate.
     */
    private void resetDB(SQLiteDatabase db) {
        dropTables(db);
        onCreate(db);
    }

    /**
     * Overrides SQLiteOpenHelper's default downgrade handling, which would throw. Opening a file
     * stored at a higher version than DATABASE_VERSION therefore loses all local data.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        resetDB(db);
    }

    /**
     * Runs the upgrade steps in order, reusing newVersion as the version reached so far. With a
     * stored 36 and a target of 37, newVersion becomes 36, the voucher step runs and sets it to
     * 37, Update entries for 36 and 37 are written, and the current user's customer, order and
     * full sync dates are reset. A stored 35 is wiped instead; newVersion stays 37 and no step
     * matches.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stays null unless an upgrade step runs. It holds the first version to be logged.
        Integer saveLastVersion = null;
        // Sync keys queued by the steps. Duplicates are not filtered out.
        ArrayList<Integer> resetSyncKeys = new ArrayList<>();
        if (oldVersion < 36) {
            // Reset DB if current version is below minimum supported
            resetDB(db);
        } else {
            // Restarting from the stored version lets each following newVersion check match in
            // turn. Each step advances newVersion so that the next step can match.
            newVersion = oldVersion;
        }
        // These CREATE statements have no IF NOT EXISTS, so the step must only run on a schema at
        // exactly version 36. A database rebuilt by onCreate already has these tables and never
        // reaches this step, because newVersion stays at the target.
        if (newVersion == 36) {
            db.execSQL(SQL_CREATE_CUSTOMER_VOUCHER_TABLE);
            db.execSQL(SQL_CREATE_VOUCHER_REDEEM_TABLE);
            db.execSQL(SQL_CREATE_ORDER_VOUCHER_TABLE);
            // The UserClass sync constants are only queued here. The reset is applied after
            // logging, and only once a current user is found.
            resetSyncKeys.add(UserClass.USER_SYNC_CUSTOMERS);
            resetSyncKeys.add(UserClass.USER_SYNC_ORDERS);
            resetSyncKeys.add(UserClass.USER_SYNC_FULL);
            // Updates
            saveLastVersion = 36;
            // A step for a later version would follow this block and test newVersion against 37.
            newVersion = 37;
        }
        if (saveLastVersion != null) {
            // Write DB update log entries
            for (int i = saveLastVersion; i <= newVersion; i++) {
                writeDBLog(db, new Date(), DB_LOG_UPDATE, i, mContext);
            }
        }
        // Update any affected sync dates from user object
        if (resetSyncKeys.size() > 0) {
            // The user is loaded only to check that one is logged in; resetSyncKeys loads it again
            // itself. With no current user id in preferences, the queued keys are dropped and no
            // user row changes.
            Log.v(LOG_TAG, "DB - collecting user");
            UserClass uc = currentUserInDB(db);
            if(uc != null) {
                resetSyncKeys(resetSyncKeys, db);
            }
        }
        // newVersion here is the last version reached, or the target passed in when the database
        // was rebuilt.
        Log.v(LOG_TAG, "Database updated from " + oldVersion + " to " + newVersion);
    }

    /**
     * Drops every table onCreate creates, plus several it does not, with IF EXISTS turning each
     * absent table into a no-op. Foreign-key checking is turned off first so that dropping a
     * referenced table before the tables pointing at it does not trip SQLite's implicit delete
     * checks. A table added to onCreate must also be dropped here, or the next reset fails on its
     * CREATE TABLE.
     */
    private void dropTables(SQLiteDatabase db) {
        LogUtility.dev(LOG_TAG, "Drop tables start");
        // Squash foreign key constraints
        db.execSQL("PRAGMA foreign_keys = OFF;");
        // Non-data tables
        db.execSQL("DROP TABLE IF EXISTS preferences_table");
        // User data tables
        db.execSQL("DROP TABLE IF EXISTS user_table");
        db.execSQL("DROP TABLE IF EXISTS user_location_table");
        db.execSQL("DROP TABLE IF EXISTS user_location_exception_table");
        db.execSQL("DROP TABLE IF EXISTS user_signal_entry");
        // The custom field, error and log tables are dropped here too, so a reset clears the
        // database log, which restarts with the Create entry.
        db.execSQL("DROP TABLE IF EXISTS custom_fields_table");
        db.execSQL("DROP TABLE IF EXISTS application_error_table");
        db.execSQL("DROP TABLE IF EXISTS database_log_table");
        // Customer tables
        db.execSQL("DROP TABLE IF EXISTS customer_table");
        db.execSQL("DROP TABLE IF EXISTS customer_location_table");
        db.execSQL("DROP TABLE IF EXISTS customer_contact_table");
        // New customer tables
        db.execSQL("DROP TABLE IF EXISTS new_customer_table");
        db.execSQL("DROP TABLE IF EXISTS new_customer_location_table");
        db.execSQL("DROP TABLE IF EXISTS new_customer_contact_table");
        // Customer group tables
        db.execSQL("DROP TABLE IF EXISTS customer_group_table");
        db.execSQL("DROP TABLE IF EXISTS customer_to_group_table");
        // Customer comment table
        db.execSQL("DROP TABLE IF EXISTS customer_comment");
        // Customer filter tables
        db.execSQL("DROP TABLE IF EXISTS customer_filter_table");
        db.execSQL("DROP TABLE IF EXISTS customer_filter_option_table");
        // Daily call tables
        db.execSQL("DROP TABLE IF EXISTS daily_call_table");
        db.execSQL("DROP TABLE IF EXISTS daily_call_task_table");
        db.execSQL("DROP TABLE IF EXISTS daily_call_task_instance_table");
        db.execSQL("DROP TABLE IF EXISTS daily_call_task_instance_activity_table");
        db.execSQL("DROP TABLE IF EXISTS daily_call_task_instance_tracking_table");
        // Audit tables
        db.execSQL("DROP TABLE IF EXISTS audit_to_task_table");
        // Signature tables
        db.execSQL("DROP TABLE IF EXISTS signature_type_table");
        db.execSQL("DROP TABLE IF EXISTS signature_type_to_audit_table");
        db.execSQL("DROP TABLE IF EXISTS signature_type_to_task_instance_table");
        db.execSQL("DROP TABLE IF EXISTS daily_call_task_instance_signature_table");
        // Audit tables
        db.execSQL("DROP TABLE IF EXISTS audit_table");
        db.execSQL("DROP TABLE IF EXISTS audit_question_group_table");
        db.execSQL("DROP TABLE IF EXISTS audit_question_table");
        db.execSQL("DROP TABLE IF EXISTS audit_question_option_table");
        db.execSQL("DROP TABLE IF EXISTS audit_question_insight_table");
        db.execSQL("DROP TABLE IF EXISTS audit_answer_table");
        db.execSQL("DROP TABLE IF EXISTS free_stock_answer_table");
        db.execSQL("DROP TABLE IF EXISTS audit_signature_table");
        // Product tables
        db.execSQL("DROP TABLE IF EXISTS product_table");
        db.execSQL("DROP TABLE IF EXISTS product_variant_table");
        db.execSQL("DROP TABLE IF EXISTS product_uom_table");
        // onCreate does not create product_uom_to_product_item_table; this drop only removes it if
        // present.
        db.execSQL("DROP TABLE IF EXISTS product_uom_to_product_item_table");
        db.execSQL("DROP TABLE IF EXISTS product_category_table");
        db.execSQL("DROP TABLE IF EXISTS product_to_category_table");
        db.execSQL("DROP TABLE IF EXISTS product_image_table");
        // Price list tables
        db.execSQL("DROP TABLE IF EXISTS price_list_table");
        db.execSQL("DROP TABLE IF EXISTS price_list_to_customer_table");
        db.execSQL("DROP TABLE IF EXISTS price_list_to_product_table");
        // Product rule tables
        db.execSQL("DROP TABLE IF EXISTS product_rule_table");
        db.execSQL("DROP TABLE IF EXISTS product_rule_to_customer_group_table");
        db.execSQL("DROP TABLE IF EXISTS product_rule_condition_table");
        // Order tables
        db.execSQL("DROP TABLE IF EXISTS order_table");
        db.execSQL("DROP TABLE IF EXISTS order_item_table");
        db.execSQL("DROP TABLE IF EXISTS new_order_table");
        db.execSQL("DROP TABLE IF EXISTS new_order_item_table");
        // Payment term table
        db.execSQL("DROP TABLE IF EXISTS payment_term_table");
        // Tax class table
        db.execSQL("DROP TABLE IF EXISTS tax_class_table");
        // Carrier table
        db.execSQL("DROP TABLE IF EXISTS carrier_table");
        // Currency table
        db.execSQL("DROP TABLE IF EXISTS currency_table");
        // Customer voucher table
        db.execSQL("DROP TABLE IF EXISTS customer_voucher_table");
        // Voucher redeem table
        db.execSQL("DROP TABLE IF EXISTS customer_voucher_redeemed_table");
        // Order voucher table
        db.execSQL("DROP TABLE IF EXISTS order_voucher_table");
        // Asset tables
        db.execSQL("DROP TABLE IF EXISTS asset_type_to_category_table");
        db.execSQL("DROP TABLE IF EXISTS asset_category_table");
        db.execSQL("DROP TABLE IF EXISTS asset_instance_table");
        // onCreate does not create asset_serial_table or the two assignment tables further down,
        // so their drops are no-ops when the tables are absent.
        db.execSQL("DROP TABLE IF EXISTS asset_serial_table");
        db.execSQL("DROP TABLE IF EXISTS asset_type_table");
        db.execSQL("DROP TABLE IF EXISTS asset_transfer_user_table");
        db.execSQL("DROP TABLE IF EXISTS asset_instance_user_assignment_table");
        db.execSQL("DROP TABLE IF EXISTS asset_instance_customer_assignment_table");
        db.execSQL("DROP TABLE IF EXISTS asset_transaction_table");
        db.execSQL("DROP TABLE IF EXISTS asset_recall_status_table");
        // Merchandiser tables
        db.execSQL("DROP TABLE IF EXISTS merchandiser_table");
        db.execSQL("DROP TABLE IF EXISTS merchandiser_task_type_table");
        db.execSQL("DROP TABLE IF EXISTS merchandiser_task_table");
        db.execSQL("DROP TABLE IF EXISTS new_merchandiser_task_table");
        db.execSQL("DROP TABLE IF EXISTS merchandiser_task_workflow_table");
        db.execSQL("DROP TABLE IF EXISTS merchandiser_shift_table");
        db.execSQL("DROP TABLE IF EXISTS merchandiser_shift_exception_table");
        // Library file tables
        db.execSQL("DROP TABLE IF EXISTS library_file_table");
        db.execSQL("DROP TABLE IF EXISTS library_category_table");
        db.execSQL("DROP TABLE IF EXISTS library_to_customer_table");
        db.execSQL("DROP TABLE IF EXISTS library_to_category_table");
        // Chat tables
        db.execSQL("DROP TABLE IF EXISTS chat_contact_table");
        db.execSQL("DROP TABLE IF EXISTS chat_connection_table");
        db.execSQL("DROP TABLE IF EXISTS chat_broadcast_group_table");
        db.execSQL("DROP TABLE IF EXISTS chat_broadcast_group_to_contact_table");
        db.execSQL("DROP TABLE IF EXISTS chat_message_table");
        // Put foreign key constraints back in place
        db.execSQL("PRAGMA foreign_keys = ON;");
        // Enforcement was switched on just above, whatever its earlier setting, so the connection
        // keeps checking foreign keys after a reset.
        LogUtility.dev(LOG_TAG, "Drop tables complete");
    }

    /**
     * Public entry point for a full wipe. getWritableDatabase may first run onCreate or onUpgrade
     * on the file. The drops and creates that follow run outside any transaction opened here, so
     * each statement takes effect on its own.
     */
    public void resetDatabase(){
        SQLiteDatabase db = this.getWritableDatabase();
        dropTables(db);
        onCreate(db);
    }

    /**
     * Only resolves the path. The file need not exist, and nothing is opened or closed.
     */
    public File getDBFile(Context context){

        File source = context.getDatabasePath(DATABASE_NAME);
        Log.i("Path:",source.getAbsolutePath());
        return source;
    }

    /**
     * Copies the content behind source into the database path and brings it to DATABASE_VERSION.
     * It returns false after showing a Toast when the copy or the rename fails; otherwise it
     * returns true once the reopened file has been passed through onUpgrade.
     */
    public Boolean writeDBFile(Context context,Uri source){
        String testPath = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
        Log.i("Path:",testPath);
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        byte[] inputBuffer;
        // Starts true and becomes false on a failed copy or rename. It decides both branches after
        // the copy.
        boolean importResult = true;
        try {
            in = new BufferedInputStream(context.getContentResolver().openInputStream(source));
            // The content is copied to a temporary file first. It replaces the database file only
            // once the copy is complete and this helper's connection has been closed.
            out = new BufferedOutputStream(new FileOutputStream(testPath + ".tmp"));
            // Reads in 1024-byte chunks, and only bytesRead bytes of each chunk are written, so a
            // short final read copies no stale bytes.
            inputBuffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = in.read(inputBuffer)) != -1) {
                out.write(inputBuffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy can leave a partly written temporary file behind. Only the import
            // result is reported.
            importResult =false;
        } finally {
            // The streams are closed separately, so a failure closing the input still lets the
            // output be flushed and closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // close() drops this helper's cached connection before the rename, so the reopen below
        // reads the new file instead of the old handle.
        if(importResult) {
            close();
            // renameTo reports failure by returning false instead of throwing, which leads to the
            // Toast branch.
            importResult = new File(testPath + ".tmp").renameTo(new File(testPath));
        }
        if(importResult) {
            // getWritableDatabase opens the replaced file and applies SQLiteOpenHelper's own
            // version check to it before returning.
            SQLiteDatabase newDB = getWritableDatabase();
            int oldVersion = newDB.getVersion();
            int currentVersion = DATABASE_VERSION;
            // Passes the version read back from the file. A value of 36 or more only runs the
            // steps that match it, and the stored version is then set to DATABASE_VERSION.
            onUpgrade(newDB, oldVersion, currentVersion);
            newDB.setVersion(currentVersion);
        } else{
            // Shown for both a failed copy and a failed rename. Toast has to be called from a
            // thread with a Looper, normally the main thread.
            Toast.makeText(context, "Unable to import DB, check external storage permissions.", Toast.LENGTH_SHORT).show();
        }
        return importResult;
    }

    // Utility to collect a user object from the user table for the currently logged in user
    private UserClass currentUserInDB(SQLiteDatabase db){
        // Returns null when no Context is held, when preferences have no current user id, or when
        // no user_table row has that id.
        if(mContext != null) {
            // Collect the preferences object from the DB
            Long userID = PreferencesClass.Companion.getCurrentUserID(db);
            if(userID != null) {
                String whereQuery = "_id = ?";
                String[] whereArgs = new String[]{Long.toString(userID)};
                // Selects every column, because UserClass is built from the whole row.
                Cursor cursor = db.query("user_table", null, whereQuery, whereArgs, null, null, null);
                // _id is the primary key, so at most one row matches. The cursor is closed on both
                // the found and the not-found paths.
                if (cursor.moveToFirst()) {
                    UserClass user = new UserClass(cursor);
                    cursor.close();
                    return user;
                }
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Loads the current user, clears the given sync dates on it and writes the whole row back.
     * Nothing happens without a Context, a current user or a key list.
     */
    private void resetSyncKeys(ArrayList<Integer> syncKeys, SQLiteDatabase db){
        if(mContext != null) {
            UserClass uc = currentUserInDB(db);
            if (uc != null && syncKeys != null) {
                uc.resetSyncDates(syncKeys);
                // CONFLICT_REPLACE deletes any existing row whose primary key or unique values
                // clash with the new ones before inserting. The values from getContentValues
                // therefore overwrite the stored user when they carry its _id.
                db.insertWithOnConflict("user_table", null, uc.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * Writes a db version log entry
     * @param db database instance
     * @param date date object
     * @param log_type descriptor string
     * @param version version number
     */

    private static void writeDBLog(SQLiteDatabase db, Date date, String log_type, Integer version, Context context){
        // If any argument is null, the entry is silently skipped. The values are spliced into the
        // SQL text: the date string and the type sit between double quotes, relying on SQLite
        // accepting double-quoted text as a string literal when it names no column, and the
        // version goes in as a bare number.
        if(date != null && log_type != null && version != null && context != null) {
            db.execSQL("INSERT INTO database_log_table (log_date,log_type,log_version) VALUES (\"" +
                    DateUtility.getDateTimeString(date, context) + "\",\"" + log_type + "\"," + version + ");");
        }
    }

    /**
     * Returns the compiled constant, not the version stored in an open file.
     * SQLiteDatabase.getVersion gives the stored one, as writeDBFile uses.
     */
    public int getDBVersion(){
        return DATABASE_VERSION;
    }
}
