/*
 * Shows a list of merchandiser shifts in a RecyclerView, where each shift row can be expanded to
 * show its exceptions as extra rows directly beneath it. The adapter builds this flat row list on
 * demand from the shift list and two maps keyed by shift ID, one for expanded state and one for
 * selected state. Row clicks go from the view holder's callback to the adapter, which toggles that
 * state and sends the matching RecyclerView change notices. Checkbox changes produce the full list
 * of selected shifts, while info and chat taps pass one shift or user to the outer Callback.
 */
package com.zennovel.morpheus.adapters.merchandiser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass.ShiftExceptionClass
import com.zennovel.morpheus.databinding.ItemShiftListLocationExceptionBinding
import com.zennovel.morpheus.databinding.ItemShiftListShiftBinding
import com.zennovel.morpheus.databinding.ItemShiftListTimeExceptionBinding
import com.zennovel.morpheus.utility.DateUtility

/**
 * The shift list is kept by reference, so every row index is worked out again from it and the two
 * state maps each time one is needed.
 */
class MerchandiserShiftListAdapter(
    shiftList: ArrayList<MerchandiserShiftClass>,
    context: Context,
    callback: Callback
) :
    RecyclerView.Adapter<MerchandiserShiftListAdapter.ShiftListViewHolder>() {

    private val TYPE_SHIFT: Int = 1
    private val TYPE_TIME_EXCEPTION: Int = 2
    private val TYPE_LOCATION_EXCEPTION: Int = 3

    private val mShiftList: ArrayList<MerchandiserShiftClass> = shiftList

    /**
     * Expanded state per shift ID. Every lookup uses !!, so a shift whose ID was not in the list
     * at construction makes a NullPointerException. Shifts with the same ID share one entry and
     * expand together.
     */
    private val mExpandedMap: MutableMap<Long, Boolean> = mutableMapOf()

    /**
     * Selected (checked) state per shift ID, with the same per-ID rules as mExpandedMap.
     */
    private val mSelectedMap: MutableMap<Long, Boolean> = mutableMapOf()

    private val mContext: Context = context

    private val mCallback: Callback = callback

    /**
     * Each shift starts collapsed and unselected, which gives both maps an entry for every ID that
     * the lookups below need.
     */
    init {
        for (msc in mShiftList) {
            mExpandedMap[msc.shiftID] = false
            mSelectedMap[msc.shiftID] = false
        }
    }

    /**
     * Shift rows use TYPE_SHIFT. Exception rows use the time or location layout, depending on
     * their exception type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemAtIndex(position)

        return if (item is MerchandiserShiftClass)
            TYPE_SHIFT
        else if (item is ShiftExceptionClass) {
            when (item.exceptionType) {
                MerchandiserShiftClass.ShiftExceptionClass.ExceptionType.TIME_EXCEPTION_EARLY,
                MerchandiserShiftClass.ShiftExceptionClass.ExceptionType.TIME_EXCEPTION_LATE,
                MerchandiserShiftClass.ShiftExceptionClass.ExceptionType.TIME_EXCEPTION_NO_CHECKOUT,
                MerchandiserShiftClass.ShiftExceptionClass.ExceptionType.TIME_EXCEPTION_NO_ATTENDANCE -> {
                    TYPE_TIME_EXCEPTION
                }

                MerchandiserShiftClass.ShiftExceptionClass.ExceptionType.LOCATION_EXCEPTION_CUSTOMER,
                MerchandiserShiftClass.ShiftExceptionClass.ExceptionType.LOCATION_EXCEPTION_NONE,
                MerchandiserShiftClass.ShiftExceptionClass.ExceptionType.LOCATION_EXCEPTION_USER,
                MerchandiserShiftClass.ShiftExceptionClass.ExceptionType.LOCATION_EXCEPTION_PERMISSION,
                MerchandiserShiftClass.ShiftExceptionClass.ExceptionType.LOCATION_EXCEPTION_NULL -> {
                    TYPE_LOCATION_EXCEPTION
                }
                else -> {
                    // An exception type outside the two groups has no layout and stops the list
                    // with an exception.
                    throw RuntimeException("Unknown Exception Type")
                }
            }
        } else {
            throw RuntimeException("Unknown View Type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShiftListViewHolder {
        // The parent must be a RecyclerView, or creation throws.
        if (parent is RecyclerView) {
            val view: ViewBinding = if (viewType == TYPE_SHIFT) {
                ItemShiftListShiftBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            } else if (viewType == TYPE_TIME_EXCEPTION) {
                ItemShiftListTimeExceptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            } else if (viewType == TYPE_LOCATION_EXCEPTION) {
                ItemShiftListLocationExceptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            } else {
                throw RuntimeException("Unknown View Type")
            }

            // Makes the row root focusable.
            view.root.isFocusable = true

            // The holder's callback gets an adapter position and looks the row up again at click
            // time. Positions that are not shift rows, including RecyclerView.NO_POSITION (-1),
            // resolve to null or an exception and are ignored.
            return ShiftListViewHolder(view, object : ShiftListViewHolder.Callback {
                override fun onShiftClicked(position: Int) {
                    val item = getItemAtIndex(position)
                    if (item is MerchandiserShiftClass) {
                        // The notify calls below depend on the toggled value, so the map is
                        // updated first.
                        mExpandedMap[item.shiftID] = !mExpandedMap[item.shiftID]!!
                        notifyItemChanged(position)

                        // The exception rows sit straight after the shift row. For example, a
                        // shift at position 2 with 3 exceptions inserts or removes positions 3 to
                        // 5, and the count matches what getItemCount now returns.
                        if (mExpandedMap[item.shiftID]!!) {
                            notifyItemRangeInserted(position + 1, item.shiftExceptions.size)
                        } else {
                            notifyItemRangeRemoved(position + 1, item.shiftExceptions.size)
                        }
                    }
                }

                override fun onShiftCheckedChanged(position: Int) {
                    val item = getItemAtIndex(position)
                    if (item is MerchandiserShiftClass) {
                        // After the row is redrawn, the full selection is sent again rather than
                        // only the change.
                        mSelectedMap[item.shiftID] = !mSelectedMap[item.shiftID]!!
                        notifyItemChanged(position)

                        returnCheckedItems()
                    }
                }

                override fun onInfoClicked(position: Int) {
                    val item = getItemAtIndex(position)
                    if (item is MerchandiserShiftClass) {
                        mCallback.infoClicked(item)
                    }
                }

                override fun onChatClicked(position: Int) {
                    val item = getItemAtIndex(position)
                    if (item is MerchandiserShiftClass) {
                        // The chat button is hidden when userJID is null, so a visible button
                        // always has a non-null ID here.
                        mCallback.onChatRequested(item.userJID!!)
                    }
                }
            })
        } else {
            throw RuntimeException("Not bound to RecyclerView")
        }
    }

    override fun onBindViewHolder(holder: ShiftListViewHolder, position: Int) {
        // A null result (position past the end) binds nothing.
        val item = getItemAndLastAtIndex(position)

        if (item?.first is MerchandiserShiftClass) {
            val shift = item.first as MerchandiserShiftClass

            holder.bindShift(
                shift,
                mExpandedMap[shift.shiftID]!!,
                mSelectedMap[shift.shiftID]!!,
                mContext
            )

        } else if (item?.first is ShiftExceptionClass) {
            holder.bindException(
                item.first as ShiftExceptionClass,
                item.second,
                mContext
            )
        }
    }

    /**
     * Counts one row per shift plus its exceptions when expanded. For example, shift A expanded
     * with 2 exceptions and shift B collapsed with 1 exception gives 1 + 2 + 1 = 4.
     */
    override fun getItemCount(): Int {
        var count = 0

        for (shift in mShiftList) {
            count += 1
            if (mExpandedMap[shift.shiftID]!!) {
                count += shift.shiftExceptions.size
            }
        }

        return count
    }

    /**
     * Walks the same row layout as getItemCount. The index starts at -1 so the first shift is row
     * 0. Collapsed shifts skip their exceptions. A negative or too-large position returns null.
     * Each call is linear in the number of rows before the position.
     */
    private fun getItemAtIndex(position: Int): Any? {
        var index = -1

        for (shift in mShiftList) {
            index += 1

            if (index == position) { /* Shift index*/
                return shift
            } else if (mExpandedMap[shift.shiftID]!!) { /* Exception in shift */
                for (exception in shift.shiftExceptions) {
                    index += 1

                    if (index == position) {
                        return exception
                    }
                }
            }
        }

        return null
    }

    /**
     * Same walk as getItemAtIndex, but also reports whether an exception is the last one of its
     * shift, so its divider can be shown. Shift rows always get false.
     */
    private fun getItemAndLastAtIndex(position: Int): Pair<Any, Boolean>? {
        var index = -1

        for (shift in mShiftList) {
            index += 1

            if (index == position) { /* Shift index*/
                return Pair(shift, false)
            } else if (mExpandedMap[shift.shiftID]!!) { /* Exception in shift */
                for (exception in shift.shiftExceptions) {
                    index += 1

                    if (index == position) {
                        // Last-ness comes from the exception's index within its shift's list, not
                        // from its row position.
                        return Pair(exception, shift.shiftExceptions.indexOf(exception) == shift.shiftExceptions.size - 1)
                    }
                }
            }
        }

        return null
    }

    /**
     * Collects selected shifts in list order and hands them to the callback, even when the result
     * is empty.
     */
    fun returnCheckedItems() {
        val result = ArrayList<MerchandiserShiftClass>()
        for (shift in mShiftList) {
            if (mSelectedMap[shift.shiftID]!!) {
                result.add(shift)
            }
        }

        mCallback.onCheckedItemsChanged(result)
    }

    /************************************************************************************************
     * ShiftListViewHolder
     ***********************************************************************************************/

    class ShiftListViewHolder(binding: ViewBinding, callback: Callback) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        val mBinding: ViewBinding = binding

        val mCallback: Callback = callback

        /**
         * Passes the holder's current adapter position to the adapter. The adapter decides what
         * the position refers to.
         */
        interface Callback {
            fun onShiftClicked(position: Int)

            fun onShiftCheckedChanged(position: Int)

            fun onInfoClicked(position: Int)

            fun onChatClicked(position: Int)
        }

        /**
         * Does nothing unless this holder was created with the shift layout. Click listeners are
         * set again on every bind, so a recycled holder always reports its current position.
         */
        fun bindShift(shift: MerchandiserShiftClass, expanded: Boolean, selected: Boolean, context: Context) {
            if (mBinding is ItemShiftListShiftBinding) {
                mBinding.root.setOnClickListener(this)

                mBinding.userText.text = context.getString(R.string.merchandiser_shifts_user_label, shift.userName)

                // The date row is hidden when the shift's exceptions give no date.
                val date = shift.getDateFromExceptions()
                if (date != null) {
                    mBinding.dateText.visibility = View.VISIBLE
                    mBinding.dateText.text = context.getString(R.string.merchandiser_shifts_date_label, DateUtility.getDateString(date, context))
                } else {
                    mBinding.dateText.visibility = View.GONE
                }

                mBinding.shiftStatusText.text = if (shift.shiftCompleted)
                    context.getString(R.string.merchandiser_shifts_exception_shift_complete)
                else
                    context.getString(R.string.merchandiser_shifts_exception_shift_incomplete)

                mBinding.customerText.text = context.getString(R.string.merchandiser_shifts_customer_label, shift.customerName)

                mBinding.exceptionText.text = context.getString(R.string.merchandiser_shifts_exception_label, shift.shiftExceptions.size)

                // An expanded shift turns the chevron by 90 degrees and hides the lower divider,
                // which still keeps its space because it is INVISIBLE rather than GONE.
                if (expanded) {
                    mBinding.containerChevron.rotation = 90F
                    mBinding.lowerDivide.visibility = View.INVISIBLE
                } else {
                    mBinding.containerChevron.rotation = 0F
                    mBinding.lowerDivide.visibility = View.VISIBLE
                }

                // Only completed shifts can be checked. The info button is shown only for
                // incomplete shifts, so each row shows exactly one of the two.
                mBinding.checkbox.visibility = if (shift.shiftCompleted) View.VISIBLE else View.INVISIBLE
                mBinding.checkbox.setOnClickListener {
                    checkboxClicked()
                }

                mBinding.infoButton.visibility = if (!shift.shiftCompleted) View.VISIBLE else View.INVISIBLE
                mBinding.infoButton.setOnClickListener {
                    infoClicked()
                }

                // The chat button is removed from the layout entirely when the shift has no user
                // JID.
                mBinding.chatButton.visibility = if (shift.userJID == null) View.GONE else View.VISIBLE
                mBinding.chatButton.setOnClickListener {
                    chatClicked()
                }

                // The checkbox is an image view, so the checked look comes from swapping the
                // drawable based on the adapter's selected state.
                if (selected) {
                    mBinding.checkbox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_checked_24dp))
                } else {
                    mBinding.checkbox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_unchecked_24dp))
                }
            }
        }

        /**
         * Fills either the time or the location exception layout. Both show a header, a
         * description, the motivation text and a divider that appears only under the last
         * exception of a shift.
         */
        fun bindException(exception: ShiftExceptionClass, lastItem: Boolean, context: Context) {
            if (mBinding is ItemShiftListTimeExceptionBinding) {
                mBinding.exceptionHeader.text = exception.getExceptionHeader(context)

                // Entry events get start-time headers and exit events get end-time headers.
                if (exception.exceptionEvent == ShiftExceptionClass.EventType.CUSTOMER_ENTRY) {
                    mBinding.expectedHeader.text = context.getString(R.string.merchandiser_shift_exception_expected_header_start)
                    mBinding.actualHeader.text = context.getString(R.string.merchandiser_shift_exception_actual_header_start)
                } else if (exception.exceptionEvent == ShiftExceptionClass.EventType.CUSTOMER_EXIT) {
                    mBinding.expectedHeader.text = context.getString(R.string.merchandiser_shift_exception_expected_header_end)
                    mBinding.actualHeader.text = context.getString(R.string.merchandiser_shift_exception_actual_header_end)
                }

                mBinding.expectedValue.text = exception.getExpectedTimeString(context)
                mBinding.actualValue.text = exception.getActualTimeString(context)

                mBinding.timeDescription.text = exception.getExceptionDescription(context)

                // A null or empty motivation shows the no-motivation text instead.
                if (exception.exceptionMotivation != null && exception.exceptionMotivation.isNotEmpty()) {
                    mBinding.motivationText.text = context.getString(R.string.merchandiser_shifts_motivation_label, exception.exceptionMotivation)
                } else {
                    mBinding.motivationText.text = context.getString(R.string.merchandiser_shifts_no_motivation)
                }

                mBinding.lastItemDivide.visibility = if (lastItem) View.VISIBLE else View.GONE
            } else if (mBinding is ItemShiftListLocationExceptionBinding) {
                mBinding.exceptionHeader.text = exception.getExceptionHeader(context)
                mBinding.exceptionText.text = exception.getExceptionDescription(context)

                if (exception.exceptionMotivation != null && exception.exceptionMotivation.isNotEmpty()) {
                    mBinding.motivationText.text = context.getString(R.string.merchandiser_shifts_motivation_label, exception.exceptionMotivation)
                } else {
                    mBinding.motivationText.text = context.getString(R.string.merchandiser_shifts_no_motivation)
                }

                mBinding.lastItemDivide.visibility = if (lastItem) View.VISIBLE else View.GONE
            }
        }

        /**
         * Tapping anywhere on a shift row toggles its expansion through the adapter.
         */
        override fun onClick(v: View?) {
            mCallback.onShiftClicked(this.bindingAdapterPosition)
        }

        private fun checkboxClicked() {
            mCallback.onShiftCheckedChanged(this.bindingAdapterPosition)
        }

        private fun infoClicked() {
            mCallback.onInfoClicked(this.bindingAdapterPosition)
        }

        private fun chatClicked() {
            mCallback.onChatClicked(this.bindingAdapterPosition)
        }

    }

    /**
     * Implemented by the screen that owns the list, to receive selection changes, info requests
     * and chat requests.
     */
    interface Callback {

        /**
         * Receives the whole current selection after every checkbox toggle.
         */
        fun onCheckedItemsChanged(checkedItems: ArrayList<MerchandiserShiftClass>)
        fun infoClicked(shift: MerchandiserShiftClass)
        /**
         * Only called with a non-null JID, because the chat button is hidden when there is none.
         */
        fun onChatRequested(userJID: String)

    }

}
