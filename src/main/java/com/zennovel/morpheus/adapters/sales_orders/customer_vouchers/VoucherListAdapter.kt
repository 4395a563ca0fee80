/*
 * Shows customer vouchers as rows with a status colour, a description, the customer's name and a
 * value formatted as currency. Each voucher's customer is looked up in an optional map, keyed by
 * the voucher's voucherID. A tap goes from the holder's click lambda to the adapter's anonymous
 * callback. That callback repeats the lookup and calls the outer Callback only when a customer is
 * found. One currency formatter, built from currencyLabel at construction, is shared by every
 * bind.
 */
package com.zennovel.morpheus.adapters.sales_orders.customer_vouchers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.databinding.ItemVoucherListBinding
import com.zennovel.morpheus.utility.StringUtility
import java.text.NumberFormat
import java.util.HashMap

class VoucherListAdapter(
        voucherList: ArrayList<CustomerVoucherClass>,
        customerMap: HashMap<Long, CustomerClass>?,
        currencyLabel: String,
        context: Context,
        callback: Callback
) : RecyclerView.Adapter<VoucherListAdapter.VoucherListViewHolder>() {

    private val mVoucherList = voucherList
    private val mCustomerMap = customerMap
    private val mContext = context
    private val mCallback = callback

    /**
     * Built once here and passed into each bindVoucher call, so rows are not formatted with a new
     * formatter each time.
     */
    private val mCurrencyFormat = StringUtility.getCurrencyFormatter(currencyLabel, mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherListViewHolder {
        if (parent is RecyclerView) {
            val binding = ItemVoucherListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.root.isFocusable = true

            return VoucherListViewHolder(binding, object : VoucherListViewHolder.Callback {
                override fun onItemSelected(index: Int) {
                    val cvc = mVoucherList[index]

                    // Uses the voucher's voucherID as the key; if the map is null or has no entry
                    // for that key, the tap is silently dropped.
                    val cc = mCustomerMap?.get(cvc.voucherID)

                    if (cc != null) mCallback.onVoucherSelected(cvc, cc)
                }
            })

        } else throw RuntimeException("Not bound to RecyclerView")
    }

    override fun onBindViewHolder(holder: VoucherListViewHolder, position: Int) {
        val voucher = mVoucherList[position]
        // The customer may be null here; the row then shows a fallback name instead of being
        // skipped.
        val customer = mCustomerMap?.get(voucher.voucherID)

        holder.bindVoucher(voucher, customer, mCurrencyFormat, mContext)
    }

    override fun getItemCount(): Int = mVoucherList.size

    interface Callback {
        fun onVoucherSelected(voucher: CustomerVoucherClass, customer: CustomerClass)
    }

    class VoucherListViewHolder(
            binding: ItemVoucherListBinding,
            callback: Callback,
    ) : RecyclerView.ViewHolder(binding.root) {

        val mBinding = binding
        val mCallback = callback

        fun bindVoucher(voucher: CustomerVoucherClass, customer: CustomerClass?, currencyFormat: NumberFormat, context: Context) {
            // Because the when is used as an expression over the enum, it must cover every
            // VoucherType, so adding a type makes this fail to compile until it gets a colour.
            // Redeemable and part-redeemable vouchers are green; not-redeemable and redeemed
            // vouchers are orange.
            mBinding.voucherStatus.setBackgroundColor(ContextCompat.getColor(context,
                    when(voucher.voucherType) {
                        CustomerVoucherClass.VoucherType.VOUCHER_REDEEMABLE,
                        CustomerVoucherClass.VoucherType.VOUCHER_PART_REDEEMABLE -> R.color.attentionGreen

                        CustomerVoucherClass.VoucherType.VOUCHER_NOT_REDEEMABLE,
                        CustomerVoucherClass.VoucherType.VOUCHER_REDEEMED -> R.color.colorCautionOrange
                    }
            ))

            mBinding.voucherName.text = voucher.voucherDescription
            // A missing customer is shown with a fixed literal text, not a string resource.
            mBinding.voucherCustomer.text = customer?.customerName ?: "Unknown Customer"
            // The voucher's value is formatted with the shared formatter, which carries the
            // currency label.
            mBinding.voucherValue.text = currencyFormat.format(voucher.voucherValue)

            // Each bind installs a new lambda that replaces the previous listener on the recycled
            // row.
            mBinding.root.setOnClickListener { onVoucherClicked() }
        }

        private fun onVoucherClicked() {
            // Sends the holder's current adapter position, which the adapter uses to index
            // mVoucherList.
            mCallback.onItemSelected(bindingAdapterPosition)
        }

        interface Callback {
            fun onItemSelected(index: Int)
        }

    }

}
