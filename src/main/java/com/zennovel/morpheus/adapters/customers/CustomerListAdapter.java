/*
 * Pages through the customers that match a search and shows them in a RecyclerView, with optional
 * single or multi selection. Each updateCustomers call cancels any running load and starts a fresh
 * CustomerListAdapterLoader. That loader queries the content provider on a background thread and
 * posts its results back on the main thread through LoaderCallback. The total count is queried
 * only on a reset, so paging reuses the stored page and customer counts. Selection is kept as
 * customer IDs, and the host hears about loading, counts, empty results, scrolling and selection
 * through CustomerListCallback.
 */
package com.zennovel.morpheus.adapters.customers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.ItemCustomerListBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerViewHolder> {
    /**
     * Sets how a click behaves: NO_SELECT just reports the customer, SINGLE_SELECT keeps one ID,
     * and MULTI_SELECT toggles IDs in and out.
     */
    public enum SELECT_TYPE{
        NO_SELECT,
        SINGLE_SELECT,
        MULTI_SELECT
    }

    public interface CustomerListCallback {
        void onCustomerSelected(CustomerClass cc);
        void onLoadingChanged(Boolean loading);
        void scrollToTop();
        /**
         * min and max are the 1-based positions of the first and last rows on the current page,
         * and total is the full match count.
         */
        void onCustomerCountChanged(Integer min, Integer max, Integer total);
        void onNoResults();
        void onCustomerDeselected(Long customerId);
    }

    public interface LoaderCallback{
        void onNewCustomers(List<CustomerClass> customers);
        void onNewCount(Integer count);
    }

    /**
     * Each instance runs its loads on its own single-thread executor. After cancel that executor
     * is shut down, which is why the adapter creates a new loader for every load.
     */
    private static class CustomerListAdapterLoader{
        ExecutorService executor;
        Handler handler;

        CustomerListAdapterLoader(){
            this.executor = Executors.newSingleThreadExecutor();
            this.handler = new Handler(Looper.getMainLooper());
        }

        public void loadCustomers(List<String> searchTerms, List<String> searchTypes,
                                  final Integer pageSize,
                                  final Integer pageNumber,
                                  Boolean withCount,
                                  Boolean loadLocations,
                                  Context context,
                                  LoaderCallback callback) {
            // Everything in this lambda runs off the main thread, so the results go back to the
            // caller only through handler.
            executor.execute(() -> {
                ContentResolver cr = context.getContentResolver();

                Integer rowCount = null;
                // The count query runs first and reads the column named count from the first row.
                // A null cursor or an empty result leaves rowCount null, so onNewCount is skipped.
                if(withCount){
                    Cursor countCursor = cr.query(MorpheusContract.CustomerEntry.buildCustomersForSearchCount(searchTerms, searchTypes), null, null, null, null);
                    if (countCursor != null) {
                        if (countCursor.moveToFirst()) {
                            rowCount = countCursor.getInt(countCursor.getColumnIndexOrThrow("count"));
                        }
                        countCursor.close();
                    }
                }

                Cursor cursor = cr.query(MorpheusContract.CustomerEntry.buildCustomersForSearchPaged(searchTerms, searchTypes, pageSize, pageNumber), null, null, null, null);
                // Stays null when the cursor is null or has no rows, and the adapter treats null
                // as no results.
                List<CustomerClass> customers = null;
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (customers == null) {
                            customers = new ArrayList<>();
                        }

                        CustomerClass cc = new CustomerClass(cursor);
                        // When enabled, locations cost one extra query per customer row.
                        // customerLocations stays null for a customer with no locations.
                        if(loadLocations){
                            Cursor cLocationCursor = cr.query(MorpheusContract.CustomerLocationEntry.buildCustomerLocationForCustomerUri(cc.customerID), null, null, null, null);
                            if(cLocationCursor!=null){

                                while(cLocationCursor.moveToNext()){
                                    if(cc.customerLocations == null){
                                        cc.customerLocations = new ArrayList<>();

                                    }
                                    cc.customerLocations.add(new CustomerLocationClass(cLocationCursor));
                                }

                                cLocationCursor.close();

                            }

                        }

                        customers.add(cc);
                    }
                    cursor.close();
                }

                // These copies are effectively final so that the posted lambda can capture them.
                List<CustomerClass> finalCustomers = customers;
                Integer finalRowCount = rowCount;
                handler.post(() -> {
                    // A loader replaced by a newer updateCustomers call has been shut down, so its
                    // late result never reaches the adapter.
                    if(executor.isShutdown()){
                        return;
                    }
                    // The count is delivered before the customers, so the page and customer counts
                    // are already set when onNewCustomers reports positions.
                    if(finalRowCount !=null){
                        callback.onNewCount(finalRowCount);
                    }
                    callback.onNewCustomers(finalCustomers);
                });

            });
        }

        public void cancel(){
            // shutdownNow interrupts the running task, and a result that was already posted to the
            // handler is dropped when it runs.
            executor.shutdownNow();
        }
    }

    private static final Integer RESULTS_PER_PAGE = 20;

    /**
     * mCurrentPage is zero-based. mPageCount and mCustomerCount change only when a count arrives.
     */
    private int mCurrentPage = 0;
    private int mPageCount = 0;
    private int mCustomerCount = 0;

    private SELECT_TYPE mSelectType = SELECT_TYPE.NO_SELECT;

    private final Context mContext;

    private final ArrayList<CustomerClass> mCustomerList;
    private final CustomerListCallback mCallback;
    /**
     * Selection is stored as IDs rather than rows, so it persists across page changes and reloads.
     */
    private final ArrayList<Long> mSelectedCustomerList;
    private List<String> mCurrentSearch;
    private Boolean mLoadCustomerLocations = false;
    private CustomerListAdapterLoader mLoader = null;

    public CustomerListAdapter(Context context, CustomerListCallback callback) {
        mContext = context;
        mCustomerList = new ArrayList<>();
        mCallback = callback;
        mSelectedCustomerList = new ArrayList<>();
    }

    public void setSelectType(SELECT_TYPE selectType){
        mSelectType = selectType;
    }

    /**
     * Replaces any selection with this one ID without refreshing rows; visible rows update on
     * their next bind.
     */
    public void setSelectedCustomer(Long customerId){
        mSelectedCustomerList.clear();
        mSelectedCustomerList.add(customerId);
    }

    public void setLoadCustomerLocations(Boolean loadCustomerLocations) {
        mLoadCustomerLocations = loadCustomerLocations;
    }

    /**
     * A null search leaves mCurrentSearch null, and any other list is copied. Either way the load
     * restarts on the first page and fetches a new count.
     */
    public void setSearch(List<String> search){
        if(mCurrentSearch==null){
            mCurrentSearch = new ArrayList<>();
        }
        mCurrentSearch.clear();
        if(search!=null){
            mCurrentSearch.addAll(search);
        } else {
            mCurrentSearch=null;
        }
        updateCustomers(true);
    }

    public void nextPage(){
        // mPageCount stays 0 until a count arrives, so nextPage does nothing before the first
        // reset load completes.
        if(mCurrentPage<mPageCount-1){
            mCurrentPage++;
            updateCustomers(false);
        }
    }

    public void previousPage(){
        if(mCurrentPage>0){
            mCurrentPage--;
            updateCustomers(false);
        }
    }


    public void cancelLoader(){
        if(mLoader!=null){
            mLoader.cancel();
            mLoader=null;
        }

    }

    /**
     * Example: page index 2 with 45 customers gives first 41 and last 60, clamped to 45. With 0
     * customers it reports 1 and 0.
     */
    private void updatePositionCount(){
        if(mCallback!=null){
            int firstResult = mCurrentPage * RESULTS_PER_PAGE + 1;
            int lastResult = firstResult + RESULTS_PER_PAGE - 1;

            lastResult = lastResult > mCustomerCount ? mCustomerCount : lastResult;

            mCallback.onCustomerCountChanged(firstResult, lastResult, mCustomerCount);

        }
    }

    public void updateCustomers(Boolean reset){
        if(reset){
            mCurrentPage = 0;
        }
        // Cancelling before starting a new loader ensures that only the newest loader can deliver
        // results.
        cancelLoader();
        if(mCallback!=null){
            mCallback.onLoadingChanged(true);
        }
        mLoader = new CustomerListAdapterLoader();
        // Passing reset as withCount fetches the total only for new searches, and the search types
        // argument is left null.
        mLoader.loadCustomers(mCurrentSearch,null,RESULTS_PER_PAGE, mCurrentPage, reset, mLoadCustomerLocations, mContext, new LoaderCallback() {
            @Override
            public void onNewCustomers(List<CustomerClass> customers) {
                // The list is cleared first, so a null or empty result empties the list and
                // triggers onNoResults.
                mCustomerList.clear();
                if(customers!=null && customers.size() >  0 ){
                    mCustomerList.addAll(customers);
                } else {
                    if (mCallback!=null){
                        mCallback.onNoResults();
                    }
                }
                updatePositionCount();
                notifyDataSetChanged();
                if(mCallback!=null){
                    mCallback.scrollToTop();
                    mCallback.onLoadingChanged(false);
                }
            }

            @Override
            public void onNewCount(Integer count) {
                // Integer division rounds the page count up: 45 gives 44/20+1 = 3 pages and 20
                // gives 1. A count of 0 gives -1/20+1 = 1, because Java division truncates toward
                // zero.
                mPageCount = ((count-1) / RESULTS_PER_PAGE) + 1;
                mCustomerCount = count;
                updatePositionCount();
            }
        });
    }

    private void selectCustomer(CustomerClass cc, Integer position){
        if(mSelectType==SELECT_TYPE.NO_SELECT){
            if(mCallback!= null){
                mCallback.onCustomerSelected(cc);
            }
        } else if(mSelectType==SELECT_TYPE.SINGLE_SELECT){
            // Clicking the customer that is already selected does nothing, so a click cannot clear
            // a single selection.
            if(!mSelectedCustomerList.contains(cc.customerID)){
                ArrayList<Long> alreadySelected = new ArrayList<>(mSelectedCustomerList);
                mSelectedCustomerList.clear();
                mSelectedCustomerList.add(cc.customerID);

                // Previously selected rows are refreshed only if they are on the loaded page,
                // because indexForCustomer returns null otherwise.
                for(Long id : alreadySelected){
                    Integer index = indexForCustomer(id);
                    if(index!=null){
                        notifyItemChanged(index);
                    }
                }
                notifyItemChanged(position);
                if(mCallback!=null){
                    mCallback.onCustomerSelected(cc);
                }
            }
        } else if (mSelectType==SELECT_TYPE.MULTI_SELECT) {
            if (!mSelectedCustomerList.contains(cc.customerID)) {
                mSelectedCustomerList.add(cc.customerID);
                if(mCallback!=null){
                    mCallback.onCustomerSelected(cc);
                }
            } else{
                // customerID is an object, so this calls remove(Object) and removes the ID, not
                // the element at an index.
                mSelectedCustomerList.remove(cc.customerID);
                if(mCallback!=null){
                    mCallback.onCustomerDeselected(cc.customerID);
                }
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Returns the row index of the customer within the loaded page, or null when that customer is
     * not on it.
     */
    private Integer indexForCustomer(Long customerId){
        Integer index = null;
        for(CustomerClass cc: mCustomerList){
            if(cc.customerID.equals(customerId)){
                return mCustomerList.indexOf(cc);
            }
        }

        return index;
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent instanceof RecyclerView) {
            ItemCustomerListBinding binding = ItemCustomerListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CustomerViewHolder(binding, position -> {
                CustomerClass cc = mCustomerList.get(position);
                selectCustomer(cc, position);
            });
        } else {
            throw new RuntimeException("Not bound to RecyclerView");
        }
    }

    @Override
    public void onBindViewHolder(final CustomerViewHolder holder, final int position) {
        CustomerClass cc = mCustomerList.get(position);
        // Passing null tells the holder to hide the radio button; in the select modes the holder
        // gets whether this ID is selected.
        holder.bindCustomer(cc, (mSelectType != SELECT_TYPE.NO_SELECT ? mSelectedCustomerList.contains(cc.customerID) : null),mContext);
    }

    @Override
    public int getItemCount() {
        return mCustomerList.size();
    }

    public static class CustomerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        interface Callback{
            void onItemClicked(Integer position);
        }

        private final ItemCustomerListBinding binding;
        private final Callback mCallback;

        public CustomerViewHolder(ItemCustomerListBinding binding, Callback callback) {
            super(binding.getRoot());
            itemView.setOnClickListener(this);
            this.binding = binding;
            mCallback = callback;
        }

        public void bindCustomer(CustomerClass cc, Boolean selected, Context context){
            if (selected!= null){
                binding.radioButton.setVisibility(View.VISIBLE);
                binding.radioButton.setImageDrawable(ContextCompat.getDrawable(context, (selected ? R.drawable.radio_button_checked_24dp: R.drawable.radio_button_unchecked_24dp)));
            } else {
                binding.radioButton.setVisibility(View.GONE);
            }

            binding.customerName.setText((cc.customerName!=null&& cc.customerName.length()>0)? cc.customerName : context.getString(R.string.customer_list_item_no_name));
            binding.customerCode.setText((cc.customerCode != null&& cc.customerCode.length()>0) ? cc.customerCode: context.getString(R.string.customer_list_item_no_code));
            binding.newCustomer.setVisibility(cc.customerNew? View.VISIBLE:View.GONE);
            // The incomplete badge shows only for a new customer that is not yet complete.
            binding.newCustomerIncomplete.setVisibility((!cc.customerNew || cc.customerComplete)? View.GONE: View.VISIBLE);
        }


        @Override
        public void onClick(View v) {
            if(mCallback!=null){
                int position = getBindingAdapterPosition();
                // NO_POSITION is returned while a row is being removed or rebound, so clicks at
                // that moment are ignored.
                if(position!=RecyclerView.NO_POSITION){
                    mCallback.onItemClicked(position);
                }
            }
        }
    }


}
