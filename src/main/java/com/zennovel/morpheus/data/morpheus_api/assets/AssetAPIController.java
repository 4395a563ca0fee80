/*
 * Talks to the server's asset endpoints for a signed-in user and turns the JSON replies into asset
 * models, local image files and transaction results. AssetAPIController fetches asset types,
 * transfer users and recall statuses, downloads images, and keeps a pending list of asset IDs.
 * That list is filled from the update endpoints or from addDownloadAssets, and drained 50 IDs at a
 * time by getAssetBatch, which getUpdatedAssets drives until it is empty. The nested
 * AssetTransactionController POSTs place, recall, transfer, reject and discover requests and
 * reports the changed asset IDs. Its task classes run those requests on a background thread,
 * re-download the changed assets, refresh thumbnails and post an AssetTransactionsResults back to
 * the main thread.
 */
package com.zennovel.morpheus.data.morpheus_api.assets;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.CustomFieldCollector;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.utility.FilesUtility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Context, the custom field definitions for asset types and asset instances, and the
 * pending download queue. Each method that calls the server reads the reply's status with getInt,
 * so a reply without a status key throws JSONException instead of returning an empty result.
 */
public class AssetAPIController extends CustomFieldCollector {

	/**
	 * Key in the update replies' results object whose array lists every asset ID the user or
	 * customer currently has.
	 */
	private static final String API_PARAMETER_ALL = "all";
	/**
	 * Request parameter that carries the comma-joined asset IDs built in getAssetList.
	 */
	private static final String API_PARAMETER_ASSETS = "asset_ids";
	/**
	 * Key in the update replies and the transaction replies whose array lists asset IDs that need
	 * to be downloaded again.
	 */
	private static final String API_PARAMETER_CHANGED = "changed";
	private static final String API_PARAMETER_CUSTOMER = "customer_id";
	/**
	 * Request parameter that carries the last-update time sent to both update endpoints; 0 is sent
	 * when no earlier sync is known.
	 */
	private static final String API_PARAMETER_DATE = "date";
	/**
	 * Upper bound on IDs per getAssets request; for example, 120 pending IDs are fetched as 50, 50
	 * and 20 in three calls.
	 */
	private static final int ASSET_BATCH_SIZE = 50;

	//General Purpose
	private final Context mContext;

	//Custom Fields
	protected ArrayList<CustomFieldClass> assetTypeCustomFieldList;
	/**
	 * Both lists stay null until the matching load method runs; getAssetTypes and getAssetList
	 * pass them on as they are, so the load methods should be called first.
	 */
	protected ArrayList<CustomFieldClass> assetInstanceCustomFieldList;

	//Asset Instance Downloads
	ArrayList<Long> mAssetIDDownloadList;

	public AssetAPIController(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces assetTypeCustomFieldList with the server's "asset_type" field definitions; IO and
	 * JSON errors propagate and leave the old list unchanged.
	 */
	public void loadTypeCustomFields(UserClass user) throws IOException, JSONException {
		assetTypeCustomFieldList = getCustomFields(user, "asset_type", mContext);
	}

	/**
	 * Replaces assetInstanceCustomFieldList with the "asset" field definitions that getAssetList
	 * clones into each downloaded instance.
	 */
	public void loadInstanceCustomFields(UserClass user) throws IOException, JSONException {
		assetInstanceCustomFieldList = getCustomFields(user, "asset", mContext);
	}

	//Asset Type Acquisition
	public ArrayList<AssetTypeClass> getAssetTypes(UserClass user) throws IOException, JSONException {
		// Stays null unless the status is success, so callers cannot tell a failed call from a
		// missing list without checking for null. No URL parameters are sent.
		ArrayList<AssetTypeClass> assetTypes = null;

		//Get the Assets Types
		String getAssetTypesURL = "asset/getAssetTypes";
		List <Pair<String, String>> urlParameters = null;

		JSONObject APIGetAssetTypesResult = HTTPUtility.HTTPMorpheusGet(user, getAssetTypesURL, urlParameters, mContext);
		if(APIGetAssetTypesResult.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
			// Passes the type custom field list loaded by loadTypeCustomFields to the parser;
			// before that load it is null.
			assetTypes = AssetTypeClass.parseJSONArray(APIGetAssetTypesResult.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS), assetTypeCustomFieldList);
		}

		return assetTypes;
	}

	/**
	 * Downloads one asset type's image from its server URL into a new local file and returns true
	 * only if a non-empty file was written. It uses the Context passed in, not the controller's
	 * field. IO errors propagate after the connection is disconnected.
	 */
	public Boolean downloadAssetTypeImage(AssetTypeClass assetType, UserClass mCurrentUser, Context mContext) throws IOException {
		final String basicAuth;
        String filestamp;
		URL imageURL = new URL(assetType.assetTypeImageServerURL);
		HttpURLConnection connection = null;

		try {
			connection = (HttpURLConnection) imageURL.openConnection();
			connection.setRequestMethod("GET");

			//Pick an unused local file location with the server image's extension
			filestamp = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_ASSET_IMAGE, assetType.getServerURLExtension(), mContext, false);
			// The model's local path is set before any bytes arrive, so after a failed or empty
			// download it still names the chosen path.
			assetType.assetTypeImageURL = filestamp;

			//Connection
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			// Credentials are sent as HTTP Basic auth, built as "username:password", UTF-8
			// encoded, then Base64 encoded.
			basicAuth = mCurrentUser.userUsername + ":" + mCurrentUser.userPassword;
			// NO_WRAP keeps the encoded credentials on one header line, using the standard
			// alphabet with '+' and '/'.
			byte[] basicAuthEnc = Base64.encode(basicAuth.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
			connection.setRequestProperty("Authorization", "Basic " + new String(basicAuthEnc));

			//Write the image to file
			connection.setConnectTimeout(5000);
			// The connect timeout is 5 seconds and the read timeout is 10 seconds; a timeout
			// raises an IOException to the caller.
			connection.setReadTimeout(10000);
			// getInputStream sends the request and waits for the response, so the connect() call
			// below comes after the connection is already open.
			InputStream input = connection.getInputStream();
			OutputStream output = new FileOutputStream(assetType.getAssetImage(mContext));

			connection.connect();

			// Copies the body in 1 KiB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}

			output.flush();
			output.close();
			input.close();

			// The file length is read back from disk, so an empty response body gives 0 here.
			long fileSize = assetType.getAssetImage(mContext).length();

			if(fileSize > 0) {
				return true;
			}
			else {
				// A zero-length file is deleted so that no empty image is left behind; the model's
				// path field keeps its value.
				assetType.getAssetImage(mContext).delete();
				return false;
			}
		} finally {
			// The finally block runs on both the return paths and on exceptions, so the connection
			// is always released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	//Asset User Acquisition
	public List<Long> getUserAssetUpdates(UserClass user) throws IOException, JSONException {
		// Returns every asset ID the server lists for the user. As a side effect it appends the
		// "changed" IDs to the shared pending queue, where getAssetBatch will fetch them later.
		List<Long> allAssets = new ArrayList<>();

		//Get the Asset updates, organised into changed assets & all assets
		String getUserAssetUpdatesURL = "asset/getUserAssetUpdates";

		// The user's stored sync timestamp for user assets is sent unchanged, or 0 when none is
		// stored, which asks the server for updates from the start.
		long lastAssetUpdate = user.getSyncTimestampForKeyOrZero(UserClass.USER_SYNC_USER_ASSETS);
		List <Pair<String, String>> urlParameters = new ArrayList<>();
		urlParameters.add(new Pair<>(API_PARAMETER_DATE, Long.toString(lastAssetUpdate)));

		JSONObject APIGetUserAssetUpdatesResult = HTTPUtility.HTTPMorpheusGet(user, getUserAssetUpdatesURL, urlParameters, mContext);

		if(APIGetUserAssetUpdatesResult.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
			// Each array is read only when it really is a JSONArray; a missing "changed" or "all"
			// key makes get throw JSONException, while a non-array value is skipped.
			if(APIGetUserAssetUpdatesResult.get(MorpheusAPIConsts.API_KEY_RESULTS) instanceof JSONObject) {
				//Parse the list of assets that need updating and track them
				if(APIGetUserAssetUpdatesResult.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).get(API_PARAMETER_CHANGED) instanceof JSONArray) {
					JSONArray assetsToUpdate = APIGetUserAssetUpdatesResult.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray(API_PARAMETER_CHANGED);
					for(int i = 0; i < assetsToUpdate.length(); i++) {
						// The queue is created lazily on first use. IDs are appended without
						// de-duplication, so an ID reported twice is queued twice until
						// getAssetBatch's removeAll clears every copy.
						if(mAssetIDDownloadList == null) {
							mAssetIDDownloadList = new ArrayList<>();
						}
						mAssetIDDownloadList.add(assetsToUpdate.getLong(i));
					}
				}
				//Parse all the assets
				if(APIGetUserAssetUpdatesResult.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).get(API_PARAMETER_ALL) instanceof JSONArray) {
					// The "all" IDs go only into the returned list and never into the download
					// queue.
					JSONArray assetsExisting = APIGetUserAssetUpdatesResult.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray(API_PARAMETER_ALL);
					for(int i = 0; i < assetsExisting.length(); i++) {
						allAssets.add(assetsExisting.getLong(i));
					}
				}
			}
		}

		return allAssets;
	}

	/**
	 * Follows the same parsing steps as getUserAssetUpdates, but for one customer and with a
	 * caller-supplied Date instead of the stored sync timestamp.
	 */
	public List<Long> getCustomerAssetUpdates(UserClass user, Long customerID, Date lastUpdate) throws IOException, JSONException {
		List<Long> allAssets = new ArrayList<>();

		//Get the Asset updates, organised into changed assets & all assets
		String getCustomerAssetUpdatesURL = "asset/getCustomerAssetUpdates";

		long lastAssetUpdate = 0;
		if(lastUpdate != null) {
			// Converts milliseconds to whole seconds, dropping the remainder; for example, 90,500
			// ms is sent as 90. A null Date sends 0.
			lastAssetUpdate = lastUpdate.getTime() / 1000;
		}
		List <Pair<String, String>> urlParameters = new ArrayList<>();
		urlParameters.add(new Pair<>(API_PARAMETER_DATE, Long.toString(lastAssetUpdate)));
		// Long.toString on the boxed customerID unboxes it, so a null customerID throws before any
		// request is made.
		urlParameters.add(new Pair<>(API_PARAMETER_CUSTOMER, Long.toString(customerID)));

		JSONObject APIGetCustomerAssetUpdatesResult = HTTPUtility.HTTPMorpheusGet(user, getCustomerAssetUpdatesURL, urlParameters, mContext);

		if(APIGetCustomerAssetUpdatesResult.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
			if(APIGetCustomerAssetUpdatesResult.get(MorpheusAPIConsts.API_KEY_RESULTS) instanceof JSONObject) {
				//Parse the list of assets that need updating and track them
				if(APIGetCustomerAssetUpdatesResult.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).get(API_PARAMETER_CHANGED) instanceof JSONArray) {
					JSONArray assetsToUpdate = APIGetCustomerAssetUpdatesResult.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray(API_PARAMETER_CHANGED);
					for(int i = 0; i < assetsToUpdate.length(); i++) {
						if(mAssetIDDownloadList == null) {
							mAssetIDDownloadList = new ArrayList<>();
						}
						mAssetIDDownloadList.add(assetsToUpdate.getLong(i));
					}
				}
				//Parse all the assets
				if(APIGetCustomerAssetUpdatesResult.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).get(API_PARAMETER_ALL) instanceof JSONArray) {
					JSONArray assetsExisting = APIGetCustomerAssetUpdatesResult.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray(API_PARAMETER_ALL);
					for(int i = 0; i < assetsExisting.length(); i++) {
						allAssets.add(assetsExisting.getLong(i));
					}
				}
			}
		}

		return allAssets;
	}

	/**
	 * Creates the queue if needed, then appends the given IDs. A null list still leaves an empty
	 * queue in place, which hasDownloadAssets reports as false.
	 */
	public void addDownloadAssets(ArrayList<Long> allAssets) {
		if(mAssetIDDownloadList == null) {
			mAssetIDDownloadList = new ArrayList<>();
		}
		if(allAssets != null) {
			mAssetIDDownloadList.addAll(allAssets);
		}
	}

	/**
	 * True only when the queue exists and holds at least one ID; getUpdatedAssets loops on this.
	 */
	public boolean hasDownloadAssets() {
		return (mAssetIDDownloadList != null && mAssetIDDownloadList.size() > 0);
	}

	//Asset User Download
	public ArrayList<AssetInstanceClass> getAssetBatch(UserClass user) throws IOException, JSONException {
		// Takes up to ASSET_BATCH_SIZE IDs from the front of the queue in order, fetches them,
		// then removes them. Returns null when nothing is queued.
		List<Long> assetBatch = null;

		// The first ID creates the batch and is not checked against the limit. Later IDs are added
		// and then checked, so the loop stops once the batch holds 50.
		if(mAssetIDDownloadList != null) {
			for(Long asset : mAssetIDDownloadList) {
				if (assetBatch != null) {
					assetBatch.add(asset);
					if(assetBatch.size() >= ASSET_BATCH_SIZE) {
						break;
					}
				}
				else {
					assetBatch = new ArrayList<>();
					assetBatch.add(asset);
				}
			}
		}

		// The IDs are removed only after getAssetList returns. If it throws, the batch stays
		// queued and the exception reaches the caller.
		if((assetBatch != null)&&(assetBatch.size() > 0)) {
			ArrayList<AssetInstanceClass> batchResult = getAssetList(user, assetBatch);
			// removeAll drops every queued occurrence of each requested ID, including IDs the
			// server did not return or that were filtered out as inactive. This is what guarantees
			// that the getUpdatedAssets loop shrinks the queue on every pass.
			mAssetIDDownloadList.removeAll(assetBatch);
			return(batchResult);
		}
		else {
			return(null);
		}
	}

	public void markAssetListCollected(List<AssetInstanceClass> l) {
		// Runs after each batch in getUpdatedAssets. It does nothing when either the list or the
		// queue is null.
		if((l != null)&&(mAssetIDDownloadList != null)) {
			for(AssetInstanceClass assetInstance : l) {
				mAssetIDDownloadList.remove(assetInstance.assetID);
			}
		}
	}

	/**
	 * Requests the given IDs in one GET and builds an AssetInstanceClass for each returned JSON
	 * object, dropping inactive ones. Returns an empty list when the status is not success or the
	 * results are not an array.
	 */
	private ArrayList<AssetInstanceClass> getAssetList(UserClass user, List<Long> assetList) throws IOException, JSONException {
		ArrayList<AssetInstanceClass> allAssets = new ArrayList<>();

		//Get Asset List
		String getAssetsURL = "asset/getAssets";

		List <Pair<String, String>> urlParameters = new ArrayList<>();

		JSONArray jArray = new JSONArray(assetList);
		// Joins the IDs by stripping the brackets from the JSON array text; for example, IDs 12
		// and 34 give "[12,34]" and are sent as "12,34".
		String assetListString = jArray.toString().replace("[", "").replace("]","");

		urlParameters.add(new Pair<>(API_PARAMETER_ASSETS, assetListString));

		JSONObject APIGetAssetResult = HTTPUtility.HTTPMorpheusGet(user, getAssetsURL, urlParameters, mContext);

		if(APIGetAssetResult.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
			if(APIGetAssetResult.get(MorpheusAPIConsts.API_KEY_RESULTS) instanceof JSONArray) {
				//Parse the list of assets that need updating and track them
				JSONArray assetsToUpdate = APIGetAssetResult.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
				for(int i = 0; i < assetsToUpdate.length(); i++) {
					AssetInstanceClass assetInstance = new AssetInstanceClass(assetsToUpdate.getJSONObject(i));

					//Give the new Asset Instance its own copy of the custom fields
					assetInstance.customFields = CustomFieldClass.getClonedList(assetInstanceCustomFieldList);

					// Field values are read from the same JSON object after the cloned definitions
					// are attached, so each instance fills its own field list.
					assetInstance.loadCustomFields(assetsToUpdate.getJSONObject(i));

					// Inactive assets are built but left out of the result. Their IDs were still
					// requested, so getAssetBatch removes them from the queue as well.
					if(assetInstance.assetStatus != AssetInstanceClass.AssetStatus.STATUS_INACTIVE) {
						allAssets.add(assetInstance);
					}

				}
			}
		}

		return allAssets;
	}

	/**
	 * Works the same way as downloadAssetTypeImage, but for an asset instance: it writes to a
	 * fresh local file, returns false and deletes the file when zero bytes arrive, and sets
	 * assetImageURL before downloading.
	 */
	public Boolean downloadAssetImage(AssetInstanceClass assetInstance, UserClass mCurrentUser, Context mContext) throws IOException {
		final String basicAuth;
        String filestamp;
		URL imageURL = new URL(assetInstance.assetImageServerURL);
		HttpURLConnection connection = null;

		try {
			connection = (HttpURLConnection) imageURL.openConnection();
			connection.setRequestMethod("GET");

			//Pick an unused local file location with the server image's extension
			filestamp = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_ASSET_IMAGE, assetInstance.getServerURLExtension(), mContext, false);
			// The new path is stored on the instance before the request, so it is set even when
			// the download later fails.
			assetInstance.assetImageURL = filestamp;

			//Connection
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			basicAuth = mCurrentUser.userUsername + ":" + mCurrentUser.userPassword;
			byte[] basicAuthEnc = Base64.encode(basicAuth.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
			connection.setRequestProperty("Authorization", "Basic " + new String(basicAuthEnc));

			//Write the image to file
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			// Opening the input stream sends the GET with the Basic auth header set above. An HTTP
			// error status makes it throw IOException to the caller.
			InputStream input = connection.getInputStream();
			OutputStream output = new FileOutputStream(assetInstance.getAssetImage(mContext));

			connection.connect();

			byte[] buffer = new byte[1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}

			output.flush();
			output.close();
			input.close();

			long fileSize = assetInstance.getAssetImage(mContext).length();

			if(fileSize > 0) {
				return true;
			}
			else {
				assetInstance.getAssetImage(mContext).delete();
				return false;
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	//Transfer Users
	public ArrayList<AssetTransferUserClass> getAssetTransferUsers(UserClass user) throws IOException, JSONException {
		// Returns null unless the status is success. On success, the results value must be a JSON
		// object or getJSONObject throws.
		ArrayList<AssetTransferUserClass> transferUsers = null;

		//asset/getTransferUsers

		String getTransferUsersURL = "asset/getTransferUsers";
		List <Pair<String, String>> urlParameters = null;

		JSONObject APIGetTransferUsersResult = HTTPUtility.HTTPMorpheusGet(user, getTransferUsersURL, urlParameters, mContext);
		if(APIGetTransferUsersResult.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
			transferUsers = AssetTransferUserClass.parseJSONObject(APIGetTransferUsersResult.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS));
		}

		return transferUsers;
	}

	//Recall Statuses
	public ArrayList<String> getAssetRecallStatuses(UserClass user) throws IOException, JSONException {
		// Returns the non-empty status strings, or null when the call fails, results are missing
		// or not an array, or every entry is empty.
		ArrayList<String> assetRecallStatuses = null;

		//asset/getAssetRecallStatuses

		String getTransferUsersURL = "asset/getAssetRecallStatuses";
		List <Pair<String, String>> urlParameters = null;

		JSONObject APIGetAssetRecallStatusesResult = HTTPUtility.HTTPMorpheusGet(user, getTransferUsersURL, urlParameters, mContext);
		if(APIGetAssetRecallStatusesResult.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
			//Potential Fail: Array Is Empty
			if(APIGetAssetRecallStatusesResult.has(MorpheusAPIConsts.API_KEY_RESULTS)) {
				if (APIGetAssetRecallStatusesResult.get(MorpheusAPIConsts.API_KEY_RESULTS) instanceof JSONArray) {
					assetRecallStatuses = new ArrayList<>();

					JSONArray assetRecallStatusArray = APIGetAssetRecallStatusesResult.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);

					for(int i = 0; i < assetRecallStatusArray.length(); i++) {
						// Empty strings are skipped; for example, ["", "Damaged"] yields a list
						// holding only "Damaged".
						if(assetRecallStatusArray.getString(i).length() > 0) {
							assetRecallStatuses.add(assetRecallStatusArray.getString(i));
						}
					}

					// A list that ends up empty is turned into null, so callers only need one
					// check.
					if(assetRecallStatuses.size() <= 0) {
						assetRecallStatuses = null;
					}
				}
			}
		}

		return assetRecallStatuses;
	}

	//Download and save the given assets in batches
	public static void getUpdatedAssets(ArrayList<Long> updatedAssets, UserClass user, Context context) throws IOException, JSONException {

		// Builds a throwaway controller so that its pending queue holds only the given IDs. It
		// loads the instance custom fields first, because getAssetList clones them into each
		// instance.
		AssetAPIController assetAPIController = new AssetAPIController(context);
		assetAPIController.loadInstanceCustomFields(user);

		ContentResolver contentResolver = context.getContentResolver();
		ArrayList<AssetInstanceClass> assetInstanceBatch;
		// A null list leaves the queue empty, so the loop below does not run and nothing is saved.
		assetAPIController.addDownloadAssets(updatedAssets);

		// The loop ends when the pending list is empty. Each pass
		// saves one batch of at most 50 assets and then clears those IDs.
		while (assetAPIController.hasDownloadAssets()) {
			assetInstanceBatch = assetAPIController.getAssetBatch(user);
			// Each batch is saved through the ContentResolver before the next request. An IO or
			// JSON error stops the loop, and the batches already saved stay saved.
			AssetInstanceClass.saveAssetList(assetInstanceBatch, user, contentResolver);
			assetAPIController.markAssetListCollected(assetInstanceBatch);
		}
	}


	/**
	 * Sends one asset transaction at a time as a POST and turns the reply into an
	 * AssetTransactionResult. Success means the status was success and results held a "changed"
	 * array. Otherwise the result is unsuccessful, with the server's error text when the reply has
	 * one.
	 */
	public static class AssetTransactionController {

		/**
		 * Parameter names for the reject request; the other groups below serve discover,
		 * place/recall and transfer.
		 */
		private static final String API_PARAMETER_TRANSACTION_PENDING_ASSET = "asset_id";
		private static final String API_PARAMETER_TRANSACTION_PENDING_QUANTITY = "quantity";
		private static final String API_PARAMETER_TRANSACTION_PENDING_SERIAL = "serial";
		private static final String API_PARAMETER_TRANSACTION_PENDING_COMMENT = "comment";

		private static final String API_PARAMETER_TRANSACTION_DISCOVER_ASSET_TYPE = "type_id";
		private static final String API_PARAMETER_TRANSACTION_DISCOVER_CUSTOMER = "customer_id";
		private static final String API_PARAMETER_TRANSACTION_DISCOVER_SERIAL = "serial";
		private static final String API_PARAMETER_TRANSACTION_DISCOVER_IMAGE = "image";

		private static final String API_PARAMETER_TRANSACTION_PLACE_ASSET = "asset_id";
		private static final String API_PARAMETER_TRANSACTION_PLACE_CUSTOMER = "customer_id";
		private static final String API_PARAMETER_TRANSACTION_PLACE_CUSTOMER_LOCATION = "location_id";
		private static final String API_PARAMETER_TRANSACTION_PLACE_QUANTITY = "quantity";
		private static final String API_PARAMETER_TRANSACTION_PLACE_SERIAL = "serial";
		private static final String API_PARAMETER_TRANSACTION_PLACE_LAT = "latitude";
		private static final String API_PARAMETER_TRANSACTION_PLACE_LONG = "longitude";
		private static final String API_PARAMETER_TRANSACTION_PLACE_PHOTO = "image";
		private static final String API_PARAMETER_TRANSACTION_PLACE_COMMENT = "comment";
		private static final String API_PARAMETER_TRANSACTION_PLACE_RECALL_STATUS = "recall_status";
		private static final String API_PARAMETER_TRANSACTION_PLACE_MANUFACTURER_SERIAL = "manufacturer_serial";
		private static final String API_PARAMETER_TRANSACTION_PLACE_SCAN_OVERRIDDEN = "scan_overridden";
		private static final String API_PARAMETER_TRANSACTION_PLACE_SCAN_OVERRIDE_REASON = "scan_override_reason";
		private static final String API_PARAMETER_TRANSACTION_PLACE_SCAN_OVERRIDE_IMAGE = "scan_override_image";

		private static final String API_PARAMETER_TRANSACTION_TRANSFER_ASSET = "asset_id";
		private static final String API_PARAMETER_TRANSACTION_TRANSFER_USER = "to_user_id";
		private static final String API_PARAMETER_TRANSACTION_TRANSFER_CUSTOMER = "to_customer_id";
		private static final String API_PARAMETER_TRANSACTION_TRANSFER_QUANTITY = "quantity";
		private static final String API_PARAMETER_TRANSACTION_TRANSFER_IMAGE = "image";
		private static final String API_PARAMETER_TRANSACTION_TRANSFER_COMMENT = "comment";
		private static final String API_PARAMETER_TRANSACTION_TRANSFER_SCAN_OVERRIDDEN = "scan_overridden";
		private static final String API_PARAMETER_TRANSACTION_TRANSFER_SCAN_OVERRIDE_REASON = "scan_override_reason";
		private static final String API_PARAMETER_TRANSACTION_TRANSFER_SCAN_OVERRIDE_IMAGE = "scan_override_image";
		
		//General Purpose
		private final Context mContext;	
		
		/**
		 * Keeps the Context used to read the transaction's image files for Base64 upload.
		 */
		public AssetTransactionController(Context context) {
			this.mContext = context;
		}

		/**
		 * Handles place, update, recall and can't-place transactions, as sent by PlaceAssetTask.
		 * Only parameters whose values are non-null are added, except the asset ID and the
		 * quantity, which are always sent.
		 */
		public AssetTransactionResult requestAssetPlacement(AssetTransactionClass assetTransaction, HashMap<Long, AssetTypeClass> availableAssetTypes, ArrayList<CustomFieldClass> availableCustomFields, UserClass user) throws IOException, JSONException {

			//Transaction URL
			String getTransactionURL = "";

			//Determine Transaction URL
			//"Place", "Update" = "asset/place"
			//Any other type = "asset/recall"

			if(assetTransaction.transactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_PLACE)||assetTransaction.transactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_UPDATE)) {
				// Place and update share one endpoint. Every other type, including the recall and
				// can't-place types that PlaceAssetTask forwards, goes to the recall endpoint.
				getTransactionURL = "asset/place";
			}
			else {
				getTransactionURL = "asset/recall";
			}

			List <Pair<String, String>> urlParameters = new ArrayList<>();

			//Asset ID
			urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_ASSET, Long.toString(assetTransaction.transactionAssetID)));

			//Serial Number
			if(assetTransaction.transactionAssetSerial != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_SERIAL, assetTransaction.transactionAssetSerial));
			}

			//Customer ID
			if(assetTransaction.transactionCustomerID != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_CUSTOMER, Long.toString(assetTransaction.transactionCustomerID)));
			}

			//Customer Location ID
			if(assetTransaction.transactionCustomerLocationID != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_CUSTOMER_LOCATION, Long.toString(assetTransaction.transactionCustomerLocationID)));
			}

			//Quantity
			String transactionQuantity;
			// A null quantity is sent as "1".
			if(assetTransaction.transactionQuantity != null) {
				transactionQuantity = Long.toString(assetTransaction.transactionQuantity);
			}
			else {
				transactionQuantity = "1";
			}
			urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_QUANTITY, transactionQuantity));

			//GPS
			if(assetTransaction.transactionLocation != null) {
				// Latitude and longitude are sent together, and only when a location is present.
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_LAT, Double.toString(assetTransaction.transactionLocation.latitude)));
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_LONG, Double.toString(assetTransaction.transactionLocation.longitude)));
			}

			//Image
			if(assetTransaction.transactionImage != null) {
				// The image file is sent inline as a Base64 string in the POST parameters.
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_PHOTO, FilesUtility.getBase64FromImageFile(assetTransaction.getTransactionImage(mContext))));
			}

			//Comment
			if(assetTransaction.transactionComment != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_COMMENT, assetTransaction.transactionComment));
			}

			//Recall/Return Status	
			if(assetTransaction.transactionRecallStatus != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_RECALL_STATUS, assetTransaction.transactionRecallStatus));
			}

			//Manufacturer Serial Number
			if(assetTransaction.transactionManufacturerSerial != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_MANUFACTURER_SERIAL, assetTransaction.transactionManufacturerSerial));
			}

			//Scan Override
			if((assetTransaction.transactionSerialOverrideReason != null)&&(assetTransaction.transactionSerialOverrideImage != null)) {
				// The override flag, reason and image are sent only when both the reason and the
				// override image are set; a reason without an image sends none of the three.
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_SCAN_OVERRIDDEN, "1"));
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_SCAN_OVERRIDE_REASON, assetTransaction.transactionSerialOverrideReason));
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PLACE_SCAN_OVERRIDE_IMAGE, FilesUtility.getBase64FromImageFile(assetTransaction.getOverrideImage(mContext))));
			}

			// The null argument is passed through to HTTPMorpheusPOST, and all values travel in
			// urlParameters.
			JSONObject placeAssetResults = HTTPUtility.HTTPMorpheusPOST(user, getTransactionURL, null, urlParameters, mContext);
			// On success, the results value must be a JSON object, or getJSONObject throws
			// JSONException out of this method.
			if(placeAssetResults.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
				//Get List of Updated Assets
				if((placeAssetResults.has(MorpheusAPIConsts.API_KEY_RESULTS))&&(placeAssetResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).has(API_PARAMETER_CHANGED))&&(placeAssetResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).get(API_PARAMETER_CHANGED) instanceof JSONArray)) {	
					JSONArray assetsToUpdate = placeAssetResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray(API_PARAMETER_CHANGED);
					
					//Add all the updated value to the array
					ArrayList<Long> updatedAssetList = new ArrayList<>();
					for(int i = 0; i < assetsToUpdate.length(); i++) {
						updatedAssetList.add(assetsToUpdate.getLong(i));
					}

					// Only the IDs listed under "changed" are returned; the tasks then download
					// them again.
					return(new AssetTransactionResult(true, updatedAssetList, null));
				}
			}
			else {
				if(placeAssetResults.has(MorpheusAPIConsts.API_KEY_ERROR)) {
					return(new AssetTransactionResult(false, null, placeAssetResults.getString(MorpheusAPIConsts.API_KEY_ERROR)));
				}
			}
			// Reached when a success status lacks a usable "changed" array, or a failure carries
			// no error key. The tasks report both cases as "Unknown Error".
			return(new AssetTransactionResult(false, null, null));
		}

		/**
		 * Sends a transfer to another user, or a reassignment, to one endpoint. The target user ID
		 * and the quantity are always sent; customer, comment, image and scan override are sent
		 * only when set.
		 */
		public AssetTransactionResult requestAssetTransfer(AssetTransactionClass assetTransaction, HashMap<Long, AssetTypeClass> availableAssetTypes, ArrayList<CustomFieldClass> availableCustomFields, UserClass user) throws IOException, JSONException {

			//Transaction URL
			String getTransactionURL = "asset/transfer";
			
			List <Pair<String, String>> urlParameters = new ArrayList<>();

			//Asset ID
			urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_TRANSFER_ASSET, Long.toString(assetTransaction.transactionAssetID)));

			//Transfer To User ID
			urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_TRANSFER_USER, Long.toString(assetTransaction.transactionToUserID)));

			//Transfer To Customer ID
			if(assetTransaction.transactionCustomerID != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_TRANSFER_CUSTOMER, Long.toString(assetTransaction.transactionCustomerID)));
			}
			
			//Quantity
			String transactionQuantity;
			// As with placement, a null quantity defaults to "1".
			if(assetTransaction.transactionQuantity != null) {
				transactionQuantity = Long.toString(assetTransaction.transactionQuantity);
			}
			else {
				transactionQuantity = "1";
			}
			urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_TRANSFER_QUANTITY, transactionQuantity));

			//Comment
			if(assetTransaction.transactionComment != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_TRANSFER_COMMENT, assetTransaction.transactionComment));
			}

			//Image
			if(assetTransaction.transactionImage != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_TRANSFER_IMAGE, FilesUtility.getBase64FromImageFile(assetTransaction.getTransactionImage(mContext))));
			}

			//Scan Override
			if((assetTransaction.transactionSerialOverrideReason != null)&&(assetTransaction.transactionSerialOverrideImage != null)) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_TRANSFER_SCAN_OVERRIDDEN, "1"));
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_TRANSFER_SCAN_OVERRIDE_REASON, assetTransaction.transactionSerialOverrideReason));
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_TRANSFER_SCAN_OVERRIDE_IMAGE, FilesUtility.getBase64FromImageFile(assetTransaction.getOverrideImage(mContext))));
			}

			JSONObject transferAssetResults = HTTPUtility.HTTPMorpheusPOST(user, getTransactionURL, null, urlParameters, mContext);
			if(transferAssetResults.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
				//Get List of Updated Assets
				if((transferAssetResults.has(MorpheusAPIConsts.API_KEY_RESULTS))&&(transferAssetResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).has(API_PARAMETER_CHANGED))&&(transferAssetResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).get(API_PARAMETER_CHANGED) instanceof JSONArray)) {	
					JSONArray assetsToUpdate = transferAssetResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray(API_PARAMETER_CHANGED);
					
					//Add all the updated value to the array
					ArrayList<Long> updatedAssetList = new ArrayList<>();
					for(int i = 0; i < assetsToUpdate.length(); i++) {
						updatedAssetList.add(assetsToUpdate.getLong(i));
					}

					return(new AssetTransactionResult(true, updatedAssetList, null));
				}
			}
			else {
				if(transferAssetResults.has(MorpheusAPIConsts.API_KEY_ERROR)) {
					return(new AssetTransactionResult(false, null, transferAssetResults.getString(MorpheusAPIConsts.API_KEY_ERROR)));
				}
			}
			return(new AssetTransactionResult(false, null, null));
		}

		/**
		 * Sends the response to a pending incoming transfer. Only the decline type has an
		 * endpoint; any other type throws an unchecked exception before a request is made.
		 */
		public AssetTransactionResult requestPendingConfirmationTransfer(AssetTransactionClass assetTransaction, HashMap<Long, AssetTypeClass> availableAssetTypes, ArrayList<CustomFieldClass> availableCustomFields, UserClass user) throws IOException, JSONException {

			//Transaction URL	//asset/reject
			String getTransactionURL;
			if(assetTransaction.transactionType == AssetTransactionClass.TransactionType.TRANSACTION_DECLINE_INCOMING) {
				getTransactionURL = "asset/reject";
			}
			else {
				// This RuntimeException is not caught by the tasks' IOException/JSONException
				// handler. ConfirmPendingAssetTask filters types first, so it does not reach this
				// branch.
				throw new RuntimeException("Unknown Transaction Type for Pending Confirmation Request");
			}
			
			List <Pair<String, String>> urlParameters = new ArrayList<>();

			//Asset ID
			urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PENDING_ASSET, Long.toString(assetTransaction.transactionAssetID)));
			
			//Quantity
			String transactionQuantity;
			if(assetTransaction.transactionQuantity != null) {
				transactionQuantity = Long.toString(assetTransaction.transactionQuantity);
			}
			else {
				transactionQuantity = "1";
			}
			urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PENDING_QUANTITY, transactionQuantity));

			//Serial
			if(assetTransaction.transactionAssetSerial != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PENDING_SERIAL, assetTransaction.transactionAssetSerial));
			}

			//Return Comment
			if(assetTransaction.transactionComment != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_PENDING_COMMENT, assetTransaction.transactionComment));
			}

			JSONObject confirmPendingResults = HTTPUtility.HTTPMorpheusPOST(user, getTransactionURL, null, urlParameters, mContext);
			// Parses the reply with the same rules as placement and transfer: a "changed" array
			// gives success, and an error key gives its text.
			if(confirmPendingResults.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
				//Get List of Updated Assets
				if((confirmPendingResults.has(MorpheusAPIConsts.API_KEY_RESULTS))&&(confirmPendingResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).has(API_PARAMETER_CHANGED))&&(confirmPendingResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).get(API_PARAMETER_CHANGED) instanceof JSONArray)) {	
					JSONArray assetsToUpdate = confirmPendingResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray(API_PARAMETER_CHANGED);
					
					//Add all the updated value to the array
					ArrayList<Long> updatedAssetList = new ArrayList<>();
					for(int i = 0; i < assetsToUpdate.length(); i++) {
						updatedAssetList.add(assetsToUpdate.getLong(i));
					}

					return(new AssetTransactionResult(true, updatedAssetList, null));
				}
			}
			else {
				if(confirmPendingResults.has(MorpheusAPIConsts.API_KEY_ERROR)) {
					return(new AssetTransactionResult(false, null, confirmPendingResults.getString(MorpheusAPIConsts.API_KEY_ERROR)));
				}
			}
			return(new AssetTransactionResult(false, null, null));
		}

		/**
		 * Registers a newly found asset by serial, type and customer. All three are always sent,
		 * so null type or customer IDs throw while they are being unboxed.
		 */
		public AssetTransactionResult requestAssetDiscovery(AssetTransactionClass assetTransaction, HashMap<Long, AssetTypeClass> availableAssetTypes, ArrayList<CustomFieldClass> availableCustomFields, UserClass user) throws IOException, JSONException {

			//Transaction URL
			String getTransactionURL = "asset/discover";
			
			// The serial is added even when null. Only the image is optional here.
			List <Pair<String, String>> urlParameters = new ArrayList<>();

			//Serial Number
			urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_DISCOVER_SERIAL, assetTransaction.transactionAssetSerial));

			//TypeID
			urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_DISCOVER_ASSET_TYPE, Long.toString(assetTransaction.transactionAssetTypeID)));

			//Customer ID
			urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_DISCOVER_CUSTOMER, Long.toString(assetTransaction.transactionCustomerID)));

			//Image
			if(assetTransaction.transactionImage != null) {
				urlParameters.add(new Pair<>(API_PARAMETER_TRANSACTION_DISCOVER_IMAGE, FilesUtility.getBase64FromImageFile(assetTransaction.getTransactionImage(mContext))));
			}

			JSONObject discoverAssetResults = HTTPUtility.HTTPMorpheusPOST(user, getTransactionURL, null, urlParameters, mContext);
			if(discoverAssetResults.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
				//Get List of Updated Assets
				if((discoverAssetResults.has(MorpheusAPIConsts.API_KEY_RESULTS))&&(discoverAssetResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).has(API_PARAMETER_CHANGED))&&(discoverAssetResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).get(API_PARAMETER_CHANGED) instanceof JSONArray)) {	
					JSONArray assetsToUpdate = discoverAssetResults.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray(API_PARAMETER_CHANGED);
					
					//Add all the updated value to the array
					ArrayList<Long> updatedAssetList = new ArrayList<>();
					for(int i = 0; i < assetsToUpdate.length(); i++) {
						updatedAssetList.add(assetsToUpdate.getLong(i));
					}

					return(new AssetTransactionResult(true, updatedAssetList, null));
				}
			}
			else {
				if(discoverAssetResults.has(MorpheusAPIConsts.API_KEY_ERROR)) {
					return(new AssetTransactionResult(false, null, discoverAssetResults.getString(MorpheusAPIConsts.API_KEY_ERROR)));
				}
			}
			return(new AssetTransactionResult(false, null, null));
		}

		
		//Results
		public static class AssetTransactionResult {
			/**
			 * success is true only together with a non-null updatedAssets list. When it is false,
			 * updatedAssets is null and errorString may also be null.
			 */
			public final Boolean success;
			public final ArrayList<Long> updatedAssets;
			public final String errorString;
			
			public AssetTransactionResult(Boolean success, ArrayList<Long> updatedAssets, String errorString) {
				this.success = success;
				this.updatedAssets = updatedAssets;
				this.errorString = errorString;
			}
		}

		/**
		 * Collects the outcome of a task run: successful transactions in order, and failed ones
		 * mapped to an error text. It is Parcelable so that it can travel between Android
		 * components.
		 */
		public static class AssetTransactionsResults implements Parcelable {
			public ArrayList<AssetTransactionClass> transactionSuccesses;
			/**
			 * Keyed by transaction object, so lookups and duplicate keys follow
			 * AssetTransactionClass's equals and hashCode; adding the same transaction twice keeps
			 * only the last error.
			 */
			public final HashMap<AssetTransactionClass, String> transactionErrors;
			
			public AssetTransactionsResults() {
				this.transactionSuccesses = new ArrayList<>();
				this.transactionErrors = new HashMap<>();
			}
			
			/**
			 * Reads back in the exact order writeToParcel writes: the typed success list, then the
			 * error count, then one transaction and one string for each error.
			 */
			protected AssetTransactionsResults(Parcel in) {
				this.transactionSuccesses = in.createTypedArrayList(AssetTransactionClass.CREATOR);
				final int errorsCount = in.readInt();
				// The count read from the parcel is used as the initial map capacity.
				this.transactionErrors = new HashMap<>(errorsCount);
				for(int i = 0; i < errorsCount; i++) {
					transactionErrors.put((AssetTransactionClass) in.readParcelable(AssetTransactionClass.class.getClassLoader()), in.readString());
				}
			}
			
			/**
			 * Builds a new list with the successes first, in order, followed by the failed
			 * transactions in the map's iteration order, which is not the order they were added.
			 */
			public ArrayList<AssetTransactionClass> getCompleteList() {
				ArrayList<AssetTransactionClass> fullList = new ArrayList<>();
				if(transactionSuccesses != null) {
					fullList.addAll(transactionSuccesses);
				}
				if(transactionErrors != null) {
					fullList.addAll(transactionErrors.keySet());
				}
				
				return(fullList);
			}
			
			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// The success list is written first, then the error count, then key/value pairs.
				// The parcel constructor depends on this order.
				dest.writeTypedList(transactionSuccesses);
				dest.writeInt(transactionErrors.size());
				for (Map.Entry<AssetTransactionClass, String> entry : transactionErrors.entrySet()) {
					dest.writeParcelable(entry.getKey(), flags);
					dest.writeString(entry.getValue());
				}
			}

			public static final Creator<AssetTransactionsResults> CREATOR = new Creator<AssetTransactionsResults>() {
				@Override
				public AssetTransactionsResults createFromParcel(Parcel in) {
					return new AssetTransactionsResults(in);
				}

				@Override
				public AssetTransactionsResults[] newArray(int size) {
					return new AssetTransactionsResults[size];
				}
			};
		}


		//Background Tasks
		public static class TransferAssetTask {

			/**
			 * Each task instance has its own single-thread executor, so repeated calls on one
			 * instance run one after another, never in parallel.
			 */
			Executor executor = Executors.newSingleThreadExecutor();
			/**
			 * Bound to the main looper so that callbacks run on the UI thread.
			 */
			Handler handler = new Handler(Looper.getMainLooper());
			
			public interface Callback {
				void onTransferComplete(AssetTransactionsResults results);
			}
			
			/**
			 * Processes only transfer and reassign transactions, in list order; every other type
			 * is recorded as an error without any request. Success downloads the changed assets,
			 * then thumbnails are refreshed and the results are posted once to the callback.
			 */
			public void transferAssets(final ArrayList<AssetTransactionClass> assetTransactions, final HashMap<Long, AssetTypeClass> availableAssetTypes, final UserClass mCurrentUser, final Context mContext, final Callback callback) {
				executor.execute(() -> {
					// Retrieve Custom Fields
					ArrayList<CustomFieldClass> assetCustomFields;
					try {
						// Fetched on the background thread; the list is passed to
						// requestAssetTransfer.
						assetCustomFields = CustomFieldCollector.getCustomFields(mCurrentUser, "asset", mContext);	//TODO: Are these needed?
					} catch (IOException | JSONException e) {
						e.printStackTrace();
						// A failure to load the custom fields is not fatal; the run continues with
						// null fields.
						assetCustomFields = null;
					}

					//Do Background Task
					AssetTransactionController assetTransactionController = new AssetTransactionController(mContext);

					// Only IOException and JSONException are caught below. Any of them, including
					// one from getUpdatedAssets after a successful transfer, replaces the whole
					// run's result with null.
					final AssetTransactionsResults assetTransactionResults;
					try {
						assetTransactionResults = new AssetTransactionsResults();

						ContentResolver contentResolver = mContext.getContentResolver();
						for(AssetTransactionClass assetTransaction : assetTransactions) {
							if((assetTransaction.transactionType == AssetTransactionClass.TransactionType.TRANSACTION_TRANSFER)||(assetTransaction.transactionType == AssetTransactionClass.TransactionType.TRANSACTION_REASSIGN)) {
								AssetTransactionResult transactionResult = assetTransactionController.requestAssetTransfer(assetTransaction, availableAssetTypes, assetCustomFields, mCurrentUser);

								// On success the changed assets are downloaded and saved right
								// away, before the next transaction is sent, so later transactions
								// see the refreshed local data.
								if((transactionResult != null)&&(transactionResult.success)) {
									getUpdatedAssets(transactionResult.updatedAssets, mCurrentUser, mContext);
									assetTransactionResults.transactionSuccesses.add(assetTransaction);
								}
								else {
									// A failure without server text, or a successful status
									// without a "changed" array, is recorded as "Unknown Error".
									String errorText = "Unknown Error";
									if((transactionResult != null)&&(transactionResult.errorString != null)) {
										errorText = transactionResult.errorString;
									}
									assetTransactionResults.transactionErrors.put(assetTransaction, errorText);
								}
							}
							else {
								assetTransactionResults.transactionErrors.put(assetTransaction, "Incorrect Transaction Type");
							}
						}

						//Get Asset Thumbnails
						MorpheusSync morpheusSync = new MorpheusSync(mContext, contentResolver, mCurrentUser, new MorpheusSync.NotificationCallback() {
							@Override
							public void startNotification(String notificationTitle, String notificationContent) {

							}
							@Override
							public void updateNotification(String notificationTitle, String notificationContent) {

							}
							@Override
							public void updateNotificationProgress(Boolean indeterminate, Integer progress) {

							}
							@Override
							public void cancelNotification() {

							}
						});
						// Refreshes images once after all transactions, through a MorpheusSync
						// whose notification callbacks do nothing, so no progress is shown for
						// this step.
						morpheusSync.updateAssetInstanceImages();

						//Return the results on the main thread
						handler.post(() -> callback.onTransferComplete(assetTransactionResults));
					} catch (IOException | JSONException e) {
						// Records the stack trace under this task's error code before reporting
						// null to the callback.
						ApplicationErrorClass.writeApplicationError(9474, new Date(), "Transfer Asset Task", Log.getStackTraceString(e), mContext);
						e.printStackTrace();
						handler.post(() -> callback.onTransferComplete(null));

					}
				});
			}
		}

		/**
		 * Works like TransferAssetTask, but accepts only the decline-incoming type and routes it
		 * to requestPendingConfirmationTransfer.
		 */
		public static class ConfirmPendingAssetTask {

			Executor executor = Executors.newSingleThreadExecutor();
			Handler handler = new Handler(Looper.getMainLooper());

			public interface Callback {
				void onTransferComplete(AssetTransactionsResults results);
			}

			/**
			 * The results object and the main-thread callback behave as in transferAssets, and the
			 * callback receives null on an IO or JSON error.
			 */
			public void confirmPendingAssets(final ArrayList<AssetTransactionClass> assetTransactions, final HashMap<Long, AssetTypeClass> availableAssetTypes, final UserClass mCurrentUser, final Context mContext, final Callback callback) {
				executor.execute(() -> {
					// Retrieve Custom Fields
					ArrayList<CustomFieldClass> assetCustomFields;
					try {
						assetCustomFields = CustomFieldCollector.getCustomFields(mCurrentUser, "asset", mContext);	//TODO: Are these needed?
					} catch (IOException | JSONException e) {
						e.printStackTrace();
						assetCustomFields = null;
					}

					//Do Background Task
					AssetTransactionController assetTransactionController = new AssetTransactionController(mContext);

					final AssetTransactionsResults assetTransactionResults;
					try {
						assetTransactionResults = new AssetTransactionsResults();

						ContentResolver contentResolver = mContext.getContentResolver();
						for(AssetTransactionClass assetTransaction : assetTransactions) {
							// Filtering here keeps other types away from the request method's
							// unchecked exception and records them as "Incorrect Transaction
							// Type".
							if(assetTransaction.transactionType == AssetTransactionClass.TransactionType.TRANSACTION_DECLINE_INCOMING) {
								AssetTransactionResult transactionResult = assetTransactionController.requestPendingConfirmationTransfer(assetTransaction, availableAssetTypes, assetCustomFields, mCurrentUser);

								if ((transactionResult != null) && (transactionResult.success)) {
									// The IDs the reject reply lists as changed are downloaded and
									// saved before the next transaction is processed.
									getUpdatedAssets(transactionResult.updatedAssets, mCurrentUser, mContext);
									assetTransactionResults.transactionSuccesses.add(assetTransaction);
								}
								else {
									String errorText = "Unknown Error";
									if ((transactionResult != null) && (transactionResult.errorString != null)) {
										errorText = transactionResult.errorString;
									}
									assetTransactionResults.transactionErrors.put(assetTransaction, errorText);
								}
							}
							else {
								assetTransactionResults.transactionErrors.put(assetTransaction, "Incorrect Transaction Type");
							}
						}

						//Get Asset Thumbnails
						MorpheusSync morpheusSync = new MorpheusSync(mContext, contentResolver, mCurrentUser, new MorpheusSync.NotificationCallback() {
							@Override
							public void startNotification(String notificationTitle, String notificationContent) {

							}
							@Override
							public void updateNotification(String notificationTitle, String notificationContent) {

							}
							@Override
							public void updateNotificationProgress(Boolean indeterminate, Integer progress) {

							}
							@Override
							public void cancelNotification() {

							}
						});
						morpheusSync.updateAssetInstanceImages();

						//Return the results on the main thread
						handler.post(() -> callback.onTransferComplete(assetTransactionResults));
					} catch (IOException | JSONException e) {
						// Uses its own error code and label so that this task's failures can be
						// told apart in the stored application errors.
						ApplicationErrorClass.writeApplicationError(9475, new Date(), "Pending Asset Task", Log.getStackTraceString(e), mContext);
						e.printStackTrace();
						handler.post(() -> callback.onTransferComplete(null));
					}
				});
			}
		}

		/**
		 * Handles a single discover transaction rather than a list, and reports through
		 * onDiscoverComplete.
		 */
		public static class DiscoverAssetTask {

			Executor executor = Executors.newSingleThreadExecutor();
			Handler handler = new Handler(Looper.getMainLooper());

			public interface Callback {
				void onDiscoverComplete(AssetTransactionsResults results);
			}

			/**
			 * The results hold exactly one entry: either the transaction as a success, or the
			 * transaction with its error text.
			 */
			public void discoverAsset(final AssetTransactionClass assetTransaction, final HashMap<Long, AssetTypeClass> availableAssetTypes, final UserClass mCurrentUser, final Context mContext, final Callback callback) {
				executor.execute(() -> {
					// Retrieve Custom Fields
					ArrayList<CustomFieldClass> assetCustomFields;
					try {
						assetCustomFields = CustomFieldCollector.getCustomFields(mCurrentUser, "asset", mContext);
					} catch (IOException | JSONException e) {
						e.printStackTrace();
						assetCustomFields = null;
					}

					//Do Background Task
					AssetTransactionController assetTransactionController = new AssetTransactionController(mContext);

					final AssetTransactionsResults assetTransactionResults;
					try {
						assetTransactionResults = new AssetTransactionsResults();

						ContentResolver contentResolver = mContext.getContentResolver();
						// Only the discover type is sent; anything else is recorded as an error,
						// yet thumbnails are still refreshed and results are still posted.
						if(assetTransaction.transactionType == AssetTransactionClass.TransactionType.TRANSACTION_DISCOVER) {
							AssetTransactionResult transactionResult = assetTransactionController.requestAssetDiscovery(assetTransaction, availableAssetTypes, assetCustomFields, mCurrentUser);

							if ((transactionResult != null) && (transactionResult.success)) {
								getUpdatedAssets(transactionResult.updatedAssets, mCurrentUser, mContext);
								assetTransactionResults.transactionSuccesses.add(assetTransaction);
							}
							else {
								String errorText = "Unknown Error";
								if ((transactionResult != null) && (transactionResult.errorString != null)) {
									errorText = transactionResult.errorString;
								}
								assetTransactionResults.transactionErrors.put(assetTransaction, errorText);
							}
						}
						else {
							// Even on this branch no request is made, but the image refresh below
							// still runs.
							assetTransactionResults.transactionErrors.put(assetTransaction, "Incorrect Transaction Type");
						}

						//Get Asset Thumbnails
						MorpheusSync morpheusSync = new MorpheusSync(mContext, contentResolver, mCurrentUser, new MorpheusSync.NotificationCallback() {
							@Override
							public void startNotification(String notificationTitle, String notificationContent) {

							}
							@Override
							public void updateNotification(String notificationTitle, String notificationContent) {

							}
							@Override
							public void updateNotificationProgress(Boolean indeterminate, Integer progress) {

							}

							@Override
							public void cancelNotification() {

							}
						});
						morpheusSync.updateAssetInstanceImages();

						//Return the results on the main thread
						handler.post(() -> callback.onDiscoverComplete(assetTransactionResults));
					} catch (IOException | JSONException e) {
						ApplicationErrorClass.writeApplicationError(9476, new Date(), "Discover Asset Task", Log.getStackTraceString(e), mContext);
						e.printStackTrace();
						handler.post(() -> callback.onDiscoverComplete(null));
					}
				});
			}
		}

		/**
		 * Handles the place, update, can't-place and recall types, all through
		 * requestAssetPlacement, which picks the place or recall endpoint.
		 */
		public static class PlaceAssetTask {

			Executor executor = Executors.newSingleThreadExecutor();
			Handler handler = new Handler(Looper.getMainLooper());
			
			public interface Callback {
				void onPlaceComplete(AssetTransactionsResults results);
			}

			public void placeAssets(final ArrayList<AssetTransactionClass> assetTransactions, final HashMap<Long, AssetTypeClass> availableAssetTypes, final UserClass mCurrentUser, final Context mContext, final Callback callback) {
				// Creates the controller before loading the custom fields; otherwise it runs the
				// same steps as the other tasks.
				executor.execute(() -> {
					//Do Background Task
					AssetTransactionController assetTransactionController = new AssetTransactionController(mContext);

					// Retrieve Custom Fields
					ArrayList<CustomFieldClass> assetCustomFields;
					try {
						assetCustomFields = CustomFieldCollector.getCustomFields(mCurrentUser, "asset", mContext);	//TODO: Are these needed?
					} catch (IOException | JSONException e) {
						e.printStackTrace();
						assetCustomFields = null;
					}

					final AssetTransactionsResults assetTransactionResults;
					try {
						assetTransactionResults = new AssetTransactionsResults();

						ContentResolver contentResolver = mContext.getContentResolver();
						for(AssetTransactionClass assetTransaction : assetTransactions) {
							// All four types are accepted here. requestAssetPlacement sends place
							// and update to one endpoint and can't-place and recall to the other.
							if((assetTransaction.transactionType == AssetTransactionClass.TransactionType.TRANSACTION_PLACE)||(assetTransaction.transactionType == AssetTransactionClass.TransactionType.TRANSACTION_UPDATE)||(assetTransaction.transactionType == AssetTransactionClass.TransactionType.TRANSACTION_CANT_PLACE)||(assetTransaction.transactionType == AssetTransactionClass.TransactionType.TRANSACTION_RECALL)) {
								// Each transaction is sent and, on success, its changed assets are
								// downloaded before the next one, so a long list runs strictly one
								// request after another.
								AssetTransactionResult transactionResult = assetTransactionController.requestAssetPlacement(assetTransaction, availableAssetTypes, assetCustomFields, mCurrentUser);

								if((transactionResult != null)&&(transactionResult.success)) {
									getUpdatedAssets(transactionResult.updatedAssets, mCurrentUser, mContext);
									assetTransactionResults.transactionSuccesses.add(assetTransaction);
								}
								else {
									String errorText = "Unknown Error";
									if((transactionResult != null)&&(transactionResult.errorString != null)) {
										errorText = transactionResult.errorString;
									}
									assetTransactionResults.transactionErrors.put(assetTransaction, errorText);
								}
							}
							else {
								assetTransactionResults.transactionErrors.put(assetTransaction, "Incorrect Transaction Type");
							}
						}

						//Get Asset Thumbnails
						MorpheusSync morpheusSync = new MorpheusSync(mContext, contentResolver, mCurrentUser, new MorpheusSync.NotificationCallback() {
							@Override
							public void startNotification(String notificationTitle, String notificationContent) {

							}
							@Override
							public void updateNotification(String notificationTitle, String notificationContent) {

							}
							@Override
							public void updateNotificationProgress(Boolean indeterminate, Integer progress) {

							}

							@Override
							public void cancelNotification() {

							}
						});
						morpheusSync.updateAssetInstanceImages();

						//Return the results on the main thread
						handler.post(() -> callback.onPlaceComplete(assetTransactionResults));
					} catch (IOException | JSONException e) {
						// Logs under this task's own code and then reports null, discarding any
						// successes gathered before the error.
						ApplicationErrorClass.writeApplicationError(9473, new Date(), "Place Asset Task", Log.getStackTraceString(e), mContext);
						e.printStackTrace();
						handler.post(() -> callback.onPlaceComplete(null));
					}
				});
			}
		}
	}
}
