/*
 * Posts one customer comment to customer/addComment, using the comment's own submit parameters,
 * and reports whether the API answered with the success status.
 */
package com.zennovel.morpheus.data.morpheus_api.customer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zennovel.morpheus.data.data_models.customer_models.CustomerCommentClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCommentSender {
    private static final String LOG_TAG = "CustomerCommentSender";

    /**
     * Returns false for any non-success status, while network and JSON parse failures are thrown
     * as exceptions instead.
     */
    public static Boolean sendComment(@NonNull final CustomerCommentClass comment,
                                      @NonNull final UserClass user,
                                      @NonNull final Context context) throws IOException, JSONException {
        final JSONObject response = HTTPUtility.HTTPMorpheusPOST(user, "customer/addComment", null, comment.getSubmitParams(), context);
        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);
        Boolean status = true;

        if (responseStatus != MorpheusAPIConsts.API_STATUS_SUCCESS) {
            status = false;
        }
        return status;
    }
}
