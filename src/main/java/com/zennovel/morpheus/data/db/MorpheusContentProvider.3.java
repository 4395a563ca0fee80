package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.content.UriMatcher;

public class MorpheusContentProvider extends ContentProvider {

    /**
     * Builds the URI matcher, which maps each content path under the provider authority to an
     * integer code.
     */
    private static UriMatcher buildUriMatcher() {
        // NO_MATCH is the code returned for the root and for any URI that no path below matches,
        // so a lookup on an unknown path yields that code rather than an exception.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Every path is registered under this one authority. A URI built with any other authority
        // never matches, even if its path is identical.
        final String authority = "com.zennovel.morpheus.provider";

        // Codes are grouped in blocks by table, for example 10 to 13 for custom fields and 20 to
        // 22 for errors. A new path should take an unused number inside its table's block so the
        // code stays unique and easy to find.
        matcher.addURI(authority, "custom_fields", 10);
        matcher.addURI(authority, "custom_fields/create", 11);
        matcher.addURI(authority, "custom_fields/exists", 12);
        matcher.addURI(authority, "custom_fields/update", 13);

        matcher.addURI(authority, "application_error", 20);
        // A "#" segment matches only a run of digits. A date passed here must therefore be a
        // non-negative whole number such as 1700000000000, not a formatted date string or a
        // negative value.
        matcher.addURI(authority, "application_error/before_date/#", 21);
        matcher.addURI(authority, "application_error/count", 22);

        matcher.addURI(authority, "preferences", 80);
        matcher.addURI(authority, "user", 100);
        // A literal sibling such as "edited" cannot be taken by "#", because "edited" is not all
        // digits. "user/42" gives 101 and "user/edited" gives 102 whatever order they are added
        // in.
        matcher.addURI(authority, "user/#", 101);
        matcher.addURI(authority, "user/edited", 102);

        matcher.addURI(authority, "user_location", 120);
        matcher.addURI(authority, "user_location/#", 121);

        matcher.addURI(authority, "location_exception", 150);
        matcher.addURI(authority, "location_exception/user_location/#", 151);
        matcher.addURI(authority, "location_exception/unlinked", 152);

        matcher.addURI(authority, "user_signal", 180);

        matcher.addURI(authority, "customer", 200);
        matcher.addURI(authority, "customer/#", 201);
        matcher.addURI(authority, "customer/task_instance/#", 202);
        matcher.addURI(authority, "customer/submit", 203);
        // A "*" segment matches any single segment, so each search value must be non-empty and
        // must not hold a raw "/". Otherwise the segment count shifts and the URI misses this
        // pattern. Free text should be URI-encoded before it is appended.
        matcher.addURI(authority,
                "customer/search_terms/*/search_terms_or/*/search_results/*/search_page/*", 204);
        // This path shares its first five segments with 204 and differs only in the trailing
        // literal "count". Both can coexist because the matcher walks the same prefix nodes and
        // branches at the sixth segment.
        matcher.addURI(authority, "customer/search_terms/*/search_terms_or/*/count", 205);
        matcher.addURI(authority, "customer/price_list/date/*", 206);

        matcher.addURI(authority, "new_customer", 207);
        matcher.addURI(authority, "new_customer/#", 208);
        matcher.addURI(authority, "new_customer/submit", 209);

        matcher.addURI(authority, "customer_contact", 210);
        matcher.addURI(authority, "customer_contact/#", 211);
        matcher.addURI(authority, "customer_contact/customer/#", 212);
        matcher.addURI(authority, "customer_contact/delete/#/contact_new/*", 213);
        // This path extends the node already created for "customer_location/customer/#" style
        // paths. Adding "deleted" after the id does not change what "customer_contact/customer/5"
        // matches, which stays 212.
        matcher.addURI(authority, "customer_contact/customer/#/deleted", 214);

        matcher.addURI(authority, "new_customer_contact", 215);
        matcher.addURI(authority, "new_customer_contact/#", 216);
        matcher.addURI(authority, "new_customer_contact/customer/#/customer_new/*", 217);

        matcher.addURI(authority, "customer_location", 220);
        matcher.addURI(authority, "customer_location/#", 221);
        matcher.addURI(authority, "customer_location/customer/#", 222);
        matcher.addURI(authority, "customer_location/delete/#/location_new/*", 223);
        matcher.addURI(authority, "customer_location/customer/#/deleted", 224);

        matcher.addURI(authority, "new_customer_location", 225);
        matcher.addURI(authority, "new_customer_location/#", 226);
        matcher.addURI(authority, "new_customer_location/customer/#/customer_new/*", 227);
        matcher.addURI(authority, "customer_location/task_instance/#", 228);

        matcher.addURI(authority, "customer_group", 230);
        matcher.addURI(authority, "customer_group_link", 240);

        matcher.addURI(authority, "customer_comment", 250);
        // "sync" is a literal and "#" needs digits, so "customer_comment/sync" can only give 251,
        // never 252.
        matcher.addURI(authority, "customer_comment/sync", 251);
        matcher.addURI(authority, "customer_comment/#", 252);
        matcher.addURI(authority, "customer_comment/customer/#", 253);
        matcher.addURI(authority, "customer_comment/new", 255);

        matcher.addURI(authority, "customer_filter", 260);
        matcher.addURI(authority, "customer_filter/identifier/*", 261);

        matcher.addURI(authority, "customer_filter_option", 265);
        matcher.addURI(authority, "customer_filter_option/customer_filter/#", 266);
        matcher.addURI(authority, "customer_filter_option/customer_filter/identifier/*", 267);

        matcher.addURI(authority, "daily_call", 300);
        matcher.addURI(authority, "daily_call/#", 301);
        matcher.addURI(authority, "daily_call/user/#/date/#", 302);
        matcher.addURI(authority, "daily_call/user/#/date/#/incomplete/count", 303);
        matcher.addURI(authority, "daily_call/unsubmitted", 304);
        // "#" is tried against the second segment here, but "user", "unsubmitted" and
        // "task_instance" are not numeric, so they still reach their own codes. Only an all-digit
        // second segment such as "daily_call/7/start/1700000000000" lands in 305 to 307.
        matcher.addURI(authority, "daily_call/#/start/#", 305);
        matcher.addURI(authority, "daily_call/#/complete/#", 306);
        matcher.addURI(authority, "daily_call/#/submit/#", 307);
        matcher.addURI(authority, "daily_call/task_instance/#", 308);

        matcher.addURI(authority, "daily_call_task", 400);
        matcher.addURI(authority, "daily_call_task/#", 401);
        matcher.addURI(authority, "daily_call_task/task_instance/#", 402);

        matcher.addURI(authority, "daily_call_task_instance", 410);
        matcher.addURI(authority, "daily_call_task_instance/user/#/customer/#/date/#", 411);
        matcher.addURI(authority, "daily_call_task_instance/call/#", 412);
        matcher.addURI(authority, "daily_call_task_instance/#/start/date/#", 413);
        matcher.addURI(authority, "daily_call_task_instance/#/reported/date/#", 414);
        matcher.addURI(authority, "daily_call_task_instance/#/complete/date/#", 415);
        matcher.addURI(authority, "daily_call_task_instance/audit/submit", 416);
        matcher.addURI(authority, "daily_call_task_instance/#/task_instance_submitted/#", 417);

        matcher.addURI(authority, "task_instance_audit_link", 420);
        matcher.addURI(authority, "task_instance_audit_link/#", 421);
        matcher.addURI(authority, "task_instance_audit_link/task_instance/#", 422);
        matcher.addURI(authority, "task_instance_audit_link/audit/#/task_instance/#", 423);
        matcher.addURI(authority, "task_instance_audit_link/audit/#", 424);
        matcher.addURI(authority, "task_instance_audit_link/#/task_instance_completed/#", 425);
        matcher.addURI(authority, "task_instance_audit_link/#/questions/#/answered/#", 426);
        matcher.addURI(authority, "task_instance_audit_link/#/task_instance_score/#/task_instance_weight/#", 427);
        matcher.addURI(authority, "task_instance_audit_link/task_instance/#", 428);

        matcher.addURI(authority, "daily_call_task_instance_activity", 430);
        matcher.addURI(authority, "daily_call_task_instance_activity/new/task_instance/#/date/#", 431);
        matcher.addURI(authority, "daily_call_task_instance_activity/close/task_instance/#/date/#", 432);

        matcher.addURI(authority, "signature_type", 440);
        matcher.addURI(authority, "signature_type/audit/#", 441);
        matcher.addURI(authority, "signature_type/task_instance/#", 442);

        matcher.addURI(authority, "signature_to_audit", 450);

        matcher.addURI(authority, "signature_to_task_instance", 455);

        matcher.addURI(authority, "task_instance_signature", 460);
        matcher.addURI(authority, "task_instance_signature/#", 461);
        matcher.addURI(authority, "task_instance_signature/task_instance/#", 462);
        matcher.addURI(authority, "task_instance_signature/task_instance/#/signature_type/#", 463);
        matcher.addURI(authority, "task_instance_signature/call/#", 464);

        matcher.addURI(authority, "daily_call_task_instance_tracking", 470);
        matcher.addURI(authority, "daily_call_task_instance_tracking/#", 471);
        matcher.addURI(authority, "daily_call_task_instance_tracking/task_instance/#/task_instance_tracking_type/*", 472);

        matcher.addURI(authority, "audit", 500);
        matcher.addURI(authority, "audit/#", 501);
        matcher.addURI(authority, "audit/task_instance/#/search_terms/*/complete/#", 502);

        matcher.addURI(authority, "audit_question_group", 510);
        matcher.addURI(authority, "audit_question_group/audit/#", 511);

        matcher.addURI(authority, "audit_question", 520);
        matcher.addURI(authority, "audit_question/audit_group/#", 521);

        matcher.addURI(authority, "audit_question_insight", 540);
        matcher.addURI(authority, "audit_question_insight/#", 541);
        matcher.addURI(authority, "audit_question_insight/download", 542);
        matcher.addURI(authority, "audit_question_insight/audit_question/#", 543);

        matcher.addURI(authority, "audit_question_option", 530);
        matcher.addURI(authority, "audit_question_option/audit_question/#", 531);

        matcher.addURI(authority, "audit_answer", 550);
        matcher.addURI(authority, "audit_answer/#", 551);
        matcher.addURI(authority, "audit_answer/audit_question/#/task_instance/#", 552);
        matcher.addURI(authority, "audit_answer/task_instance/#", 553);
        matcher.addURI(authority, "audit_answer/task_instance_to_audit/#", 554);

        matcher.addURI(authority, "free_stock_answer", 560);
        matcher.addURI(authority, "free_stock_answer/#", 561);
        matcher.addURI(authority, "free_stock_answer/new_order/#", 562);
        matcher.addURI(authority, "free_stock_answer/audit_question/#/new_order/#", 563);

        matcher.addURI(authority, "audit_signature", 580);
        matcher.addURI(authority, "audit_signature/#", 581);
        matcher.addURI(authority, "audit_signature/audit/#", 582);
        matcher.addURI(authority, "audit_signature/task_instance_to_audit/#/signature_type/#", 583);
        matcher.addURI(authority, "audit_signature/task_instance_to_audit/#", 584);
        matcher.addURI(authority, "audit_signature/task_instance/#/audit/#", 585);
        matcher.addURI(authority, "audit_signature/task_instance/#/audit/#/signature_type/#", 586);

        matcher.addURI(authority, "product", 600);
        matcher.addURI(authority, "product/#", 601);
        // The order of the segments is fixed. Every "*" value must be present, even when it is
        // unused, or the path has fewer segments and fails to match. The concatenation gives 22
        // segments in total.
        matcher.addURI(authority, "product/user/*" +
                                            "/customer/*" +
                                            "/search_terms/*" +
                                            "/search_terms_or/*" +
                                            "/search_categories/*" +
                                            "/use_price_list/*" +
                                            "/use_product_rules/*" +
                                            "/for_free_stock/*" +
                                            "/search_order/*" +
                                            "/search_results/*" +
                                            "/search_page/*", 602);
        // This differs from 602 by having no "search_order" pair and by ending in "count". A
        // caller that asks for a count must leave out the sort segment, or the URI will not match.
        matcher.addURI(authority, "product/user/*" +
                                            "/customer/*" +
                                            "/search_terms/*" +
                                            "/search_terms_or/*" +
                                            "/search_categories/*" +
                                            "/use_price_list/*" +
                                            "/use_product_rules/*" +
                                            "/for_free_stock/*" +
                                            "/search_results/*" +
                                            "/search_page/*" +
                                            "/count", 603);
        matcher.addURI(authority, "product/sku/*", 604);
        matcher.addURI(authority, "product/category/#", 605);
        matcher.addURI(authority, "product/product_item/#", 606);

        matcher.addURI(authority, "product_variant", 610);
        matcher.addURI(authority, "product_variant/product/#", 611);

        matcher.addURI(authority, "product_uom", 620);
        matcher.addURI(authority, "product_uom/#", 621);
        matcher.addURI(authority, "product_uom/product/#", 622);

        matcher.addURI(authority, "product_category", 640);
        matcher.addURI(authority, "product_category/#", 641);
        matcher.addURI(authority, "product_category/product", 642);
        matcher.addURI(authority, "product_category/parent/*", 643);

        matcher.addURI(authority, "product_to_category", 650);
        matcher.addURI(authority, "product_to_category/product/#", 651);

        matcher.addURI(authority, "product_image", 660);
        matcher.addURI(authority, "product_image/#", 661);
        matcher.addURI(authority, "product_image/product/#", 662);
        matcher.addURI(authority, "product_image/product_default/#", 663);
        matcher.addURI(authority, "product_image/photos", 664);
        matcher.addURI(authority, "product_image/product/not_in/*", 665);

        matcher.addURI(authority, "product_rule", 700);

        matcher.addURI(authority, "product_rule_to_customer_group", 710);

        matcher.addURI(authority, "product_rule_condition", 720);
        matcher.addURI(authority, "product_rule_condition/customer/#/date/#", 721);

        matcher.addURI(authority, "price_list", 750);
        matcher.addURI(authority, "price_list/#", 751);
        matcher.addURI(authority, "price_list/customer/#/date/#", 752);
        matcher.addURI(authority, "price_list/unlinked", 753);

        matcher.addURI(authority, "price_list_to_customer", 770);
        // "none" is a literal here, with no id segment, so it cannot collide with a numeric price
        // list id.
        matcher.addURI(authority, "price_list_to_customer/price_list/none", 772);

        matcher.addURI(authority, "price_list_to_product", 775);
        matcher.addURI(authority, "price_list_to_product/price_list/#", 776);
        matcher.addURI(authority, "price_list_to_product/product/#/customer/#/date/#", 777);
        matcher.addURI(authority, "price_list_to_product/uom/#/customer/#/date/#", 778);

        matcher.addURI(authority, "order", 800);
        matcher.addURI(authority, "order/customer/#", 802);
        // The literal "none" and the "#" in 802 are siblings. "none" fails the digit test, so
        // "order/customer/none" gives 803 and "order/customer/15" gives 802.
        matcher.addURI(authority, "order/customer/none", 803);
        matcher.addURI(authority, "order/not_in/*", 804);
        // Two variable parts appear here: a numeric date and a free-form orders segment. A list of
        // orders has to fit in one "*" segment, so any separator inside it must not be a raw "/".
        matcher.addURI(authority, "order/update_expires/date/#/orders/*", 805);
        matcher.addURI(authority, "order/expired/date/#", 806);

        matcher.addURI(authority, "new_order", 820);
        matcher.addURI(authority, "new_order/#", 821);
        matcher.addURI(authority, "new_order/customer_new_order/#", 822);

        matcher.addURI(authority, "new_order_item/new_order/#", 825);

        // Under "all_order/all_order" the literal "new_order" and a numeric id are siblings.
        // "all_order/all_order/new_order/x" gives 840, and "all_order/all_order/3/new_order/x"
        // gives 841.
        matcher.addURI(authority, "all_order" +
                "/all_order" +
                "/new_order" +
                "/*", 840);
        matcher.addURI(authority, "all_order" +
                "/all_order" +
                "/#" + "/new_order" +
                "/*", 841);
        // Here "user" and "customer" take "*", not "#", so non-numeric values also match. Callers
        // have to check those values themselves if they need ids.
        matcher.addURI(authority, "all_order" +
                "/user" +
                "/*" + "/customer" +
                "/*" + "/search_results" +
                "/*" + "/search_page" +
                "/*", 843);
        matcher.addURI(authority, "all_order" +
                "/user" +
                "/*" + "/customer" +
                "/*" + "/count", 844);
        // Both task_instance and date must be digits. A URI with a text value in either slot
        // returns NO_MATCH instead of 843 or 844.
        matcher.addURI(authority, "all_order" + "/new" +
                "/task_instance" +
                "/#" + "/date" +
                "/#", 845);

        // The "all_item" literal is followed either directly by "new_item" (850) or by a numeric
        // id and then "new_item" (851). The two are told apart by whether the third segment is all
        // digits.
        matcher.addURI(authority, "all_order_item/all_item/new_item/*", 850);
        matcher.addURI(authority, "all_order_item/all_item/#/new_item/*", 851);
        matcher.addURI(authority, "all_order_item/order/#/new_order/*", 852);

        matcher.addURI(authority, "payment_term", 860);
        matcher.addURI(authority, "payment_term/#", 861);

        matcher.addURI(authority, "tax_class", 862);
        matcher.addURI(authority, "tax_class/#", 863);

        matcher.addURI(authority, "carrier", 864);
        matcher.addURI(authority, "carrier/#", 865);

        matcher.addURI(authority, "currency", 886);
        matcher.addURI(authority, "currency/#", 867);

        matcher.addURI(authority, "customer_voucher", 870);
        matcher.addURI(authority, "customer_voucher/#", 871);
        matcher.addURI(authority, "customer_voucher/available", 872);
        matcher.addURI(authority, "customer_voucher/customer/#", 873);
        matcher.addURI(authority, "customer_voucher/customer/#/order/*/available", 874);

        matcher.addURI(authority, "voucher_redeemed", 875);
        matcher.addURI(authority, "voucher_redeemed/#", 876);
        matcher.addURI(authority, "voucher_redeemed/order/#", 877);
        matcher.addURI(authority, "voucher_redeemed/order/#/voucher/#", 878);

        matcher.addURI(authority, "order_voucher", 880);
        matcher.addURI(authority, "order_voucher/#", 881);
        matcher.addURI(authority, "order_voucher/order/#", 882);

        matcher.addURI(authority, "asset_category", 900);
        matcher.addURI(authority, "asset_category/#", 901);
        matcher.addURI(authority, "asset_category/asset_type/#", 902);
        matcher.addURI(authority, "asset_category/available", 903);

        matcher.addURI(authority, "asset_type_to_category", 910);
        matcher.addURI(authority, "asset_type_to_category/asset_type/#", 911);

        matcher.addURI(authority, "asset_type", 920);
        matcher.addURI(authority, "asset_type/#", 921);
        matcher.addURI(authority, "asset_type/active", 922);
        matcher.addURI(authority, "asset_type/serial/*", 923);
        matcher.addURI(authority, "asset_type/photos/download", 924);
        matcher.addURI(authority, "asset_type/asset_transaction/#", 925);
        matcher.addURI(authority, "asset_type/in/*", 926);
        matcher.addURI(authority, "asset_type/available", 927);
        matcher.addURI(authority, "asset_type/serializable/count", 928);
        matcher.addURI(authority, "asset_type/delete", 929);

        matcher.addURI(authority, "asset_instance", 930);
        matcher.addURI(authority, "asset_instance/#", 931);
        matcher.addURI(authority, "asset_instance/serial/*", 932);
        matcher.addURI(authority, "asset_instance/asset_type/*", 940);
        matcher.addURI(authority, "asset_instance/asset_type/*/count", 941);
        matcher.addURI(authority, "asset_instance/customer/*", 942);
        // Each filter slot after "user" is "*". Every filter must be sent as a non-empty segment
        // even when no filter is applied, or the URI has too few segments to match.
        matcher.addURI(authority, "asset_instance/user/#/customer/*/asset_status/*/asset_type/*/asset_category/*", 943);
        matcher.addURI(authority, "asset_instance/image/download", 944);
        matcher.addURI(authority, "asset_instance/user/#/not_in/*", 945);
        matcher.addURI(authority, "asset_instance/customer/*/not_in/*", 946);

        matcher.addURI(authority, "asset_transfer_user", 960);
        matcher.addURI(authority, "asset_transfer_user/#", 962);
        // This literal path and the "#" path just above are siblings. Registration order does not
        // matter for it, because "dont_replace" is never all digits.
        matcher.addURI(authority, "asset_transfer_user/dont_replace", 961);
        matcher.addURI(authority, "asset_transfer_user/unused", 963);
        matcher.addURI(authority, "asset_transfer_user/search_terms/*", 964);

        matcher.addURI(authority, "asset_transaction", 970);
        matcher.addURI(authority, "asset_transaction/#", 971);
        matcher.addURI(authority, "asset_transaction/asset/#", 972);

        matcher.addURI(authority, "asset_recall_status", 980);
        matcher.addURI(authority, "asset_recall_status/#", 981);

        matcher.addURI(authority, "merchandiser", 1000);
        matcher.addURI(authority, "merchandiser/#", 1001);

        matcher.addURI(authority, "merchandiser_task", 1010);
        matcher.addURI(authority, "merchandiser_task/#", 1011);
        matcher.addURI(authority, "merchandiser_task/customer/*", 1012);
        matcher.addURI(authority, "merchandiser_task/customer/*/complete/*", 1013);
        // The task_new and customer slots accept any text, while both dates must be digits. A date
        // sent in a formatted form will not match.
        matcher.addURI(authority, "merchandiser_task/customer/*/task_new/*/start_date/#/end_date/#", 1014);
        matcher.addURI(authority, "merchandiser_task/not_in/*", 1015);
        matcher.addURI(authority, "merchandiser_task/photos/download", 1016);
        matcher.addURI(authority, "merchandiser_task/archive/#", 1017);
        matcher.addURI(authority, "merchandiser_task/unsubmitted", 1018);

        matcher.addURI(authority, "merchandiser_task_new", 1030);
        matcher.addURI(authority, "merchandiser_task_new/#", 1031);
        matcher.addURI(authority, "merchandiser_task_new/customer/#", 1032);

        matcher.addURI(authority, "merchandiser_task_type", 1060);
        matcher.addURI(authority, "merchandiser_task_type/#", 1061);
        matcher.addURI(authority, "merchandiser_task_type/not_in/*", 1062);

        matcher.addURI(authority, "merchandiser_task_workflow", 1090);
        matcher.addURI(authority, "merchandiser_task_workflow/#", 1091);
        matcher.addURI(authority, "merchandiser_task_workflow/task/#", 1092);
        matcher.addURI(authority, "merchandiser_task_workflow/task/#/user/#", 1093);
        matcher.addURI(authority, "merchandiser_task_workflow/unlinked", 1094);
        matcher.addURI(authority, "merchandiser_task_workflow/photos/download", 1095);

        matcher.addURI(authority, "merchandiser_shift", 1100);
        matcher.addURI(authority, "merchandiser_shift/#", 1101);
        matcher.addURI(authority, "merchandiser_shift/not_in/*", 1102);
        matcher.addURI(authority, "merchandiser_shift/unresolved", 1103);
        matcher.addURI(authority, "merchandiser_shift/inbox", 1104);
        matcher.addURI(authority, "merchandiser_shift/submit", 1105);
        // The resolution value is free text in a single segment. A resolution containing "/" must
        // be encoded or the URI will fail to match.
        matcher.addURI(authority, "merchandiser_shift/shift/#/resolution/*", 1106);
        matcher.addURI(authority, "merchandiser_shift/viewed", 1107);

        matcher.addURI(authority, "merchandiser_shift_exception", 1140);
        matcher.addURI(authority, "merchandiser_shift_exception/#", 1141);
        matcher.addURI(authority, "merchandiser_shift_exception/shift/#", 1142);
        matcher.addURI(authority, "merchandiser_shift_exception/shift/#/not_in/*", 1143);

        matcher.addURI(authority, "library_file", 1200);
        matcher.addURI(authority, "library_file/#", 1201);
        matcher.addURI(authority, "library_file/customer/*", 1202);
        matcher.addURI(authority,
                "library_file" +
                        "/customer" + "/*" +
                        "/library_category" + "/#",
                1203);
        matcher.addURI(authority, "library_file/download", 1204);

        matcher.addURI(authority, "library_customer_link", 1220);
        matcher.addURI(authority,
                "library_customer_link" +
                        "/customer" + "/*" +
                        "/not_in" + "/*",
                1221);

        matcher.addURI(authority, "library_category", 1250);
        matcher.addURI(authority, "library_category/#", 1251);
        matcher.addURI(authority, "library_category/cat_parent/#", 1252);

        matcher.addURI(authority, "library_category_link", 1260);

        matcher.addURI(authority, "chat_contact", 1400);
        matcher.addURI(authority, "chat_contact/#", 1401);
        // A chat JID can contain characters such as "@" and "/". The value must be URI-encoded
        // into one segment to reach 1402, 1422 or 1452.
        matcher.addURI(authority, "chat_contact/chat_jid/*", 1402);
        matcher.addURI(authority, "chat_contact/broadcast_group/#", 1403);

        matcher.addURI(authority, "chat_connection", 1420);
        matcher.addURI(authority, "chat_connection/#", 1421);
        matcher.addURI(authority, "chat_connection/chat_jid/*", 1422);
        matcher.addURI(authority, "chat_connection/broadcast_group/#", 1423);

        matcher.addURI(authority, "chat_message", 1450);
        matcher.addURI(authority, "chat_message/#", 1451);
        matcher.addURI(authority, "chat_message/chat_jid/*", 1452);
        matcher.addURI(authority, "chat_message/chat_connection/#", 1453);
        // The unread and receipt paths take any single segment, so an empty string would leave the
        // segment missing and return NO_MATCH.
        matcher.addURI(authority, "chat_message/unread/*", 1454);
        matcher.addURI(authority, "chat_message/receipt/*", 1455);
        matcher.addURI(authority, "chat_message/unsent", 1456);

        matcher.addURI(authority, "chat_broadcast_group", 1460);
        matcher.addURI(authority, "chat_broadcast_group/#", 1461);
        matcher.addURI(authority, "chat_broadcast_group/broadcast_group_name/*", 1462);
        matcher.addURI(authority, "chat_broadcast_group/not_in/*", 1463);

        matcher.addURI(authority, "chat_broadcast_group_to_contact", 1470);
        matcher.addURI(authority, "chat_broadcast_group_to_contact/broadcast_group/not_in/*", 1471);
        // The "not_in" lists used in this block are single "*" segments. The whole list must be
        // encoded as one segment for the URI to match.
        matcher.addURI(authority, "chat_broadcast_group_to_contact/broadcast_group/#/contact/not_in/*", 1472);

        // The matcher is returned fully built. Adding paths after it is shared would change
        // matching for every caller that holds it.
        return matcher;
    }
}
