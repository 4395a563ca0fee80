/*
 * Shows three buttons that choose a user transfer, a customer transfer or going back, and forwards
 * each tap to the host. The host receives taps only while the fragment is attached and only if it
 * implements TransferTypeCallback; otherwise taps do nothing.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennovel.morpheus.databinding.FragmentAssetTransactionSelectTransferBinding

class AssetTransactionSelectTransferFragment : Fragment() {
    private var mBinding: FragmentAssetTransactionSelectTransferBinding? = null
    /**
     * Set in onAttach only when the host implements TransferTypeCallback and cleared in onDetach,
     * so the click handlers use safe calls.
     */
    private var mCallback: TransferTypeCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentAssetTransactionSelectTransferBinding.inflate(inflater, container, false)
        mBinding!!.transferUserButton.setOnClickListener {
            onUserTransferSelected()
        }
        mBinding!!.transferCustomerButton.setOnClickListener {
            onCustomerTransferSelected()
        }
        mBinding!!.backButton.setOnClickListener {
            onBackSelected()
        }
        return mBinding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TransferTypeCallback) {
            mCallback = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mCallback = null
    }

    private fun onUserTransferSelected() {
        mCallback?.onTransferUserSelected()
    }

    private fun onCustomerTransferSelected() {
        mCallback?.onTransferCustomerSelected()
    }

    private fun onBackSelected() {
        mCallback?.onTransferBackSelect()
    }

    companion object {
        @JvmStatic
        fun newInstance(): AssetTransactionSelectTransferFragment {
            return AssetTransactionSelectTransferFragment().apply {
                // The Bundle stays empty, and the fragment reads no arguments.
                arguments = Bundle().apply {

                }
            }
        }
    }

    interface TransferTypeCallback{
        /**
         * The three methods map one to one to the back, user and customer buttons.
         */
        fun onTransferBackSelect()
        fun onTransferUserSelected()
        fun onTransferCustomerSelected()
    }
}
