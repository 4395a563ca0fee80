/*
 * Fetches a user's call cycle for one day from the Morpheus API and turns each returned store into
 * a DailyCallClass. It also sends single store requests and batches of visit records back to the
 * API. getDailyCalls fills the public callList field, which callers read afterwards, while the two
 * static methods are standalone requests that report success as a Boolean. Success is judged by
 * comparing the response status with the API's success constant.
 */
package com.zennovel.morpheus.data.morpheus_api.daily_calls;

import android.content.Context;
import android.util.Log;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;
import com.zennovel.morpheus.utility.DateUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call cycle requester/collector for the Morpheus API, it gets all the calls of the user's
 * call cycle for the given date
 */
public class DailyCallsCollector {
    final private static String LOG_TAG = DailyCallsCollector.class.getSimpleName();
    final private Context mContext;
    /**
     * Null until a successful response lists at least one store; later calls to getDailyCalls
     * append to it rather than replacing it.
     */
    public ArrayList<DailyCallClass> callList;

    public DailyCallsCollector(Context context){
        mContext = context;
    }

    public void getDailyCalls(UserClass uc, Date date) throws JSONException, IOException {
        List<Pair<String, String>> d = new ArrayList<>();
        // Dates go out as whole Unix seconds: a Date at 1700000000500 ms is sent as "1700000000",
        // dropping the milliseconds.
        d.add(new Pair<>("date", Long.toString(date.getTime()/1000)));
        JSONObject r = HTTPUtility.HTTPMorpheusGet(uc, "audit/getUsersCallCycle", d, mContext);
        // A non-success status returns quietly and leaves callList unchanged, so callers cannot
        // tell a failure from an empty day.
        if (r.getInt(MorpheusAPIConsts.API_KEY_STATUS)==MorpheusAPIConsts.API_STATUS_SUCCESS) {
            JSONArray resJSON = r.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray("stores");
            Log.v(LOG_TAG,"Got Daily Calls Results with " + resJSON.length() + " customers");
            if (resJSON.length()>0){
                for (int i = 0; i < resJSON.length(); i++) {
                    Log.v(LOG_TAG, "Get Call at " + i);
                    // Adds the retrieved data to the calls list
                    if (callList==null)
                        callList = new ArrayList<>();
                    DailyCallClass dcc = new DailyCallClass(resJSON.getJSONObject(i), uc, mContext);
                    // Each call is stamped after construction with the requesting user's ID and
                    // the start of the requested day, so every entry from one request shares the
                    // same owner and date.
                    dcc.callUserID = uc.userID;
                    dcc.callDate = DateUtility.startOfDay(date);
                    callList.add(dcc);
                }
            }
        }
    }

    public static Boolean requestCustomer(@Nonnull UserClass uc, @Nonnull Date date, @Nonnull Long cID, Context context) throws IOException, JSONException{
        List<Pair<String, String>> d = new ArrayList<>();
        d.add(new Pair<>("user_id", Long.toString(uc.userID)));
        d.add(new Pair<>("date", Long.toString(date.getTime()/1000)));
        d.add(new Pair<>("store_id",Long.toString(cID)));
        JSONObject r = HTTPUtility.HTTPMorpheusGet(uc, "audit/requestStore", d, context);
        // True only when the status matches success; nothing else in the response is read.
        return (r.getInt(MorpheusAPIConsts.API_KEY_STATUS)== MorpheusAPIConsts.API_STATUS_SUCCESS);
    }

    public static Boolean sendCustomerVisits(ArrayList<DailyCallClass> calls, UserClass uc, Context context) throws IOException, JSONException {
        List<Pair<String, String>> d = new ArrayList<>();
        // All calls travel in one "data" field built by getVisitSubmissionPacket, so the server
        // accepts or rejects the batch as a whole.
        d.add(new Pair<>("data", DailyCallClass.getVisitSubmissionPacket(calls, context)));
        JSONObject r = HTTPUtility.HTTPMorpheusPOST(uc, "user/recordCustomerVisit", null,d, context);
        if (r.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS){
            return true;
        } else {
            // When the failed response carries an error message, the message is logged and also
            // written as an application error under code 8192 before false is returned.
            if (r.get(MorpheusAPIConsts.API_KEY_ERROR)!=null){
                Log.e(LOG_TAG,"Call Submission Failed With Error "+ r.getString(MorpheusAPIConsts.API_KEY_ERROR));
                ApplicationErrorClass.writeApplicationError(8192, new Date(), "Calls Collector - SendCustomerVisits", "Call Submission Failed With Error "+ r.getString(MorpheusAPIConsts.API_KEY_ERROR), context);
            }
            return false;
        }
    }
}
