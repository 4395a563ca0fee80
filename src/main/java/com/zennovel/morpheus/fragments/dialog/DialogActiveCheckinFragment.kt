/*
 * Shows a full-screen dialog that cannot be cancelled, where the user checks in to one daily call.
 * It displays GPS state and, when there is one, the location exception that applies to the
 * check-in. newInstance puts the call into the arguments. onCreate reads the call back and starts
 * a location receiver if permission allows. Each location callback updates the GPS icons and runs
 * updateExceptionDisplay again, which stores mLastExceptionType and picks the texts to show. When
 * Done is pressed, proceedCheckin turns that type and the typed motivation into exceptions, asks
 * for confirmation, and reports the result through Callback.
 */
package com.zennovel.morpheus.fragments.dialog

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass
import com.zennovel.morpheus.databinding.FragmentDialogActiveCheckinBinding
import com.zennovel.morpheus.utility.AppUtility
import com.zennovel.morpheus.utility.LocationUtility

import kotlin.jvm.JvmStatic

private const val ARG_CALL = "daily_call"

/**
 * The Callback is held only as a constructor field, not in the arguments, so an instance rebuilt
 * through the no-argument constructor has none.
 */
class DialogActiveCheckinFragment(private val callback: Callback?) : DialogFragment(), LocationUtility.LocationReceiver.Callback
{
    // Used when the system recreates the dialog; it then has no callback and closes in onCreate.
    constructor() : this(null)

    // Outcomes reported to the caller. Cancel gives onCancel. A check-in with no exception gives
    // onCheckedIn. A confirmed check-in with exceptions gives either onCheckedInWithExceptions or
    // onCheckInBlocked, chosen by the user's checkThresholdBlock setting.
    interface Callback
    {
        fun onCheckedIn()
        fun onCheckedInWithExceptions(exceptions: ArrayList<UserLocationClass.LocationExceptionClass>)
        fun onCancel()
        fun onCheckInBlocked(exceptions: ArrayList<UserLocationClass.LocationExceptionClass>)
    }

    companion object
    {
        const val FRAGMENT_TAG = "DialogActiveCheckinFragment"

        // Builds the dialog with the call in its arguments. STYLE_NO_FRAME removes the frame, and
        // onStart later stretches the window to match the parent in both directions.
        @JvmStatic
        fun newInstance(call: DailyCallClass, callback: Callback): DialogActiveCheckinFragment
        {
            val args = Bundle().apply()
            {
                // This key must match the one onCreate reads, or _call stays null.
                putParcelable("daily_call", call)
            }

            return DialogActiveCheckinFragment(callback).apply()
            {
                arguments = args
                setStyle(STYLE_NO_FRAME, 0)
            }
        }
    }
    private lateinit var mBinding: FragmentDialogActiveCheckinBinding
    private var mLocationReceiver: LocationUtility.LocationReceiver? = null
    // Stays null until updateExceptionDisplay runs while the fragment is added. donePressed and
    // proceedCheckin do nothing while it is null.
    private var mLastExceptionType: UserLocationClass.LocationExceptionClass.ExceptionType? = null
    // Mirrors the motivation text box. Every exception that proceedCheckin builds carries this
    // text.
    private var mExceptionMotivation = ""
    private var _call: DailyCallClass? = null

    // Throws if onCreate found no DailyCallClass under the argument key, so it must not be read
    // before onCreate.
    private val mCall: DailyCallClass
        get() = _call!!

    // Registered as a field initialiser so the launcher exists before the fragment is created,
    // which registerForActivityResult needs. Only requestPermissionPressed launches it.
    private val mLocationPermissionResult: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission())
    {
        granted ->
        when
        {
            // Refreshes the display before starting the listener, so a permission exception is
            // cleared as soon as the permission is granted.
            granted ->
            {
                updateExceptionDisplay()
                startLocationListener()
            }
            // On denial the warning is shown only while the fragment is still attached, because
            // requireContext would throw otherwise. When detached, the result is dropped.
            isAdded ->
            {
                //the permission was denied, so warn the user about it
                AlertDialog.Builder(requireContext()).apply()
                {
                    setTitle(getString(R.string.generic_no_location_permission_warning_header))
                    setMessage(getString(R.string.generic_no_location_permission_warning_message))
                    setCancelable(false)
                    setPositiveButton(getString(R.string.generic_no_location_permission_warning_positive))
                    {
                        dialog, _ -> dialog.dismiss()
                    }
                }.create().show()
            }
        }
    }

    private val mOnMotivationTextChanged = object : TextWatcher
    {
        override fun afterTextChanged(editable: Editable)
        {

        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int)
        {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int)
        {
            // Reads the whole box on each change, so the field always holds the full current text.
            // An empty box gives an empty string.
            mExceptionMotivation = mBinding.locationMotivationReasonTextBox.text.toString().run()
            {
                if(length > 0) this
                else ""
            }
        }
    }

    // The order is: drop a rebuilt instance that has no callback, then load the call, then start
    // listening. startLocationListener needs requireContext, which is available by onCreate.
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // A dialog recreated by the system has no callback to report the check-in to, so it closes
        if(callback == null) dismissAllowingStateLoss()

        arguments?.apply()
        {
            // The safe cast leaves _call null if the stored Parcelable is not a DailyCallClass.
            _call = getParcelable<Parcelable>("daily_call") as? DailyCallClass
        }

        //set up and start our location listener
        startLocationListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        //create our view binding
        mBinding = FragmentDialogActiveCheckinBinding.inflate(inflater, container, false)
        // The icons start as GPS off and zero signal until the receiver reports onEnabled or a new
        // location.
        mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_gps_off_black_24dp))
        mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_gps_signal_0))

        mBinding.locationMotivationReasonTextBox.addTextChangedListener(mOnMotivationTextChanged)
        // Handles the keyboard's Done action in the motivation box; see
        // mLocationReasonEditorAction.
        mBinding.locationMotivationReasonTextBox.setOnEditorActionListener(this::mLocationReasonEditorAction)

        //add listeners to our buttons
        mBinding.requestPermissionButton.setOnClickListener{ requestPermissionPressed() }
        mBinding.cancelButton.setOnClickListener { cancelPressed() }
        mBinding.actionButton.setOnClickListener { donePressed() }

        //update the display and return our binding's root
        updateExceptionDisplay()

        // The binding is assigned here, so the code that touches mBinding (display, icons,
        // listener callbacks) depends on the view having been created.
        return mBinding.root
    }

    // Not cancellable, so back presses and outside touches do not close the dialog. Only Cancel,
    // or a finished check-in, calls dismiss.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)

        // The title feature must be requested before the window gets its content, which happens
        // after onCreateDialog returns.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    // Sets the full-screen layout here because the dialog window only takes its final size once it
    // is shown. A NullPointerException is only printed, and the default size is kept.
    override fun onStart()
    {
        super.onStart()

        try
        {
            if(dialog != null && dialog!!.window != null)
            {
                dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        catch (e: NullPointerException)
        {
            e.printStackTrace()
        }

    }

    // Destroys the receiver so no location callbacks arrive after the fragment is gone.
    override fun onDestroy()
    {
        super.onDestroy()

        mLocationReceiver?.destroy()
    }

    // Runs on view creation, on permission grant and on every new location. It recomputes the
    // exception type from the current user and the call, and sets the matching header, message and
    // motivation visibility. If the fragment is not added, nothing changes.
    private fun updateExceptionDisplay()
    {
        if(isAdded)
        {
            val user = UserClass.getCurrentUser(context)
            mLastExceptionType = mCall.getExceptionType(user, context)

            // The customer is loaded from its ID only once. After that, callCustomer is non-null
            // and this branch is skipped.
            if(mCall.callCustomer == null && mCall.callCustomerID != null)
            {
                mCall.callCustomer = CustomerClass.loadCustomerWithID(mCall.callCustomerID, true, context)
            }

            //update our customer name
            mBinding.customerName.text = mCall.callCustomer?.customerName ?: "Unknown Customer"

            //set up our initial display
            when (mLastExceptionType)
            {
                // Missing permission is the only case that shows the request-permission button.
                // The motivation box stays visible so the user can still explain and check in.
                UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_PERMISSION ->
                {
                    mBinding.checkinLocationErrorHeader.text = getString(R.string.active_checkin_exception_permission_header)
                    mBinding.checkinLocationErrorMessage.text = getString(R.string.active_checkin_exception_permission_message)

                    mBinding.requestPermissionButton.visibility = View.VISIBLE
                    mBinding.locationMotivationReasonHeader.apply()
                    {
                        text = getString(R.string.active_checkin_exception_permission_reason)
                        visibility = View.VISIBLE
                    }
                    mBinding.locationMotivationReasonTextBox.visibility = View.VISIBLE
                }

                UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_NONE ->
                {
                    mBinding.checkinLocationErrorHeader.text = getString(R.string.active_checkin_exception_none_header)
                    mBinding.checkinLocationErrorMessage.text = getString(R.string.active_checkin_exception_none_message)

                    mBinding.requestPermissionButton.visibility = View.GONE
                    mBinding.locationMotivationReasonHeader.apply()
                    {
                        text = getString(R.string.active_checkin_exception_none_reason)
                        visibility = View.VISIBLE
                    }
                    mBinding.locationMotivationReasonTextBox.visibility = View.VISIBLE
                }

                // The message is formatted with the distance in metres from the user's last stored
                // location to the customer's closest location.
                UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_USER ->
                {

                    val loc = user.userLastLocation
                    val dist = mCall.callCustomer!!.getDistanceToClosestLocationMetres(loc.location)
                    mBinding.checkinLocationErrorHeader.text = getString(R.string.active_checkin_exception_user_header)
                    mBinding.checkinLocationErrorMessage.text = getString(R.string.active_checkin_exception_user_message, dist)

                    mBinding.requestPermissionButton.visibility = View.GONE
                    mBinding.locationMotivationReasonHeader.apply()
                    {
                        text = getString(R.string.active_checkin_exception_user_reason)
                        visibility = View.VISIBLE
                    }
                    mBinding.locationMotivationReasonTextBox.visibility = View.VISIBLE
                }

                // This type hides the button and the motivation views. In proceedCheckin it adds
                // no exception, so Done checks in without confirmation.
                UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_NULL ->
                {
                    mBinding.checkinLocationErrorHeader.text = getString(R.string.active_checkin_exception_null_header)
                    mBinding.checkinLocationErrorMessage.text = getString(R.string.active_checkin_exception_null_message)

                    mBinding.requestPermissionButton.visibility = View.GONE
                    mBinding.locationMotivationReasonHeader.visibility = View.GONE
                    mBinding.locationMotivationReasonTextBox.visibility = View.GONE
                }
                else -> {}
            }
        }
    }

    // Maps the signal level to one of five bars icons. The status icon shows fixed for any level
    // other than GPS_SIGNAL_NONE, and not fixed for none. It returns early when detached, because
    // context is then null.
    private fun updateGPSIndicators(gpsSignal: LocationUtility.GPS_SIGNAL)
    {
        val context = this.context ?: return

        when(gpsSignal)
        {
            LocationUtility.GPS_SIGNAL.GPS_SIGNAL_4 ->
            {
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_signal_4))
            }

            LocationUtility.GPS_SIGNAL.GPS_SIGNAL_3 ->
            {
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_signal_3))
            }

            LocationUtility.GPS_SIGNAL.GPS_SIGNAL_2 ->
            {
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_signal_2))
            }

            LocationUtility.GPS_SIGNAL.GPS_SIGNAL_1 ->
            {
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_signal_1))
            }

            LocationUtility.GPS_SIGNAL.GPS_SIGNAL_NONE ->
            {
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_signal_0))
            }

            else -> {}
        }

        if(gpsSignal != LocationUtility.GPS_SIGNAL.GPS_SIGNAL_NONE)
            mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_fixed_black_24dp))
        else
            mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_not_fixed_black_24dp))
    }

    // Builds at most one exception, matching mLastExceptionType, and attaches the current
    // motivation text. For example, LOCATION_EXCEPTION_USER with "site closed" gives a one-item
    // list, which leads to the confirm dialog. LOCATION_EXCEPTION_NULL gives an empty list, which
    // calls onCheckedIn and closes.
    private fun proceedCheckin()
    {
        if(mLastExceptionType != null && isAdded)
        {
            val excepList = ArrayList<UserLocationClass.LocationExceptionClass>()
            val userLoc = UserClass.getLastLocationForCurrentUser(requireContext())?.location
            // Uses the customer location closest to the user's last known position. Without a
            // position it takes any customer location, and the coordinate may still be null when
            // there is no customer.
            val customerLoc = if(userLoc != null) mCall.callCustomer?.getClosestLocation(userLoc) else mCall.callCustomer?.anyLocation

            when(mLastExceptionType)
            {
                UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_PERMISSION -> excepList.add(UserLocationClass.LocationExceptionClass.getPermissionException(customerLoc?.locationCoordinate, mExceptionMotivation))
                UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_NONE -> excepList.add(UserLocationClass.LocationExceptionClass.getNoUserLocationException(customerLoc?.locationCoordinate, mExceptionMotivation))
                UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_USER -> excepList.add(UserLocationClass.LocationExceptionClass.getUserLocationException(customerLoc?.locationCoordinate, mExceptionMotivation))
                else -> {}
            }

            if(excepList.size > 0)
            {
                //we have an exception list!  Let's pop up an alert dialog to confirm that this is what they REALLY want to do
                AlertDialog.Builder(requireContext()).apply()
                {
                    // One listener serves both buttons. It returns without acting if the fragment
                    // has lost its context by the time the button is pressed.
                    val listener = DialogInterface.OnClickListener()
                    { dialog, which ->
                        val con = this@DialogActiveCheckinFragment.context ?: return@OnClickListener

                        when(which)
                        {
                            DialogInterface.BUTTON_POSITIVE ->
                            {
                                if(isAdded)
                                {
                                    val currentUser = UserClass.getCurrentUser(con)

                                    // The user setting decides whether a confirmed exception
                                    // check-in goes through or is reported as blocked. Either way,
                                    // both dialogs then close.
                                    if(!currentUser.userSettings.checkThresholdBlock)
                                    {
                                        callback?.onCheckedInWithExceptions(excepList)
                                    }
                                    else
                                    {
                                        callback?.onCheckInBlocked(excepList)
                                    }

                                    dialog.dismiss()
                                    dismiss()
                                }
                            } //end OK case

                            // Cancelling the confirmation closes only the alert, so the check-in
                            // dialog stays open and the motivation can be edited.
                            DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                        }
                    }

                    val title = getString(R.string.active_checkin_confirm_header)
                    val user = UserClass.getCurrentUser(this@DialogActiveCheckinFragment.context)
                    setTitle(title)
                    // The message and the positive button text are both derived from the user and
                    // the exception list, so they follow the exception type.
                    setMessage(UserLocationClass.LocationExceptionClass.getMessageString(user, excepList, true, requireContext()))
                    setPositiveButton(UserLocationClass.LocationExceptionClass.getButtonString(user, excepList, requireContext()), listener)
                    setNegativeButton("CANCEL", listener)
                }.show()
            }
            else
            {
                callback?.onCheckedIn()
                dismiss()
            }
        }
    }

    // On M and later, the receiver is only created if fine location is already granted. Otherwise
    // it starts later, from the permission result. Below M, the permission is granted at install,
    // so the receiver starts at once.
    private fun startLocationListener()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            val perm = requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)

            if(perm == PackageManager.PERMISSION_GRANTED)
                mLocationReceiver = LocationUtility.LocationReceiver.newInstance(20, 0.5.toFloat(), true, context, this)
        }
        else
        {
            mLocationReceiver = LocationUtility.LocationReceiver.newInstance(20, 0.5.toFloat(), true, context, this)
        }
    }

    // Done hides the keyboard and consumes the action. Every other action returns false and gets
    // the default handling.
    private fun mLocationReasonEditorAction(v: View, actionId: Int, k: KeyEvent?): Boolean
    {
        if(actionId == EditorInfo.IME_ACTION_DONE)
        {
            AppUtility.hideKeyboard(context, mBinding.root)

            return true
        }

        return false
    }

    // Launches the request only on M and later, and only while the permission is missing.
    // Otherwise pressing the button does nothing.
    private fun requestPermissionPressed()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(isAdded)
            {
                when {
                    requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED -> mLocationPermissionResult.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }
        }
    }

    // Presses are ignored until an exception type has been computed, which needs the fragment to
    // be added.
    private fun donePressed()
    {
        if(mLastExceptionType != null)
        {
            proceedCheckin()
        }
    }

    // Reports the cancel before closing, so the caller hears about it even though the dialog
    // cannot be cancelled any other way.
    private fun cancelPressed()
    {
        callback?.onCancel()
        dismiss()
    }

    // Location has been switched on but there is no fix yet, so the icons show not fixed with zero
    // signal until onNewLocation.
    override fun onEnabled()
    {
        if(isAdded)
        {
            mBinding.apply()
            {
                gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_gps_not_fixed_black_24dp))
                gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_gps_signal_0))
            }
        }
    }

    // Location has been switched off, so the icons go back to the same images set when the view
    // was created.
    override fun onDisabled()
    {
        if(isAdded)
        {
            mBinding.apply()
            {
                gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_gps_off_black_24dp))
                gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_gps_signal_0))
            }
        }
    }

    override fun onNoPermission()
    {
        //don't do anything - the "request permission" button handles asking for the permission
    }

    // Refreshes the icons first, then recomputes the exception type and texts, so the dialog
    // reflects each fix the receiver delivers.
    override fun onNewLocation(location: Location, gpsStatus: LocationUtility.GPS_SIGNAL)
    {
        updateGPSIndicators(gpsStatus)
        updateExceptionDisplay()
    }
}
