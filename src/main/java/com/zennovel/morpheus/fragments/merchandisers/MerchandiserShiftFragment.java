/*
 * Shows the merchandiser shifts that need a decision, lets the user tick shifts and resolve them
 * with one of three resolutions, and passes chat requests to a host callback. onCreateView wires
 * the three resolution buttons and calls updateShiftList, which loads shifts in the background and
 * builds a new adapter when the results arrive. The adapter reports ticked shifts into
 * mSelectedShifts, whose size controls whether the button row shows. A resolution button asks for
 * confirmation, then resolveShifts writes each shift through the ContentResolver, sends a local
 * broadcast and reloads the list.
 */
package com.zennovel.morpheus.fragments.merchandisers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.merchandiser.MerchandiserShiftListAdapter;
import com.zennovel.morpheus.data.async_loaders.merchandisers.MerchandiserShiftLoader;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.FragmentMerchandiserShiftBinding;

import java.util.ArrayList;

public class MerchandiserShiftFragment extends Fragment implements MerchandisersReceivedCallback {

    /**
     * Set by newInstance, and replaced in onAttach when the host context implements Callback;
     * cleared in onDetach, so every use checks it for null first.
     */
    private Callback mCallback;
    MerchandiserShiftListAdapter mAdapter;
    /**
     * Created in onCreate, so it exists before onCreateView calls updateShiftList; holds the
     * shifts currently ticked in the adapter and is emptied on every reload.
     */
    private ArrayList<MerchandiserShiftClass> mSelectedShifts;

    FragmentMerchandiserShiftBinding mBinding;

    public MerchandiserShiftFragment() {
        // Required empty public constructor
    }

    public interface Callback{
        void onChatRequested(String sender);
    }

    /**
     * The callback goes straight into a field, not into the arguments bundle, so an instance
     * rebuilt by the framework through the empty constructor only gets a callback from onAttach.
     */
    public static MerchandiserShiftFragment newInstance(Callback callback) {
        MerchandiserShiftFragment fragment = new MerchandiserShiftFragment();
        fragment.mCallback = callback;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedShifts = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentMerchandiserShiftBinding.inflate(inflater, container, false);

        // A null activity leaves the title unset; otherwise the activity is cast to
        // AppCompatActivity.
        final ActionBar actionBar = (getActivity() != null)
                ?((AppCompatActivity) getActivity()).getSupportActionBar() : null;

        if (actionBar != null){
            actionBar.setTitle(getString(R.string.merchandiser_shifts_actionbar_title));
        }

        setHasOptionsMenu(true);

        // Each button passes its own resolution, which onResolutionClicked confirms and then
        // applies to every ticked shift.
        mBinding.buttonDontAuthorise.setOnClickListener(view -> onResolutionClicked(MerchandiserShiftClass.ExceptionResolution.NOT_AUTHORISED));
        mBinding.buttonAuthorise.setOnClickListener(view -> onResolutionClicked(MerchandiserShiftClass.ExceptionResolution.WORKED_TIME_AUTHORISED));
        mBinding.buttonFullyAuthorise.setOnClickListener(view -> onResolutionClicked(MerchandiserShiftClass.ExceptionResolution.FULLY_AUTHORISED));

        updateShiftList();

        return mBinding.getRoot();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            mCallback = (Callback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /**
     * Shows the loading view, starts the load, and refreshes the button row both now and when the
     * results arrive.
     */
    private void updateShiftList() {
        // Without a context nothing is loaded, but the button row still follows the current
        // selection.
        if (getContext() == null){updateActionButtons(); return;};

        mBinding.loadingView.setVisibility(View.VISIBLE);
        mBinding.shiftList.setVisibility(View.GONE);
        mBinding.resultText.setVisibility(View.GONE);

        (new MerchandiserShiftLoader()).loadShifts(getContext(), results -> {

            // The result can arrive after the fragment has been removed; returning here keeps the
            // callback from touching views that are gone.
            if (!isAdded()) return;

            mBinding.loadingView.setVisibility(View.GONE);

            if (results.getShiftList().size() > 0){
                mBinding.shiftList.setVisibility(View.VISIBLE);
                mBinding.shiftList.setLayoutManager(new LinearLayoutManager(getContext()));

                // The old selection belongs to the list being replaced, so it is dropped before
                // the new adapter is built.
                mSelectedShifts.clear();

                mAdapter = new MerchandiserShiftListAdapter(results.getShiftList(), requireContext(), new MerchandiserShiftListAdapter.Callback() {
                    @Override
                    public void infoClicked(final MerchandiserShiftClass msc) {
                        // For an expired shift, the dialog's positive button resolves only this
                        // shift as NOT_AUTHORISED and the negative button does nothing more. Any
                        // other shift gets a one-button notice that cannot be cancelled.
                        if (msc.shiftExpired()) {
                            if (getContext() != null) {
                                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        resolveShift(msc, MerchandiserShiftClass.ExceptionResolution.NOT_AUTHORISED);
                                    }
                                };
                                new AlertDialog.Builder(getContext())
                                        .setTitle(getString(R.string.merchandiser_shift_resolution_expired_info_dialog_header))
                                        .setMessage(getString(R.string.merchandiser_shift_resolution_expired_info_dialog_message))
                                        .setPositiveButton(getString(R.string.merchandiser_shift_resolution_expired_info_dialog_positive), dialogClickListener)
                                        .setNegativeButton(getString(R.string.merchandiser_shift_resolution_expired_info_dialog_negative), dialogClickListener)
                                        .show();
                            }
                        } else {
                            if (getContext() != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle(getString(R.string.merchandiser_shift_resolution_incomplete_info_dialog_header))
                                        .setMessage(getString(R.string.merchandiser_shift_resolution_incomplete_info_dialog_message))
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.merchandiser_shift_resolution_incomplete_info_dialog_positive), (dialog, which) -> dialog.dismiss());
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onCheckedItemsChanged(ArrayList<MerchandiserShiftClass> checkedShifts) {
                        // Refills the same list instance, so the field never points at the
                        // adapter's list, and the button row is updated to match.
                        mSelectedShifts.clear();
                        mSelectedShifts.addAll(checkedShifts);

                        updateActionButtons();
                    }

                    @Override
                    public void onChatRequested(String merchName) {
                        // Forwarded only while a host callback exists and the fragment is
                        // attached; otherwise the request is dropped.
                        if (mCallback != null && getContext() != null) {
                            mCallback.onChatRequested(merchName);
                        }
                    }
                });

                mBinding.shiftList.setAdapter(mAdapter);

                // Shifts are marked as viewed only when the result actually contained some.
                if (getContext() != null){MerchandiserShiftLoader.Companion.markShiftsViewed(getContext());}

            } else {
                // An empty result shows the message text, and clearing the selection makes the
                // following updateActionButtons hide the buttons.
                mBinding.resultText.setVisibility(View.VISIBLE);

                mSelectedShifts.clear();
            }

            updateActionButtons();
        });

        // Runs before the load finishes, so the buttons match the selection as it stands until the
        // callback updates them.
        updateActionButtons();
    }

    private void updateActionButtons(){
        // The button row shows only while at least one shift is ticked.
        mBinding.buttonContainer.setVisibility((mSelectedShifts.size() > 0) ? View.VISIBLE : View.GONE);
    }

    private void resolveSelectedShifts(MerchandiserShiftClass.ExceptionResolution resolution){
        resolveShifts(mSelectedShifts, resolution);
    }

    private void resolveShift(MerchandiserShiftClass msc, MerchandiserShiftClass.ExceptionResolution resolution){
        ArrayList<MerchandiserShiftClass> shifts = new ArrayList<>();
        shifts.add(msc);

        resolveShifts(shifts, resolution);
    }

    /**
     * Sends one update per shift to a URI built from its shiftID and the resolution, with no
     * content values. It then broadcasts "broadcast_submissions_changed" locally and reloads the
     * list. Without a context or activity, nothing is written.
     */
    private void resolveShifts(ArrayList<MerchandiserShiftClass> mscs, MerchandiserShiftClass.ExceptionResolution resolution){
        if (getContext() == null || getActivity() == null){return;}

        final ContentResolver resolver = getContext().getContentResolver();

        for (MerchandiserShiftClass msc : mscs){
            final Uri uri = MorpheusContract.MerchandiserShiftEntry.buildResolveShiftUri(msc.shiftID, resolution);
            resolver.update(uri, null, null, null);
        }

        final Intent intent = new Intent("broadcast_submissions_changed");
        (LocalBroadcastManager.getInstance(getActivity())).sendBroadcast(intent);

        updateShiftList();
    }

    /**
     * The message is a plural resource, with the count used both to pick the form and as the
     * format argument; for example, 3 ticked shifts selects the form for 3 and shows 3. A
     * resolution that no case handles throws.
     */
    private void onResolutionClicked(MerchandiserShiftClass.ExceptionResolution resolution){
        if (getContext() == null){return;}

        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    resolveSelectedShifts(resolution);
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        };

        String message;

        switch (resolution){
            case NOT_AUTHORISED:
                message = getResources().getQuantityString(R.plurals.merchandiser_shift_resolution_dialog_message_dont_auth, mSelectedShifts.size(), mSelectedShifts.size());
                break;
            case FULLY_AUTHORISED:
                message = getResources().getQuantityString(R.plurals.merchandiser_shift_resolution_dialog_message_fully_auth, mSelectedShifts.size(), mSelectedShifts.size());
                break;
            case WORKED_TIME_AUTHORISED:
                message = getResources().getQuantityString(R.plurals.merchandiser_shift_resolution_dialog_message_auth, mSelectedShifts.size(), mSelectedShifts.size());
                break;
            default: throw new RuntimeException("Unknown Shift Exception Resolution");
        }

        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.merchandiser_shift_resolution_dialog_header))
                .setMessage(message)
                .setPositiveButton(getString(R.string.merchandiser_shift_resolution_dialog_positive), dialogClickListener)
                .setNegativeButton(getString(R.string.merchandiser_shift_resolution_dialog_negative), dialogClickListener)
                .show();
    }

    /**
     * Left empty; the merchandiser list is not used by this screen.
     */
    @Override
    public void onMerchandisersUpdated(ArrayList<MerchandiserClass> merchList) {
    }
}
