package com.zennovel.morpheus.data.morpheus_api.sales.orders;

import android.content.Context;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static loaders for the option lists offered when building an order. Each returns null on I/O or
 * JSON failure, or when the response is not success.
 */
public class OrderOptionCollector {
	
	public static ArrayList<OrderOptions.PaymentTermClass> getPaymentTerms(UserClass user, Context context){

		try {
			/* Create a request to get all terms for the company */
			List<Pair<String,String>> getParams = new ArrayList<>();
			// The company id is sent as the constant "1".
			getParams.add(new Pair<>("company_id", "1"));

			/* Run the request to grab the list of terms as a JSON */
			JSONObject serverResponse;
			serverResponse = HTTPUtility.HTTPMorpheusGet(user,"admin/paymentTerms", getParams, context);
			
			// The list is parsed only when the response contains an error key and the status is
			// success; otherwise the method returns null.
			if (serverResponse.has(MorpheusAPIConsts.API_KEY_ERROR)){
				if (serverResponse.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS){

					/* Get the JSON object to extract the list from */
					ArrayList<OrderOptions.PaymentTermClass> loadedTermsList = new ArrayList<>();
					JSONArray termsArray = serverResponse.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
					for (int i = 0; i < termsArray.length(); i++){
						OrderOptions.PaymentTermClass term = new OrderOptions.PaymentTermClass(termsArray.getJSONObject(i));
						loadedTermsList.add(term);
					}
					return loadedTermsList;
				}
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static ArrayList<OrderOptions.TaxClass> getTaxClasses(UserClass user, Context context){
		
		try {	
			/* Create a request to get all tax classes for the company */
			List<Pair<String,String>> getParams = new ArrayList<>();	
			getParams.add(new Pair<>("company_id", "1"));
			
			/* Run the request to grab the list of tax classes as a JSON */
			JSONObject serverResponse;
			serverResponse = HTTPUtility.HTTPMorpheusGet(user,"admin/taxClasses", getParams, context);

			// The same gate as in getPaymentTerms: both the error key and a success status are
			// required before parsing.
			if (serverResponse.has(MorpheusAPIConsts.API_KEY_ERROR)){
				if (serverResponse.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS){

					/* Get the JSON object to extract the list from */
					ArrayList<OrderOptions.TaxClass> loadedTaxList = new ArrayList<>();
					JSONArray taxArray = serverResponse.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
					for (int i = 0; i < taxArray.length(); i++){
						OrderOptions.TaxClass tax = new OrderOptions.TaxClass(taxArray.getJSONObject(i));
						loadedTaxList.add(tax);
					}
					return loadedTaxList;
				}
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static ArrayList<OrderOptions.CarrierClass> getCarriers(UserClass user, Context context){

		try {
			/* Create a request to get all carriers for the company */
			List<Pair<String,String>> getParams = new ArrayList<>();
			getParams.add(new Pair<>("company_id", "1"));

			/* Run the request to grab the list of carriers as a JSON */
			JSONObject serverResponse;
			serverResponse = HTTPUtility.HTTPMorpheusGet(user,"admin/carriers", getParams, context);

			// The same gate as in getPaymentTerms: both the error key and a success status are
			// required before parsing.
			if (serverResponse.has(MorpheusAPIConsts.API_KEY_ERROR)){
				if (serverResponse.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS){

					/* Get the JSON object to extract the list from */
					ArrayList<OrderOptions.CarrierClass> loadedTaxList = new ArrayList<>();
					JSONArray carrierArray = serverResponse.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
					for (int i = 0; i < carrierArray.length(); i++){
						OrderOptions.CarrierClass carrier = new OrderOptions.CarrierClass(carrierArray.getJSONObject(i));
						loadedTaxList.add(carrier);
					}
					return loadedTaxList;
				}
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public static ArrayList<OrderOptions.CurrencyClass> getCurrencies(UserClass user, Context context){

		try {
			/* Create a request to get all currencies for the company */
			List<Pair<String,String>> getParams = new ArrayList<>();
			getParams.add(new Pair<>("company_id", "1"));

			/* Run the request to grab the list of currencies as a JSON */
			JSONObject serverResponse;
			serverResponse = HTTPUtility.HTTPMorpheusGet(user,"admin/currencies", getParams, context);

			// The same gate as in getPaymentTerms: both the error key and a success status are
			// required before parsing.
			if (serverResponse.has(MorpheusAPIConsts.API_KEY_ERROR)){
				if (serverResponse.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS){
					/* Get the JSON object to extract the list from */
					ArrayList<OrderOptions.CurrencyClass> loadedList = new ArrayList<>();
					JSONArray currencyArray = serverResponse.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
					for (int i = 0; i < currencyArray.length(); i++){
						JSONObject result = currencyArray.getJSONObject(i);
						// Keeps only currencies with is_active equal to 1; an entry without that
						// key throws JSONException, which makes the whole call return null.
						if (result.getInt("is_active") == 1){
							OrderOptions.CurrencyClass currency = new OrderOptions.CurrencyClass(result);
							loadedList.add(currency);
						}
					}
					return loadedList;
				}
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

}
