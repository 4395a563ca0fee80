/*
 * Lets the user search for and pick the customer an asset transfer goes to, and reports the choice
 * and Next/Back taps to a host that implements SelectCustomerCallback. onCreateView wires up the
 * filter bar and starts an unfiltered load. Every search path then calls loadTransferCustomers,
 * which splits the text into terms, updates the badge count and starts an AssetTransferLoader. The
 * loader field also works as an in-flight guard that its callback clears. Each result rebuilds the
 * list adapter, and a row tap stores the customer, enables Next and notifies the host.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennovel.morpheus.adapters.assets.AssetTransferCustomerListAdapter
import com.zennovel.morpheus.data.async_loaders.assets.AssetTransferLoader
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.databinding.FragmentAssetTransactionTransferCustomerBinding
import com.zennovel.morpheus.utility.AppUtility
import com.zennovel.morpheus.utility.ui.ClearableEditText
import java.util.Locale

/**
 * Bundle key under which newInstance stores a preselected customer and onCreate reads it back.
 */
private const val ARG_CUSTOMER = "AssetTransactionTransferCustomerFragment.Customer"

class AssetTransactionTransferCustomerFragment : Fragment() {

    private var mBinding: FragmentAssetTransactionTransferCustomerBinding? = null
    private var mCallback: SelectCustomerCallback? = null

    /**
     * Non-null only while a load is running; loadTransferCustomers refuses to start another until
     * the callback nulls it.
     */
    private var mCustomerLoader: AssetTransferLoader? = null
    private var mCustomerAdapter: AssetTransferCustomerListAdapter? = null

    /**
     * Number of search terms last shown on the badge.
     */
    private var filterNotificationCount = 0
    private var mSelectedCustomer: CustomerClass? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stays null when newInstance got no customer, since the key is then absent.
            mSelectedCustomer = it.getParcelable(ARG_CUSTOMER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mBinding = FragmentAssetTransactionTransferCustomerBinding.inflate(inflater, container, false)
        mBinding!!.filterBarSearch.setOnEditorActionListener(searchActionListener)
        mBinding!!.filterBarSearch.setOnClearButtonListener(clearButtonListener)
        mBinding!!.searchIcon.setOnClickListener { onSearchClicked() }
        mBinding!!.filterViewSearchClearButton.setOnClickListener { onSearchClearButtonPressed() }
        mBinding!!.filterViewSearchDoneButton.setOnClickListener { onSearchDoneButtonPressed() }

        mBinding!!.filterView.visibility = View.GONE

        mBinding!!.nextButton.setOnClickListener {
            onNextClicked()
        }
        mBinding!!.backButton.setOnClickListener {
            onBackClicked()
        }
        // An empty search string gives one empty term, so the first load runs with no active
        // filter and the badge hidden.
        loadTransferCustomers("")

        return mBinding!!.root
    }

    private fun loadTransferCustomers(searchString: String) {
        // A search made while a load is running is dropped, not queued, so its text is not applied
        // until the user searches again.
        if (mCustomerLoader != null || context == null)
            return
        mBinding!!.transferCustomerRecycler.visibility = View.GONE
        mBinding!!.customersLoading.visibility = View.VISIBLE
        // Splits on single spaces: "red car" gives two terms and a count of 2, "red " gives
        // ["red", ""] and a count of 0, and "a  b" gives three terms including an empty one, so
        // the count is 3.
        val searchStringArray = searchString.split(" ").toTypedArray()
        val searchList = ArrayList(mutableListOf(*searchStringArray))
        // Terms are only counted when the last one isn't empty
        var activeFilterSize = 0

        if (searchList.size > 0) {
            val lastSearch = searchList[searchList.size - 1]
            if (lastSearch.isNotEmpty()) {
                activeFilterSize = searchList.size
            }
        }

        updateFilterCount(activeFilterSize)
        mCustomerLoader = AssetTransferLoader()
        mCustomerLoader!!.loadAssetTransferCustomers(searchList, requireContext(), object : AssetTransferLoader.CustomerCallback{
            override fun onCustomersLoaded(customers: ArrayList<CustomerClass>) {
                displayTransferCustomers(customers)
                // The guard is released only after the result has been handed to
                // displayTransferCustomers, and only then can the next search start.
                mCustomerLoader = null
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SelectCustomerCallback) {
            mCallback = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mCallback = null
    }

    private fun displayTransferCustomers(customers: ArrayList<CustomerClass>) {
        // The load can finish after the view is destroyed or the fragment is detached, and the
        // result is then discarded.
        if (mBinding == null || context == null)
            return

        mBinding!!.customersLoading.visibility = View.GONE
        mBinding!!.transferCustomerRecycler.layoutManager = LinearLayoutManager(context)
        // A new adapter replaces any earlier one on every load. The selection handler stores the
        // customer before updateUI so that Next reflects it, and then tells the host.
        mCustomerAdapter = AssetTransferCustomerListAdapter(customers, requireContext(), object: AssetTransferCustomerListAdapter.Callback{
            override fun onCustomerSelected(customer: CustomerClass) {
                mSelectedCustomer = customer
                updateUI()
                mCallback?.onTransferGotCustomer(customer)
            }
        })
        mBinding!!.transferCustomerRecycler.adapter = mCustomerAdapter
        mBinding!!.transferCustomerRecycler.visibility = View.VISIBLE
    }

    // region Filter Bar
    private fun updateFilterCount(newFilterNumber: Int) {
        // requireActivity would throw when the fragment is not added, so the update is skipped
        // then.
        if (!isAdded()) { return }
        filterNotificationCount = newFilterNumber
        if (filterNotificationCount < 0) { return }

        // Posted to the UI thread so it can be called from any thread; a count of 0 hides the
        // badge.
        requireActivity().runOnUiThread {
            if (mBinding != null) {
                if (filterNotificationCount == 0) {
                    mBinding!!.searchTextCount.visibility = View.GONE
                } else {
                    mBinding!!.searchTextCount.visibility = View.VISIBLE
                    mBinding!!.searchTextCount.text = String.format(Locale.getDefault(), "%d", filterNotificationCount)
                }
            }
        }
    }

    private fun updateUI() {
        mBinding!!.nextButton.isEnabled = mSelectedCustomer != null
    }

    private fun toggleFiltersAnimated() {
        if (mBinding != null) {
            // Opening the panel focuses the search field, and closing it calls
            // AppUtility.hideKeyboard.
            mBinding!!.filterView.visibility = if (mBinding!!.filterView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            if (mBinding!!.filterView.visibility == View.VISIBLE) {
                mBinding!!.filterBarSearch.requestTextFocus()
            }
            else {
                AppUtility.hideKeyboard(context, mBinding!!.root)
            }
        }
    }

    private val searchActionListener = TextView.OnEditorActionListener { view,actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadTransferCustomers(mBinding!!.filterBarSearch.text.toString())
            mBinding!!.filterBarSearch.clearFocus()
            AppUtility.hideKeyboard(activity, mBinding!!.root)
            return@OnEditorActionListener true
        }
        false
    }

    private val clearButtonListener = ClearableEditText.OnClearButtonListener {
        loadTransferCustomers(mBinding!!.filterBarSearch.text.toString())
    }
    // endregion

    // region Click Events
    private fun onSearchClicked() {
        toggleFiltersAnimated()
    }

    private fun onSearchClearButtonPressed() {
        // Clearing first makes the reload run with an empty string, which loads the full list
        // before the panel closes.
        mBinding!!.filterBarSearch.text.clear()
        loadTransferCustomers(mBinding!!.filterBarSearch.text.toString())
        toggleFiltersAnimated()
    }

    private fun onSearchDoneButtonPressed() {
        loadTransferCustomers(mBinding!!.filterBarSearch.text.toString())
        toggleFiltersAnimated()
    }

    fun onNextClicked() {
        mCallback?.onTransferCustomerSelectNext()
    }

    fun onBackClicked() {
        mCallback?.onTransferCustomerSelectBack()
    }
    // endregion

    interface SelectCustomerCallback{
        fun onTransferCustomerSelectNext()
        fun onTransferCustomerSelectBack()
        fun onTransferGotCustomer(customer: CustomerClass)
    }

    companion object {
        @JvmStatic
        fun newInstance(selectedCustomer: CustomerClass?): AssetTransactionTransferCustomerFragment {
            return AssetTransactionTransferCustomerFragment().apply {
                arguments = Bundle().apply {
                    if (selectedCustomer != null) {
                        putParcelable(ARG_CUSTOMER, selectedCustomer)
                    }
                }
            }
        }
    }
}
