/*
 * Lets the user pick the user to transfer an asset to, searching through AssetTransferLoader and
 * reporting the pick and Next/Back presses to a host that must implement
 * SelectTransferUserCallback. Filter-bar words drive each load, and each result list builds a new
 * AssetTransferUserListAdapter whose click handler records the pick, enables Next and notifies the
 * host. Only one load runs at a time: mUserLoader stays set until its result callback clears it,
 * and onPause cancels and clears it. onResume reloads using whatever text the filter bar currently
 * holds.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.adapters.assets.AssetTransferUserListAdapter;
import com.zennovel.morpheus.data.async_loaders.assets.AssetTransferLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionTransferUserBinding;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.ui.ClearableEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class AssetTransactionTransferUserFragment extends Fragment {
    private static final String ARG_TRANSFER_USER = "AssetTransactionTransferUserFragment.TransferUser";

    private FragmentAssetTransactionTransferUserBinding mBinding;
    private SelectTransferUserCallback mCallback;

    /**
     * In-flight loader; non-null means a load is running, and new loads are refused until it is
     * cleared.
     */
    private AssetTransferLoader mUserLoader = null;
    private AssetTransferUserListAdapter mUserAdapter = null;
    /**
     * Chosen user, possibly passed in through newInstance; non-null enables Next.
     */
    private AssetTransferUserClass mSelectedUser = null;

    private Integer filterNotificationCount = 0;

    public interface SelectTransferUserCallback {
        void onGotTransferUser(AssetTransferUserClass tuc);
        void onTransferUserSelectNext();
        void onTransferUserSelectBack();
    }

    public AssetTransactionTransferUserFragment() { }

    public static AssetTransactionTransferUserFragment newInstance(AssetTransferUserClass tuc) {
        AssetTransactionTransferUserFragment fragment = new AssetTransactionTransferUserFragment();
        Bundle args = new Bundle();
        if (tuc != null) { args.putParcelable(ARG_TRANSFER_USER, tuc); }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // containsKey separates a missing user from a stored one, leaving the selection null
            // when newInstance got null.
            mSelectedUser = (getArguments().containsKey(ARG_TRANSFER_USER))? getArguments().getParcelable(ARG_TRANSFER_USER) : null;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentAssetTransactionTransferUserBinding.inflate(inflater, container, false);

        mBinding.filterBarSearch.setOnEditorActionListener(searchActionListener);
        mBinding.filterBarSearch.setOnClearButtonListener(clearButtonListener);

        mBinding.searchButton.setOnClickListener(v -> onSearchClicked());
        mBinding.filterViewSearchClearButton.setOnClickListener(v -> onSearchClearButtonPressed());
        mBinding.filterViewSearchDoneButton.setOnClickListener(v -> onSearchDoneButtonPressed());

        mBinding.nextButton.setOnClickListener(v -> onNextClicked());
        mBinding.backButton.setOnClickListener(v -> onBackClicked());

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume with the current filter text, so returning to the step repeats
        // the last search.
        loadTransferUsers(mBinding.filterBarSearch.getText().toString());

        updateUI();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SelectTransferUserCallback) {
            mCallback = (SelectTransferUserCallback) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement SelectTransferUserCallback");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and clearing the loader lets the next onResume start a new load, since
        // loadTransferUsers refuses while mUserLoader is set.
        if (mUserLoader != null) {
            mUserLoader.cancel();
            mUserLoader = null;
        }
    }

    private void loadTransferUsers(String searchText) {
        // A search made while a load is running is dropped, not queued; a detached fragment has no
        // context to load with.
        if (mUserLoader != null || getContext() == null) { return; }

        mBinding.transferUserRecycler.setVisibility(View.GONE);
        mBinding.transferUserLoading.setVisibility(View.VISIBLE);

        // Break search blocks up into words for better search results.
        ArrayList<String> searchBlocks = new ArrayList<>(Arrays.asList(searchText.split(" ")));
        // Badge count follows the same rule as elsewhere: "a b" gives 2, an empty field gives 0.
        updateFilterCount((searchBlocks.size() > 0 && searchBlocks.get(searchBlocks.size() - 1).length() > 0)? searchBlocks.size() : 0);

        mUserLoader = new AssetTransferLoader();
        // The result callback shows the list and then clears the loader, allowing the next search.
        mUserLoader.loadAssetTransferUsers(searchBlocks, getContext(), list -> {
            displayTransferUsers(list);
            mUserLoader = null;
        });
    }

    private void displayTransferUsers(ArrayList<AssetTransferUserClass> list) {
        mBinding.transferUserLoading.setVisibility(View.GONE);

        // Layout manager and adapter are rebuilt for every result list rather than updated in
        // place.
        mBinding.transferUserRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mUserAdapter = new AssetTransferUserListAdapter(getContext(), list, tuc -> {
            // Stores the pick before updateUI so Next reflects it, then tells the host.
            mSelectedUser = tuc;
            updateUI();
            if (mCallback != null) { mCallback.onGotTransferUser(tuc); }
        });
        mBinding.transferUserRecycler.setAdapter(mUserAdapter);

        mBinding.transferUserRecycler.setVisibility(View.VISIBLE);
    }

    private void updateUI() {
        // Next stays disabled until a user is selected or passed in.
        mBinding.nextButton.setEnabled(mSelectedUser != null);
    }

    private void toggleFiltersAnimated() {
        mBinding.filterView.setVisibility((mBinding.filterView.getVisibility() == View.VISIBLE)? View.GONE : View.VISIBLE);
        if (mBinding.filterView.getVisibility() == View.VISIBLE) {
            mBinding.filterBarSearch.requestTextFocus();
        } else {
            AppUtility.hideKeyboard(getContext(), mBinding.viewBg);
        }
    }

    private void updateFilterCount(int count) {
        // requireActivity below would throw when the fragment is not added, so the update is
        // skipped instead.
        if (!isAdded()) { return; }
        filterNotificationCount = count;
        if (filterNotificationCount < 0) { return; }
        requireActivity().runOnUiThread(() -> {
            if (filterNotificationCount == null || mBinding == null) { return; }
            if (filterNotificationCount == 0) {
                mBinding.searchTextCount.setVisibility(View.GONE);
            } else {
                mBinding.searchTextCount.setVisibility(View.VISIBLE);
                mBinding.searchTextCount.setText(String.format(Locale.getDefault(), "%d", filterNotificationCount));
            }
        });
    }

    public void onSearchClicked() {
        toggleFiltersAnimated();
    }

    public void onSearchClearButtonPressed() {
        mBinding.filterBarSearch.getText().clear();
        // Clearing first makes the reload an unfiltered search and hides the badge; it is skipped
        // if a load is still running.
        loadTransferUsers(mBinding.filterBarSearch.getText().toString());
        toggleFiltersAnimated();
    }

    public void onSearchDoneButtonPressed() {
        loadTransferUsers(mBinding.filterBarSearch.getText().toString());
        toggleFiltersAnimated();
    }

    public void onNextClicked() {
        if (mCallback != null) { mCallback.onTransferUserSelectNext(); }
    }

    public void onBackClicked() {
        if (mCallback != null) { mCallback.onTransferUserSelectBack(); }
    }

    TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Keyboard search action runs the load, drops focus and hides the keyboard;
                // returning true consumes it, while other actions return false.
                loadTransferUsers(mBinding.filterBarSearch.getText().toString());
                mBinding.filterBarSearch.clearFocus();
                AppUtility.hideKeyboard(getActivity(), mBinding.viewBg);
                return true;
            }
            return false;
        }
    };

    ClearableEditText.OnClearButtonListener clearButtonListener = new ClearableEditText.OnClearButtonListener() {
        @Override
        public void onClearButton() {
            // Reloads with the text the field holds when its clear button fires.
            loadTransferUsers(mBinding.filterBarSearch.getText().toString());
        }
    };
}
