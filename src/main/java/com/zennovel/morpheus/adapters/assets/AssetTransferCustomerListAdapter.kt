/*
 * Shows customers in a RecyclerView and lets the user pick one at a time. The picked customer is
 * kept in mSelectedCustomer and matched by customerID, both when a row is drawn and when a row is
 * tapped. A tap travels from the holder's click listener, with its adapter position, into the
 * adapter's anonymous callback. That callback updates the selection, redraws the rows it touched
 * and then tells the outer Callback which customer was picked.
 */
package com.zennovel.morpheus.adapters.assets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.databinding.ItemAssetTransferCustomerBinding

class AssetTransferCustomerListAdapter(
        private val mCustomerList: ArrayList<CustomerClass>,
        val mContext: Context,
        val mCallback: Callback
) : RecyclerView.Adapter<AssetTransferCustomerListAdapter.TransferCustomerViewHolder>() {

    /**
     * The current selection, null until the first tap; rows are matched against it by customerID,
     * not by object identity.
     */
    private var mSelectedCustomer: CustomerClass? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferCustomerViewHolder {
        // Throws unless the parent is a RecyclerView.
        if (parent is RecyclerView) {
            val binding = ItemAssetTransferCustomerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.root.isFocusable = true

            return TransferCustomerViewHolder(binding, object : TransferCustomerViewHolder.Callback {
                override fun onItemSelected(index: Int) {
                    val cc = mCustomerList[index]

                    // Tapping the customer who is already selected returns early, so no row is
                    // redrawn and the outer callback does not fire again.
                    if (mSelectedCustomer != null && cc.customerID == mSelectedCustomer!!.customerID) return

                    var oldSelectedIndex: Int? = null

                    // The previous index must be read before mSelectedCustomer is overwritten; in
                    // the other order the old row could not be found to clear its border.
                    if (mSelectedCustomer != null) oldSelectedIndex = mCustomerList.indexOf(mSelectedCustomer!!)

                    mSelectedCustomer = cc
                    // Rebinding both rows makes onBindViewHolder draw the new border and remove
                    // the old one. For example, with row 2 selected, tapping row 5 refreshes row
                    // 5, then row 2, then reports customer 5.
                    notifyItemChanged(index)

                    if (oldSelectedIndex != null) notifyItemChanged(oldSelectedIndex)

                    mCallback.onCustomerSelected(cc)
                }

            })

        } else throw RuntimeException("Not bound to RecyclerView")
    }

    override fun onBindViewHolder(holder: TransferCustomerViewHolder, position: Int) {
        val cc = mCustomerList[position]

        holder.bindCustomer(cc, mSelectedCustomer != null && mSelectedCustomer!!.customerID == cc.customerID, mContext)
    }

    override fun getItemCount(): Int = mCustomerList.size

    interface Callback {
        fun onCustomerSelected(customer: CustomerClass)
    }

    class TransferCustomerViewHolder(binding: ItemAssetTransferCustomerBinding,
                                     callback: Callback
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        val mBinding = binding
        val mCallback = callback

        override fun onClick(v: View?) {
            // A holder has NO_POSITION while it is not bound, for example during a removal
            // animation, so the list is never indexed with it.
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                mCallback.onItemSelected(bindingAdapterPosition)
            }
        }

        init {
            binding.root.setOnClickListener(this)
        }

        fun bindCustomer(customer: CustomerClass, selected: Boolean, context: Context?) {
            // Picks the bordered background when this row is the selection and the plain one
            // otherwise.
            mBinding.viewBg.background = ContextCompat.getDrawable(context!!, if (selected) R.drawable.item_list_background_selected_border else R.drawable.item_list_background)
            mBinding.customerName.text = customer.customerName
        }

        interface Callback {
            fun onItemSelected(index: Int)
        }

    }

}
