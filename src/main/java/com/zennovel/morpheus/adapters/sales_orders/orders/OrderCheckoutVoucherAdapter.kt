/*
 * Shows a customer's vouchers at order checkout and lets the user select or deselect redeemable
 * ones against the order's remaining total. The adapter owns the row data and the set of selected
 * vouchers, and each view holder only draws a row and reports clicks with its position. Clicks go
 * from the holder to an inner callback made in onCreateViewHolder. That callback updates the
 * selection, asks the outer Callback for the new remaining total, and hands it to
 * setRemainingTotal. setRemainingTotal then rebinds the rows whose availability depends on that
 * total.
 */
package com.zennovel.morpheus.adapters.sales_orders.orders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.databinding.ItemOrderCheckoutVoucherBinding
import com.zennovel.morpheus.utility.StringUtility
import java.text.NumberFormat

/**
 * The voucher list is stored as the same instance the caller passes. The redemption list is
 * copied, so later changes to the caller's redemption list do not reach this adapter.
 */
class OrderCheckoutVoucherAdapter(
    voucherList: ArrayList<CustomerVoucherClass>,
    redemptionList: ArrayList<CustomerVoucherClass>?,
    currencyLabel: String, remainingOrderTotal: Double,
    private var mContext: Context,
    callback: Callback
) : RecyclerView.Adapter<OrderCheckoutVoucherAdapter.VoucherViewHolder>() {
    private val mVoucherList: ArrayList<CustomerVoucherClass> = voucherList
    /**
     * Holds the vouchers currently selected for redemption. Membership is checked with contains
     * and equals, so CustomerVoucherClass equality decides whether a voucher counts as selected.
     */
    private val mRedemptionList: ArrayList<CustomerVoucherClass> = ArrayList<CustomerVoucherClass>()
    private val mCurrencyFormat: NumberFormat
    /**
     * The order total still left to pay. onBindViewHolder compares it with each voucher's value to
     * decide whether the voucher can be selected.
     */
    private var mRemainingTotal = 0.0
    private var mCallback: Callback


    init {
        mCurrencyFormat = StringUtility.getCurrencyFormatter(currencyLabel, mContext)
        // A null redemption list means nothing is selected yet.
        if (redemptionList != null) {
            mRedemptionList.addAll(redemptionList)
        }
        mRemainingTotal = remainingOrderTotal
        mCallback = callback
    }

    /**
     * Stores the new total and rebinds every redeemable and part-redeemable row, because their
     * availability depends on it. For example, with 50 remaining, a voucher worth 20 is available.
     * Once a 40 voucher brings the total to 10, the same row turns into an info icon.
     * Not-redeemable rows are left alone because the total does not affect them.
     */
    fun setRemainingTotal(newTotal: Double) {
        this.mRemainingTotal = newTotal
        for (cvc in mVoucherList) {
            when (cvc.voucherType) {
                CustomerVoucherClass.VoucherType.VOUCHER_REDEEMABLE ->
                    notifyItemChanged(mVoucherList.indexOf(cvc))

                CustomerVoucherClass.VoucherType.VOUCHER_PART_REDEEMABLE -> notifyItemChanged(mVoucherList.indexOf(cvc))
                CustomerVoucherClass.VoucherType.VOUCHER_NOT_REDEEMABLE -> {}
                CustomerVoucherClass.VoucherType.VOUCHER_REDEEMED -> throw RuntimeException("Redeemed Voucher in Order Checkout")
                else -> throw RuntimeException("Redeemed Voucher in Order Checkout")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        // Rows are inflated only inside a RecyclerView. Any other parent falls through to the
        // exception after this block.
        if (parent is RecyclerView) {
            val parentView: RecyclerView = parent
            val inflater = LayoutInflater.from(parentView.context)
            val viewItem = ItemOrderCheckoutVoucherBinding.inflate(inflater, parent, false)
            viewItem.root.isFocusable = true
            return VoucherViewHolder(viewItem, object : VoucherViewHolder.Callback {
                override fun onCheckboxClicked(index: Int) {
                    // The index is the holder's binding position at click time, so it follows rows
                    // that have moved since they were bound.
                    val cvc: CustomerVoucherClass = mVoucherList[index]
                    when (cvc.voucherType) {
                        CustomerVoucherClass.VoucherType.VOUCHER_REDEEMABLE -> {
                            // A second click on a selected voucher deselects it. The first click
                            // records a redemption for the full voucher value before the voucher
                            // is added to the list.
                            if (!mRedemptionList.contains(cvc)) {
                                cvc.voucherRedeemed = CustomerVoucherClass.CustomerVoucherRedeemedClass(cvc.voucherValue)
                                mRedemptionList.add(cvc)
                                val newTotal: Double = mCallback.onVoucherAdded(cvc)
                                // Applying the new total first lets the other rows refresh their
                                // availability. The clicked row is redeemable, so
                                // setRemainingTotal also renotifies it.
                                setRemainingTotal(newTotal)
                                this@OrderCheckoutVoucherAdapter.notifyItemChanged(index)
                            } else {
                                // Removing the voucher from the redemption list is what makes the
                                // row draw unchecked, because the bind looks up the redemption
                                // record only in that list.
                                val cvrc = cvc.voucherRedeemed
                                mRedemptionList.remove(cvc)
                                this@OrderCheckoutVoucherAdapter.notifyItemChanged(index)
                                val newTotal: Double = mCallback.onVoucherRemoved(cvc)
                                setRemainingTotal(newTotal)
                            }
                        }

                        CustomerVoucherClass.VoucherType.VOUCHER_PART_REDEEMABLE -> {
                            throw NotImplementedError()
                        }

                        CustomerVoucherClass.VoucherType.VOUCHER_NOT_REDEEMABLE -> throw NotImplementedError()
                        CustomerVoucherClass.VoucherType.VOUCHER_REDEEMED -> throw RuntimeException("Redeemed Voucher in Order Checkout")
                        else -> throw RuntimeException("Redeemed Voucher in Order Checkout")
                    }
                }

                override fun onInfoClicked(index: Int, cause: CustomerVoucherClass.Companion.VoucherInfo) {
                    mCallback.onVoucherInfoClicked(
                        mVoucherList[index],
                        cause
                    )
                }
            })
        }
        throw RuntimeException("Not bound to RecyclerView")
    }

    /**
     * Availability uses a strict comparison. With 20 remaining, a voucher worth exactly 20 is not
     * available, but a voucher worth 19.99 is.
     */
    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        val cvc: CustomerVoucherClass = mVoucherList[position]
        val available: Boolean
        var cvrc: CustomerVoucherClass.CustomerVoucherRedeemedClass? = null

        when (cvc.voucherType) {
            CustomerVoucherClass.VoucherType.VOUCHER_REDEEMABLE -> available = mRemainingTotal > cvc.voucherValue
            CustomerVoucherClass.VoucherType.VOUCHER_PART_REDEEMABLE -> available = mRemainingTotal > 0
            CustomerVoucherClass.VoucherType.VOUCHER_NOT_REDEEMABLE -> available = false
            CustomerVoucherClass.VoucherType.VOUCHER_REDEEMED -> throw RuntimeException("Redeemed Voucher in Order Checkout List")
        }

        // The row shows as selected only if an equal voucher is in the redemption list. If several
        // entries match, the last one's record is used.
        for (cvc2 in mRedemptionList) {
            if (cvc2.equals(cvc)) {
                cvrc = cvc2.voucherRedeemed
            }
        }
        holder.bindVoucher(cvc, cvrc, available, mCurrencyFormat, mContext)
    }

    override fun getItemCount(): Int {
        return mVoucherList.size
    }

    /**
     * The add and remove handlers must return the order total left after the change, and the
     * adapter applies that value to every eligible row.
     */
    interface Callback {
        fun onVoucherAdded(redemption: CustomerVoucherClass): Double
        fun onVoucherRemoved(voucher: CustomerVoucherClass): Double
        fun onVoucherInfoClicked(voucher: CustomerVoucherClass, cause: CustomerVoucherClass.Companion.VoucherInfo)
    }

    /**
     * Does not change the data itself. It draws a row and forwards clicks to the adapter through
     * its own Callback.
     */
    class VoucherViewHolder(binding: ViewBinding, callback: Callback) :
        RecyclerView.ViewHolder(binding.root) {
        val mBinding: ViewBinding = binding
        val mCallback: Callback = callback

        fun bindVoucher(
            voucher: CustomerVoucherClass, redemption: CustomerVoucherClass.CustomerVoucherRedeemedClass?,
            available: Boolean, currencyFormat: NumberFormat, context: Context
        ) {
            // Only the checkout voucher binding is filled in, and any other binding leaves the row
            // as inflated.
            if (mBinding is ItemOrderCheckoutVoucherBinding) {
                mBinding.voucherName.text = voucher.voucherDescription
                mBinding.voucherTotal.text = currencyFormat.format(voucher.voucherValue)
                when (voucher.voucherType) {
                    CustomerVoucherClass.VoucherType.VOUCHER_REDEEMABLE -> {
                        mBinding.iconButton.setVisibility(View.VISIBLE)
                        mBinding.iconButton.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                if (redemption != null) R.drawable.ic_checkbox_checked_48dp else if (available) R.drawable.ic_checkbox_unchecked_48dp else R.drawable.ic_info_black_36dp
                            )
                        )
                        // A selected voucher stays toggleable even after the total drops below its
                        // value, so it can always be deselected. An unselected voucher that does
                        // not fit reports INFO_INSUFFICIENT_TOTAL instead.
                        if (redemption != null || available) mBinding.iconButton.setOnClickListener(View.OnClickListener { v: View? -> this.onCheckboxClicked() })
                        else mBinding.iconButton.setOnClickListener(View.OnClickListener { v: View? ->
                            this.onInfoClicked(
                                CustomerVoucherClass.Companion.VoucherInfo.INFO_INSUFFICIENT_TOTAL
                            )
                        })
                    }

                    CustomerVoucherClass.VoucherType.VOUCHER_PART_REDEEMABLE -> {
                        throw NotImplementedError()
                    }

                    CustomerVoucherClass.VoucherType.VOUCHER_NOT_REDEEMABLE -> {
                        mBinding.iconButton.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_info_black_36dp
                            )
                        )
                        // Not-redeemable vouchers never toggle, and clicking one only reports
                        // INFO_IRREDEEMABLE.
                        mBinding.iconButton.setOnClickListener {
                            this.onInfoClicked(
                                CustomerVoucherClass.Companion.VoucherInfo.INFO_IRREDEEMABLE
                            )
                        }
                    }

                    CustomerVoucherClass.VoucherType.VOUCHER_REDEEMED -> throw RuntimeException("Redeemed Voucher in Order Checkout")
                }
            }
        }

        /**
         * The position is read when the click happens, not when the row is bound, so a row that
         * has moved reports its current index.
         */
        private fun onCheckboxClicked() {
            mCallback.onCheckboxClicked(bindingAdapterPosition)
        }

        private fun onInfoClicked(cause: CustomerVoucherClass.Companion.VoucherInfo) {
            mCallback.onInfoClicked(bindingAdapterPosition, cause)
        }

        interface Callback {
            fun onCheckboxClicked(index: Int)
            fun onInfoClicked(index: Int, cause: CustomerVoucherClass.Companion.VoucherInfo)
        }
    }
}
