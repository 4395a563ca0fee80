/*
 * Sends one store-entry location report for the merchandiser, shaped as a device would send it.
 * The fix is a JSON array holding a single entry, form-encoded as the data parameter and posted
 * with basic authentication. enterStore throws unless the reply's status is 1. A test that calls
 * it before syncing therefore knows the server recorded the entry.
 */
package com.zennovel.morpheus.activities.merchandisers;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The merchandiser's own device (seed user rep2, id 2): it reports a position to the stand-in
 * (user/recordLocation) so that the manager's app finds it in liveView and, with an exception at a
 * store entry, in user/getUserExceptions.
 */
final class MerchandiserDevice {
    static final String JID = "rep2@localhost";
    static final String NAME = "Sam Seller";

    /**
     * Only static members; the private constructor prevents instances.
     */
    private MerchandiserDevice() { }

    /** A store entry at the customer now; with an exception type it opens a shift for the call. */
    static void enterStore(long customerId, long callId, String exceptionType) throws Exception {
        // The time is in seconds since the epoch, and the fix names both the customer and the call
        // so the server can tie the entry to that call.
        JSONObject fix = new JSONObject()
                .put("customer_id", customerId).put("call_id", callId)
                .put("latitude", 51.5).put("longitude", -0.12).put("accuracy", 10)
                .put("time", System.currentTimeMillis() / 1000L).put("event", "store_entry");
        // With no exception type, the entry is reported without an exceptions array.
        if (exceptionType != null) {
            fix.put("exceptions", new JSONArray().put(new JSONObject()
                    .put("exception_type", exceptionType).put("explanation", "Bus was late")));
        }
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost/api/user/recordLocation").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString("rep2@localhost.test:password2".getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            // The JSON is URL-encoded because the body is form data, where its quotes, braces and
            // commas must be escaped.
            os.write(("data=" + URLEncoder.encode(new JSONArray().put(fix).toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Any status other than 1 fails the calling test, with the reply body as the message.
        if (new JSONObject(body).getInt("status") != 1) throw new IllegalStateException(body);
    }
}
