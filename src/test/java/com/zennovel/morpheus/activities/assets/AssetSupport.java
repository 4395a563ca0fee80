/*
 * Gives the asset tests their shared setup and actions under Robolectric: logging in and syncing
 * assets, answering the camera app's capture requests and the scanner's decoded frames, finding
 * views by class or by text, walking AssetTransactionActivity's steps, and handing a finished
 * activity's result back to its caller. Views are measured and laid out at fixed sizes before they
 * are searched, since RecyclerView only binds rows during layout. Setup that needs a given backend
 * state, such as an asset in a status or a pending transfer, goes through the app's own API
 * controller and then re-runs the asset sync, so the local content provider matches the backend.
 * The backend's store is read back as JSON over HTTPS.
 */
package com.zennovel.morpheus.activities.assets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.AssetQRUtility;
import android.database.Cursor;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.FragmentAssetListBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmSerialBinding;
import com.zennovel.morpheus.databinding.ItemAssetInstanceListBinding;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import androidx.fragment.app.Fragment;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONArray;
import org.json.JSONObject;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.morpheus_api.assets.AssetAPIController;
import java.util.HashMap;
import java.io.OutputStream;
import java.lang.reflect.Field;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the asset tests share: a logged-in user with the asset licence and the server's assets, a phone camera, scans. */
final class AssetSupport {
    private AssetSupport() { }

    /**
     * Logs in, runs the full sync (user, customers), then grants the asset licence (6) and runs the
     * sync's asset step (types, transfer users, recall statuses, the user's assets), which the full
     * sync skips because the stand-in refuses the licence.
     */
    static UserClass logInWithAssets() throws Exception {
        // The order matters. The full sync needs the logged-in user, and grantLicences returns the
        // user the asset step then syncs with.
        TestApp.logIn();
        sync();
        UserClass user = TestApp.grantLicences(6);
        new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), user).updateAssets(true, null);
        // CAMERA is granted up front, so the scan and photo steps run without a permission
        // request.
        shadowOf(TestApp.app()).grantPermissions(android.Manifest.permission.CAMERA);
        // the phone's speaker for the scanner's beep
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // a camera app on the phone that answers ACTION_IMAGE_CAPTURE
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(TestApp.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        return user;
    }

    /**
     * Callbacks that do nothing, so a sync can run without any notification UI.
     */
    static final MorpheusSync.NotificationCallback NO_NOTIFICATIONS = new MorpheusSync.NotificationCallback() {
        @Override public void startNotification(String h, String m) { }
        @Override public void updateNotification(String h, String m) { }
        @Override public void updateNotificationProgress(Boolean s, Integer p) { }
        @Override public void cancelNotification() { }
    };

    static void sync() {
        // The success flag passed to syncComplete is ignored, so a failed sync shows up only
        // later, as missing data.
        MorpheusSync.performFullSync(TestApp.app(), NO_NOTIFICATIONS, new MorpheusSync.ControlCallback() {
            @Override public void syncComplete(Boolean success) { }
            @Override public void syncFinalized() { }
        });
    }

    /** An asset QR of this server: the type serial (4) and instance serial (8) interleaved and scrambled as AssetQRUtility reads them. */
    static String assetQR(String typeSerial, String instanceSerial) {
        // With no instance serial, the plain text is the type serial alone.
        String plain = typeSerial;
        if (instanceSerial != null) {
            StringBuilder sb = new StringBuilder();
            // Type and instance characters are interleaved. For example, CLRA with AB123456 gives
            // C, AB, L, 12, R, 34, A, 56, that is CABL12R34A56.
            for (int i = 0; i < 4; i++) {
                sb.append(typeSerial.charAt(i));
                // For i from 0 to 2, the pair at 2i is always appended. At i 3, the pair 6..8 is
                // appended only for an 8-character serial, so a 6-character serial ends with the
                // type's last character.
                if (i < 3 || instanceSerial.length() == 8) sb.append(instanceSerial, 2 * i, Math.min(2 * i + 2, 8));
            }
            plain = sb.toString();
        }
        // The interleaved text goes through AssetQRUtility.rot31 and is prefixed with
        // TestApp.DOMAIN and a colon, the host:payload shape that parseAssetQR accepts.
        return TestApp.DOMAIN + ":" + AssetQRUtility.rot31(plain);
    }

    /** A decoded frame handed to the BarcodeView's callback, as the camera's decoder thread would. */
    static void scan(View root, String text) throws Exception {
        // find searches depth first. If the step has no BarcodeView, view is null and reading the
        // field below throws a NullPointerException.
        BarcodeView view = find(root, BarcodeView.class);
        // BarcodeView keeps its callback in a private field, so it is read by reflection. If the
        // screen hasn't set a callback yet, the field is null and the call below throws.
        Field f = BarcodeView.class.getDeclaredField("callback");
        f.setAccessible(true);
        ((BarcodeCallback) f.get(view)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    /** Answers the pending ACTION_IMAGE_CAPTURE: a JPEG written to its EXTRA_OUTPUT, then RESULT_OK. */
    static void takePhoto(Activity activity) throws Exception {
        // Takes, and so consumes, the next activity the screen started for a result; each request
        // can be answered only once. Anything other than a capture request fails with that intent
        // in the message.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) throw new AssertionError("no camera request: " + request);
        // EXTRA_OUTPUT is the URI the app asked the camera to write into. The picture is written
        // there, not returned in the result intent.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 320 by 240 bitmap in a single colour, compressed as JPEG at quality 90, gives the app
        // a real image file to read.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(70, 130, 180));
        try (OutputStream os = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // RESULT_OK with an empty data intent, as a camera that wrote to EXTRA_OUTPUT answers.
        // receiveResult delivers it to the activity's result handling.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    /** On the confirm-serial step after "can't scan": types the serial, gives the first reason and a photo of the plate, and waits for Next. */
    static void typeSerialWithReasonAndPhoto(AssetTransactionActivity t, FragmentAssetTransactionConfirmSerialBinding serial, String typed) throws Exception {
        serial.serialOverrideInput.setText(typed);
        serial.exceptionReasonSelector.setSelection(1);
        // Called with an always-true condition, so it returns at once. It is used only to let the
        // reason selection settle before the photo button is clicked.
        TestApp.waitFor(() -> true);
        serial.exceptionImageButton.performClick();
        takePhoto(t);
        // Returns only after Next is enabled, so the caller can click it immediately.
        TestApp.waitFor(() -> serial.nextButton.isEnabled());
    }

    /** AssetsActivity as the drawer (no extras) or a call / customer (customer_id) starts it, with its list loaded. */
    static ActivityController<AssetsActivity> openAssets(Long customerID) {
        Intent intent = new Intent(TestApp.app(), AssetsActivity.class);
        if (customerID != null) intent.putExtra(AssetsActivity.EXTRA_CUSTOMER_ID, customerID);
        ActivityController<AssetsActivity> c = Robolectric.buildActivity(AssetsActivity.class, intent).setup();
        FragmentAssetListBinding b = list(c.get());
        // The list counts as loaded once it is visible or the empty-list message shows. Callers
        // must tell which of the two it was.
        TestApp.waitFor(() -> b.assetInstancesList.getVisibility() == View.VISIBLE || b.assetsMessage.getText().toString()
                .equals(c.get().getString(R.string.asset_list_assets_none)));
        return c;
    }

    static FragmentAssetListBinding list(AssetsActivity a) {
        // The asset list is whatever fragment fills R.id.container. requireView throws if that
        // fragment has no view yet.
        return FragmentAssetListBinding.bind(a.getSupportFragmentManager().findFragmentById(R.id.container).requireView());
    }

    /** The asset rows of the list, laid out. */
    static List<ItemAssetInstanceListBinding> rows(RecyclerView list) {
        // RecyclerView only creates rows during layout, so the list is measured and laid out at
        // 1080 by 20000 pixels. The tall height lets every row of a test-sized list be bound at
        // once; rows beyond that height would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<ItemAssetInstanceListBinding> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that contain a cell_bg view are bound as asset rows; other kinds of
            // child are skipped.
            if (list.getChildAt(i).findViewById(R.id.cell_bg) != null) rows.add(ItemAssetInstanceListBinding.bind(list.getChildAt(i)));
        }
        return rows;
    }

    static ItemAssetInstanceListBinding row(RecyclerView list, String serial) {
        for (ItemAssetInstanceListBinding r : rows(list)) {
            // Rows whose serial container is hidden never match, even if their text view holds the
            // serial. contentEquals compares the displayed CharSequence directly.
            if (r.assetSerialContainer.getVisibility() == View.VISIBLE && serial.contentEquals(r.assetSerialText.getText())) return r;
        }
        throw new AssertionError("no row for serial " + serial);
    }

    /** The user's local assets (from the sync) that match. */
    static List<AssetInstanceClass> assets(Predicate<AssetInstanceClass> p) {
        List<AssetInstanceClass> l = new ArrayList<>();
        // Reads every asset row of the provider without a selection and filters in Java. A null
        // cursor gives an empty list, and try-with-resources closes the cursor.
        try (Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.AssetInstanceEntry.CONTENT_URI, null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                AssetInstanceClass a = new AssetInstanceClass(c);
                if (p.test(a)) l.add(a);
            }
        }
        return l;
    }

    /** The AssetTransactionActivity that the screen under test launched for a result, started with that intent. */
    static ActivityController<AssetTransactionActivity> launched(Activity caller) {
        // Consumes the caller's next started-for-result intent and uses it unchanged, so the
        // extras are exactly what the screen put.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<AssetTransactionActivity> c = Robolectric.buildActivity(AssetTransactionActivity.class, intent).setup();
        // An always-true wait, used only to let the new activity's first step appear before the
        // caller inspects it.
        TestApp.waitFor(() -> true);
        return c;
    }

    /** The step fragment now shown by AssetTransactionActivity, once it is of this class. */
    static View step(AssetTransactionActivity t, Class<? extends Fragment> type) {
        // Polls until the container holds a fragment of the given class, then lays its view out at
        // 1080 by 4000. That way its lists and buttons have sizes before they are searched and
        // clicked.
        TestApp.waitFor(() -> type.isInstance(t.getSupportFragmentManager().findFragmentById(R.id.container)));
        View v = t.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    /** Hands the finished transaction activity's result back to its caller, as Android does. */
    static Intent finish(ActivityController<AssetTransactionActivity> c, Activity caller) {
        // The result intent and code are read once the activity is finishing and before it is
        // destroyed.
        TestApp.waitFor(() -> c.get().isFinishing());
        Intent result = shadowOf(c.get()).getResultIntent();
        int code = shadowOf(c.get()).getResultCode();
        c.pause().stop().destroy();
        // The result is delivered against the transaction activity's own intent, which is the
        // intent the caller started. This lets the caller match it to its pending request.
        shadowOf(caller).receiveResult(c.get().getIntent(), code, result);
        TestApp.waitFor(() -> true);
        return result;
    }

    /** The stand-in's whole store (its GET /_stub/state test hook). */
    static JSONObject backendState() throws Exception {
        // Reads the whole body as UTF-8 and parses it as one JSON object. An error status makes
        // getInputStream throw, failing the test.
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost/_stub/state").openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The stand-in's stored asset transactions of this type for this asset (null: any asset, e.g. the part split off a batch). */
    static List<JSONObject> backendTransactions(String type, Long assetID) throws Exception {
        // Keeps the stored order of asset_transactions, which callers rely on when they take the
        // last entry.
        JSONArray all = backendState().getJSONArray("asset_transactions");
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            // optLong gives 0 for a missing asset_id, so such entries match only a null assetID or
            // an id of 0.
            if (type.equals(t.optString("type")) && (assetID == null || t.optLong("asset_id") == assetID)) l.add(t);
        }
        return l;
    }

    /** AssetTransactionActivity with the extras AssetListFragment puts for the selected assets (quantity null = a serializable one). */
    static ActivityController<AssetTransactionActivity> transaction(AssetTransactionClass.TransactionType type, Long customerID, AssetInstanceClass asset, Integer quantity) {
        // Holds one ParcelableQuantity, so the activity always gets a single asset. The asset
        // types are derived from the same list, so the two extras agree.
        ArrayList<AssetInstanceClass.ParcelableQuantity> assets = new ArrayList<>();
        assets.add(new AssetInstanceClass.ParcelableQuantity(asset, quantity));
        Intent intent = new Intent(TestApp.app(), AssetTransactionActivity.class)
                .putParcelableArrayListExtra(AssetTransactionActivity.INTENT_EXTRA_ASSET_LIST, assets)
                .putParcelableArrayListExtra(AssetTransactionActivity.INTENT_EXTRA_ASSET_TYPES, AssetTypeClass.getAssetTypesFromParcelableQuantityList(assets, TestApp.app()))
                .putExtra(AssetTransactionActivity.INTENT_EXTRA_ASSET_TRANSACTION, type.getIdentifier());
        // The customer id is put only when one is given, as for a transaction started without a
        // customer.
        if (customerID != null) intent.putExtra(AssetTransactionActivity.INTENT_EXTRA_TRANSACTION_CUSTOMER_ID, customerID);
        ActivityController<AssetTransactionActivity> c = Robolectric.buildActivity(AssetTransactionActivity.class, intent).setup();
        TestApp.waitFor(() -> true);
        return c;
    }

    /** The result the finished transaction activity returned. */
    static AssetTransactionActivity.AssetTransactionActivityResult result(ActivityController<AssetTransactionActivity> c) {
        // Unlike finish, this neither hands the result to a caller nor destroys the activity.
        TestApp.waitFor(() -> c.get().isFinishing());
        Intent data = shadowOf(c.get()).getResultIntent();
        return data.getParcelableExtra(AssetTransactionActivity.RETURN_EXTRA_TRANSACTION_RESULTS);
    }

    /** A serializable, settled (not pending) asset of the user in this status, made so at the stand-in through the app's own API controller when none is. */
    static AssetInstanceClass serializableAsset(UserClass user, AssetInstanceClass.AssetStatus status) throws Exception {
        // Takes the first local match. Pending assets are excluded, so the asset returned is
        // settled in the wanted status.
        List<AssetInstanceClass> l = assets(a -> a.assetSerialString != null && !a.assetPending && user.userID.equals(a.assetUserID) && a.assetStatus == status);
        if (!l.isEmpty()) return l.get(0);
        // (a pending one too: placing or recalling settles it)
        AssetInstanceClass any = assets(a -> a.assetSerialString != null && user.userID.equals(a.assetUserID)
                && a.assetStatus != AssetInstanceClass.AssetStatus.STATUS_INACTIVE).get(0);
        AssetTransactionClass t = new AssetTransactionClass();
        // STATUS_PLACED is sought through a placement, and any other status through a recall.
        // Customer 101, location 1201 and the recall status Damaged are filled in for either type.
        t.transactionType = status == AssetInstanceClass.AssetStatus.STATUS_PLACED ? AssetTransactionClass.TransactionType.TRANSACTION_PLACE
                : AssetTransactionClass.TransactionType.TRANSACTION_RECALL;
        t.transactionAssetID = any.assetID;
        t.transactionAssetTypeID = any.assetTypeID;
        t.transactionCustomerID = 101L;
        t.transactionCustomerLocationID = 1201L;
        t.transactionRecallStatus = "Damaged";
        // The success flag is checked, so a refused request ends the setup here with an
        // AssertionError.
        if (!new AssetAPIController.AssetTransactionController(TestApp.app()).requestAssetPlacement(t, new HashMap<>(), new ArrayList<>(), user).success) {
            throw new AssertionError("setup: could not make an asset " + status);
        }
        new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), user).updateAssets(true, null);
        // After the re-sync the lookup runs again. If there is still no match, it sends another
        // request, and it returns once the local table holds one.
        return serializableAsset(user, status);
    }

    /** The seed's second rep (stubs/backend/seed.json user 2) as the app's API controller signs in. */
    static UserClass rep2() {
        // Starts from the current user and replaces only the id, username and password, so the
        // requests go out signed in as user 2.
        UserClass u = UserClass.getCurrentUser(TestApp.app());
        u.userID = 2L;
        u.userUsername = "rep2@localhost.test";
        u.userPassword = "password2";
        return u;
    }

    /** Transfers an asset to the user through the app's API controller, as the sender would. */
    static void transferAtBackend(long assetID, long toUserID, UserClass sender) throws Exception {
        // Only the type, asset and target user are set. The sender passed to the controller
        // decides who makes the transfer.
        AssetTransactionClass t = new AssetTransactionClass();
        t.transactionType = AssetTransactionClass.TransactionType.TRANSACTION_TRANSFER;
        t.transactionAssetID = assetID;
        t.transactionToUserID = toUserID;
        AssetAPIController.AssetTransactionController.AssetTransactionResult r =
                new AssetAPIController.AssetTransactionController(TestApp.app()).requestAssetTransfer(t, new HashMap<>(), new ArrayList<>(), sender);
        // A refused transfer fails the test with the controller's error text.
        if (!r.success) throw new AssertionError("setup: transfer failed: " + r.errorString);
    }

    /** The receiver declines a pending asset through the app's API controller: it goes back to its sender. */
    static void rejectAtBackend(long assetID, UserClass receiver) throws Exception {
        AssetTransactionClass t = new AssetTransactionClass();
        // The decline is sent as TRANSACTION_DECLINE_INCOMING through the pending-confirmation
        // request, signed in as the receiver.
        t.transactionType = AssetTransactionClass.TransactionType.TRANSACTION_DECLINE_INCOMING;
        t.transactionAssetID = assetID;
        AssetAPIController.AssetTransactionController.AssetTransactionResult r =
                new AssetAPIController.AssetTransactionController(TestApp.app()).requestPendingConfirmationTransfer(t, new HashMap<>(), new ArrayList<>(), receiver);
        if (!r.success) throw new AssertionError("reject failed: " + r.errorString);
    }

    /** A serializable asset that the second rep has sent to the user and that waits for the user's answer. */
    static AssetInstanceClass pendingFromRep2(UserClass user) throws Exception {
        // First looks at the backend for an asset that user 2 already holds: settled (is_pending
        // 0), with a serial number and not Inactive.
        JSONArray all = backendState().getJSONArray("assets");
        Long id = null;
        // The loop stops at the first match, because id is then no longer null.
        for (int i = 0; i < all.length() && id == null; i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.optLong("user_id") == 2 && a.optLong("is_pending") == 0 && !a.isNull("serial_number") && !"Inactive".equals(a.optString("asset_status"))) id = a.getLong("id");
        }
        // If user 2 holds no such asset, one of the user's own settled assets is first transferred
        // to user 2, so it can be sent back.
        if (id == null) {
            id = assets(a -> a.assetSerialString != null && !a.assetPending && user.userID.equals(a.assetUserID)
                    && a.assetStatus != AssetInstanceClass.AssetStatus.STATUS_INACTIVE).get(0).assetID;
            transferAtBackend(id, 2, user);
        }
        // User 2 then transfers it to the user. The asset sync brings it into the local table,
        // where it waits for the user's answer.
        transferAtBackend(id, user.userID, rep2());
        new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), user).updateAssets(true, null);
        // Copied into a new local because the lambda needs an effectively final value, and id is
        // reassigned above.
        long pending = id;
        return assets(a -> a.assetID == pending).get(0);
    }

    /**
     * A pre-order, depth-first search that returns the first view of the class, the root included,
     * or null if there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The visible view showing this text (or the clickable parent around it). */
    static View text(View v, String text) {
        // A view that isn't VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The whole text must match exactly. The code then climbs to the nearest clickable
        // ancestor; if none is clickable, it returns the topmost View ancestor.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = text(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
