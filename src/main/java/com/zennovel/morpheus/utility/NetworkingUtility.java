/*
 * Turns an ordered list of key/value pairs into a query string of key=value parts joined by '&'.
 * Each part is form-encoded as UTF-8, always in the first variant and only on request in the
 * second.
 */
package com.zennovel.morpheus.utility;

import androidx.core.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NetworkingUtility {

    private static final String LOG_TAG = "NetworkingUtility";

    public static String getQuery(List<Pair<String, String>> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        // The flag puts '&' before every pair except the first, so there is no leading or trailing
        // separator; an empty list yields an empty string.
        boolean first = true;

        for (Pair<String, String> pair : params) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            // URLEncoder uses form encoding, so a space becomes '+' and '&' inside a value is
            // escaped: [(q, "a b"), (n, "1&2")] gives q=a+b&n=1%262. UTF-8 is a charset every Java
            // platform must support.
            result.append(URLEncoder.encode(pair.first, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.second, "UTF-8"));
        }

        return result.toString();
    }

    public static String getQuery(List<Pair<String, String>> params, Boolean encode) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Pair<String, String> pair : params) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            // encode is a boxed Boolean, so passing null throws NullPointerException on unboxing.
            if (encode) {
                result.append(URLEncoder.encode(pair.first, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(pair.second, "UTF-8"));
            } else {
                // Raw keys and values are appended as they are, so a '&' or '=' inside them
                // changes how the result splits into pairs.
                result.append(pair.first);
                result.append("=");
                result.append(pair.second);
            }
        }

        return result.toString();
    }
}
