/*
 * Lists sales orders in a RecyclerView, each row showing a status colour strip, PO, customer,
 * creation date and total. The constructor builds one currency NumberFormat for the device's first
 * locale and blanks its currency symbol, so amounts print as bare numbers. onBindViewHolder then
 * looks up the order's currency among those given to setCurrencies and puts that symbol in front
 * instead. Row clicks pass from the holder's inner callback, as a bound position, to a lambda in
 * the adapter that fetches the order and hands it to the outer callback.
 */
package com.zennovel.morpheus.adapters.sales_orders.orders;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.databinding.ItemOrderListBinding;
import com.zennovel.morpheus.utility.DateUtility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    private final Context mContext;
    private final ArrayList<OrderClass> mOrders;
    private final Callback mCallback;
    /**
     * Shared by every row so the locale and symbol setup runs once, not on each bind.
     */
    private final NumberFormat mNumberFormat;
    /**
     * Null until setCurrencies is called. While it is null, every total is shown with no currency
     * symbol.
     */
    private ArrayList<OrderOptions.CurrencyClass> mCurrencies;

    public OrderAdapter(Context context, ArrayList<OrderClass> orders, Callback callback){
        mContext = context;
        mOrders = orders;
        mCallback = callback;
        // Configuration.getLocales exists from Android N (API 24). Older versions fall back to the
        // single locale field.
        mNumberFormat = NumberFormat.getCurrencyInstance(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                context.getResources().getConfiguration().getLocales().get(0) :
                context.getResources().getConfiguration().locale);
        // The cast assumes the factory returned a DecimalFormat. getDecimalFormatSymbols returns a
        // copy, so the edited symbols must be set back. For an en_US locale, 1234.5 then formats
        // as "1,234.50" rather than "$1,234.50".
        DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat)mNumberFormat).getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("");
        ((DecimalFormat)mNumberFormat).setDecimalFormatSymbols(decimalFormatSymbols);
    }

    public void setCurrencies(ArrayList<OrderOptions.CurrencyClass> currencies) {
        mCurrencies = currencies;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Ensure bound to recycler view
        if (viewGroup instanceof RecyclerView){
            ItemOrderListBinding binding = ItemOrderListBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            binding.getRoot().setFocusable(true);
            return new OrderViewHolder(binding, (Integer location) -> {
                OrderClass oc = mOrders.get(location);
                if (mCallback != null){
                    mCallback.onOrderSelected(oc);
                }
            });
        }
        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder orderViewHolder, int i) {
        OrderClass oc = mOrders.get(i);

        // Linear search where the first matching currency ID wins. The symbol stays null if no
        // list is set or nothing matches.
        String currencySymbol = null;
        if (mCurrencies != null){
            for (OrderOptions.CurrencyClass cc : mCurrencies){
                if (cc.getCurrencyID().equals(oc.getOrderCurrencyID())){
                    currencySymbol = cc.getCurrencySymbol();
                    break;
                }
            }
        }

        orderViewHolder.bindOrder(oc, currencySymbol, mNumberFormat, mContext);
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }



    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        private final ItemOrderListBinding mBinding;
        private final Callback mCallback;

        OrderViewHolder(ItemOrderListBinding binding, Callback callback) {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;
            // The listener is attached once per holder here, not on each bind.
            mBinding.getRoot().setOnClickListener((View v) -> orderSelected());
        }


        public void orderSelected(){
            if (mCallback != null){
                // getBindingAdapterPosition gives NO_POSITION when the holder is not currently
                // bound to a position, and the click is then ignored.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION){
                    mCallback.onItemSelected(position);
                }
            }
        }


        public void bindOrder(OrderClass oc, String currencySymbol, NumberFormat numberFormat, Context context) {
            // Set status colour
            if (oc.getOrderNew()) {
                if (oc.getOrderStatus() == OrderClass.OrderStatus.ORDER_STATUS_UNKNOWN) {
                    mBinding.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.order_status_incomplete));
                }
                else if (oc.getOrderStatus() != null && oc.getOrderStatus().equals(OrderClass.OrderStatus.ORDER_STATUS_UNSUBMITTED)) {
                    mBinding.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.order_status_unsubmitted));
                }
            }
            else if (oc.getOrderStatus() != null) {
                switch (oc.getOrderStatus()) {
                    case ORDER_STATUS_UNKNOWN:
                        mBinding.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.order_status_unknown));
                        break;
                    case ORDER_STATUS_CANCELLED:
                        mBinding.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.order_status_cancelled));
                        break;
                    case ORDER_STATUS_OPEN:
                        mBinding.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.order_status_open));
                        break;
                    case ORDER_STATUS_PROCESSING:
                        mBinding.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.order_status_processing));
                        break;
                    case ORDER_STATUS_COMPLETE:
                        mBinding.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.order_status_complete));
                        break;
                }
            }


            mBinding.orderPo.setText(oc.getOrderPO());
            // Falls back to a fixed label when the order has no customer.
            mBinding.orderCustomer.setText(oc.getOrderCustomer() != null ? oc.getOrderCustomer().customerName : "Unknown Customer");
            mBinding.orderCreated.setText(oc.getOrderCreated() != null ? context.getString(R.string.order_list_item_created, DateUtility.getDateString(oc.getOrderCreated(), context)) : context.getString(R.string.order_list_item_not_created));
            HashMap<OrderClass.OrderTotals, Double> orderTotals = oc.getOrderTotals(context);
            // TOTAL is read from the map built by getOrderTotals. For example, with symbol "€" and
            // a total of 12.5 under en_US, the resource gets "€12.50". With no symbol it gets just
            // "12.50".
            mBinding.orderTotal.setText(context.getString(R.string.order_list_item_total, (currencySymbol == null ? "" : currencySymbol) + numberFormat.format(orderTotals.get(OrderClass.OrderTotals.TOTAL))));
        }

        interface Callback {
            void onItemSelected(Integer position);
        }
    }


    /**
     * Outer callback that receives the clicked order itself rather than its position.
     */
    public interface Callback {
        void onOrderSelected(OrderClass order);
    }
}
