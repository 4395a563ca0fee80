/*
 * Lists merchandiser shifts as inbox rows, each titled with a formatted string resource that takes
 * the shift's user name. A tap goes from the holder's click listener, with its adapter position,
 * to the adapter's anonymous callback. That callback maps the position back to the shift in mItems
 * and hands the shift to the outer Callback. The adapter keeps no selection state.
 */
package com.zennovel.morpheus.adapters.general

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass
import com.zennovel.morpheus.databinding.ItemInboxBinding

class InboxAdapter(
        items: ArrayList<MerchandiserShiftClass>,
        context: Context,
        callback: Callback
) : RecyclerView.Adapter<InboxAdapter.InboxViewHolder>() {

    private val mItems = items
    private val mContext = context
    private val mCallback = callback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        if (parent is RecyclerView) {
            val binding = ItemInboxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.root.isFocusable = true

            return InboxViewHolder(binding, object : InboxViewHolder.Callback {
                override fun onClicked(position: Int) {
                    // Turns the tapped position back into its shift, so the outer callback gets
                    // the data item and not an index.
                    mCallback.onShiftSelected(mItems[position])
                }
            })
        } else throw RuntimeException("Not bound to RecyclerView")
    }

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        val item = mItems[position]

        holder.bindShift(item, mContext)
    }

    override fun getItemCount(): Int = mItems.size

    class InboxViewHolder(
            binding: ItemInboxBinding,
            callback: Callback
    ): RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        val mBinding = binding
        val mCallback = callback

        fun bindShift(shift: MerchandiserShiftClass, context: Context) {
            // The listener is set again on every bind; it is the same holder each time, so
            // rebinding just replaces it.
            mBinding.root.setOnClickListener(this)

            // The holder's user name is put into the string resource as its format argument.
            mBinding.itemTitle.text = context.getString(R.string.inbox_item_merchandiser_shift, shift.userName)
        }

        override fun onClick(view: View?) {
            // Sends the holder's current adapter position, not the position it was first bound at.
            mCallback.onClicked(bindingAdapterPosition)
        }

        interface Callback {
            fun onClicked(position: Int)
        }
    }

    interface Callback {
        fun onShiftSelected(shift: MerchandiserShiftClass)
    }
}
