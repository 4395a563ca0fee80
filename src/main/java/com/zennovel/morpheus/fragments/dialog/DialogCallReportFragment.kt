/*
 * Shows a report for one daily call: it filters the passed task instances for the current user,
 * loads report results for them through a callback, and lists them so the user can go back to a
 * task, cancel, or check out. When the user lacks the bypass permission, active checkout runs: a
 * location receiver is started (after a fine location permission request if needed), GPS icons
 * follow its signal, and the call's location exception type is cached in mLastExceptionType. Done
 * routes on that cached type: customer exceptions check out at once, while permission, no-location
 * and user-location types open a reason panel whose confirmation alert ends in onCheckoutSelected
 * or onCheckoutBlocked. The callback is set only by newInstance and is not stored in the
 * arguments. onCreate must fill mTaskList and mTasksRequireAction before onResume triggers
 * loadReport and displayCall reads them.
 */
package com.zennovel.morpheus.fragments.dialog

import android.Manifest
import android.animation.Animator
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennovel.morpheus.R
import com.zennovel.morpheus.adapters.daily_calls.DailyCallReportTaskAdapter
import com.zennovel.morpheus.data.async_loaders.daily_calls.DailyCallReportLoader
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass.LocationExceptionClass
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass.LocationExceptionClass.Companion.getButtonString
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass.LocationExceptionClass.Companion.getCustomerException
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass.LocationExceptionClass.Companion.getMessageString
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass.LocationExceptionClass.Companion.getNoUserLocationException
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass.LocationExceptionClass.Companion.getPermissionException
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass.LocationExceptionClass.Companion.getUserLocationException
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass.LocationExceptionClass.ExceptionType
import com.zennovel.morpheus.data.data_models.user_models.UserPermissionClass
import com.zennovel.morpheus.databinding.FragmentDialogCallReportBinding
import com.zennovel.morpheus.utility.AppUtility
import com.zennovel.morpheus.utility.LocationUtility
import com.zennovel.morpheus.utility.LocationUtility.GPS_SIGNAL
import com.zennovel.morpheus.utility.LocationUtility.LocationReceiver
import java.util.Date

/**
 * DialogFragment class showing report for a daily call. If the call is active the user
 * must either select a task instance to return to the call screen, regain GPS and click
 * Done again, or manually exit without having to return to the call screen.
 *
 * @see DailyCallClass
 * @see DailyCallTaskInstanceClass
 * @see DailyCallReportTaskAdapter
 */
class DialogCallReportFragment : DialogFragment(), LocationReceiver.Callback
{
    // Companion object with static constants
    companion object
    {
        // Tag and argument keys
        const val FRAGMENT_TAG = "DialogCallReportFragment"
        // Each argument key is prefixed with the fragment name. All three values must be present,
        // because onCreate reads the customer, the call and the task list with non-null
        // assertions.
        private const val ARG_CUSTOMER = "DialogCallReportFragment.customer"
        private const val ARG_DAILY_CALL = "DialogCallReportFragment.daily_call"
        private const val ARG_TASKS = "DialogCallReportFragment.tasks"

        /**
         * Create a new instance of DialogCallReportFragment with required arguments and callback set.
         *
         * @param customer [CustomerClass] for daily call.
         * @param dailyCall [DailyCallClass] for call being reported.
         * @param taskList Collection of all [DailyCallTaskInstanceClass] for the call.
         * @param callback [Callback] for dialog to return result to.
         */
        fun newInstance(customer: CustomerClass?, dailyCall: DailyCallClass?,
                        taskList: ArrayList<DailyCallTaskInstanceClass>?, callback: Callback):
                DialogCallReportFragment
        {
            // Create new instance of dialog
            val newFragment = DialogCallReportFragment()

            // Set callback
            newFragment.mCallback = callback

            // Set arguments
            val args = Bundle()
            // Nullable values are accepted here, but onCreate asserts each one is non-null when it
            // reads it back. Passing null therefore fails when the fragment is created, not here.
            args.putParcelable(ARG_CUSTOMER, customer)
            args.putParcelable(ARG_DAILY_CALL, dailyCall)
            // The full task list is stored. onCreate keeps only the instances whose
            // instanceReportTask returns true for the logged-in user.
            args.putParcelableArrayList(ARG_TASKS, taskList)
            newFragment.arguments = args

            // Set style
            newFragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0)

            // Return new fragment
            return newFragment
        }
    }

    // Fragment interface to interact with host activity on task selection or resume
    interface Callback
    {
        // Called from the adapter's click handler in displayCall with the tapped instance, just
        // before this dialog dismisses itself.
        fun onTaskInstanceSelected(instance: DailyCallTaskInstanceClass)
        // Called only by cancelClicked, which is wired to the Cancel (or Back) button.
        fun onCancelSelected()
        // Used when Done finds a null or NULL exception type, and from the reason panel when no
        // exception object was built.
        fun onCheckoutSelected()
        // Receives the exceptions when checkout goes ahead, either with a customer exception from
        // doneClicked or with a confirmed reason from the panel.
        fun onCheckoutSelected(exceptions: ArrayList<LocationExceptionClass>?)
        // Called instead of onCheckoutSelected after the reason is confirmed, for a user whose
        // settings have checkThresholdBlock set.
        fun onCheckoutBlocked(exceptions: ArrayList<LocationExceptionClass>)
    }

    // View binding for layout
    lateinit var mBinding: FragmentDialogCallReportBinding

    // Data variables
    private lateinit var mCallback: Callback
    // Null until onCreate sets it, which happens only when arguments exist. displayCall asserts it
    // is non-null, relying on onCreate running before onResume starts the load.
    private var mTasksRequireAction: Boolean? = null
    private lateinit var mCustomer: CustomerClass
    // Read from the arguments in onCreate. motivationProceedClicked may assign its callCustomer
    // when only the customer ID is set.
    private lateinit var mDailyCall: DailyCallClass
    // Holds only the instances kept by the filter in onCreate. The adapter, the scroll indicator
    // and the completed label all use this list, so its size decides which position counts as
    // last.
    private lateinit var mTaskList: ArrayList<DailyCallTaskInstanceClass>

    // Adapter and LayoutManager for recycler view
    private var mAdapter: DailyCallReportTaskAdapter? = null
    // A new instance is created on each displayCall. The scroll listener reads it to find the last
    // completely visible item.
    private lateinit var mLayoutManager: LinearLayoutManager

    // GPS receiver for monitoring location data and accuracy
    private var mLocationReceiver: LocationReceiver? = null

    // Exception type indicator for last location exception
    private var mLastExceptionType: ExceptionType? = null

    // Monitor fine location permission
    private val mLocationPermissionResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if(isGranted)
        {
            // Permission was granted, so we can start listener safely
            val isListening = startLocationListener()
            // Handles the result of a request launched from onCreateView when the receiver could
            // not start. On a grant the receiver starts now, and the icons show no signal until a
            // location arrives.
            if(isListening)
            {
                updateGPSIndicators(GPS_SIGNAL.GPS_SIGNAL_NONE)
            }
        }
        else
        {
            // Permission was denied
            if(context != null)
            {
                // Update location icon to off to indicate not receiving location
                mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_gps_off_black_24dp))
            }
        }
    }

    // Toggles for UI interaction
    private var mActiveCheckout = false

    //
    // Fragment Lifecycle
    //
    /**
     * Reads dialog parameters from arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Close dialog if it was recreated without a callback to return results to
        if(!::mCallback.isInitialized)
        {
            // A dialog recreated by the system has no callback because it is not kept in the
            // arguments, so such a dialog is dismissed here.
            dismissAllowingStateLoss()
        }

        // Get daily call from arguments
        arguments?.let {

            // Read customer, daily call and the task instances shown in the report
            mCustomer = it.getParcelable(ARG_CUSTOMER)!!
            // Both values are asserted non-null, so a missing customer or call throws at this
            // point.
            mDailyCall = it.getParcelable(ARG_DAILY_CALL)!!
            // The current user drives both the task filter below and the active checkout flag set
            // at the end of this block.
            val loggedInUser = UserClass.getCurrentUser(requireContext())
            val allTaskInstances = it.getParcelableArrayList<DailyCallTaskInstanceClass>(ARG_TASKS)!!
            mTaskList = ArrayList()
            // Example: if five instances are passed and two return false from instanceReportTask,
            // mTaskList holds three. The report, the action check and the completed count then all
            // work on those three.
            for(instance in allTaskInstances)
            {
                if(instance.instanceReportTask(loggedInUser))
                {
                    mTaskList.add(instance)
                }
            }
            // Use tasks to determine if any still require action
            mTasksRequireAction = DailyCallClass.tasksActionRequired(mTaskList, context)

            // Set dialog style
            isCancelable = true

            // Determine if user requires active checkout
            mActiveCheckout = !loggedInUser.checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_BYPASS_ACTIVE_CHECKIN)
        }
    }

    /**
     * Inflates binding and sets view references.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // Inflate view binding
        mBinding = FragmentDialogCallReportBinding.inflate(inflater, container, false)

        // Check if user requires active checkout
        if(mActiveCheckout)
        {
            // Active checkout only. If fine location is already granted, the receiver starts at
            // once and shows zero bars. Otherwise the permission request is launched, and
            // mLocationPermissionResult starts the receiver after a grant.
            val isListening = startLocationListener()
            if(isListening)
            {
                updateGPSIndicators(GPS_SIGNAL.GPS_SIGNAL_NONE)
            }
            else
            {
                // If this is M or higher and we don't yet have the rights to monitor location,
                // request permission
                requestLocationPermission()
            }
        }

        // Show or hide UI elements
        mBinding.gpsSignalContainer.visibility = if(!mActiveCheckout) View.GONE else View.VISIBLE
        // Without active checkout the GPS row and the exception message stay hidden. No receiver
        // is started, so updateExceptionDisplay never runs, mLastExceptionType stays null, and
        // Done checks out directly.
        if(!mActiveCheckout)
        {
            mBinding.callCheckoutException.visibility = View.GONE
        }
        // The reason panel starts hidden. Only getExceptionReason shows it, reached from
        // doneClicked.
        mBinding.motivationCapture.visibility = View.GONE

        // Set button click listeners
        mBinding.motivationCancelButton.setOnClickListener { motivationCancelClicked() }
        // The panel's Done button builds the exception objects. The main Done button decides
        // whether the panel is needed at all.
        mBinding.motivationDoneButton.setOnClickListener { motivationProceedClicked() }
        mBinding.cancelButton.setOnClickListener { cancelClicked() }
        // Done is hidden just below. Only displayCall makes it visible, after loading and only
        // when no task requires action.
        mBinding.doneButton.setOnClickListener { doneClicked() }

        // Hide done button until conditions are met
        mBinding.doneButton.visibility = View.GONE

        // Return view
        return mBinding.root
    }

    /**
     * Sets the window size to the full size of the screen. Not resizeable.
     */
    override fun onStart()
    {
        super.onStart()
        try
        {
            // The full-screen layout is applied after super.onStart, when the dialog's window
            // exists. A null dialog or window is caught and only logged, leaving the default size.
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        }
        catch(ex: NullPointerException)
        {
            ex.printStackTrace()
        }
    }

    /**
     * Loads the call report each time the dialog resumes.
     */
    override fun onResume()
    {
        // loadReport runs on every resume, so returning from a permission prompt or another screen
        // rebuilds the adapter and refreshes the exception state.
        super.onResume()
        // Start loading tasks and task instances
        loadReport()
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Releases the location receiver if one was started. It is null when active checkout is
        // off or permission was never granted.
        mLocationReceiver?.destroy()
    }

    //
    // Load Report
    //
    /**
     * Loads a [DailyCallReportLoader.ReportParams] for a [DailyCallClass] and passes it to a
     * [DailyCallReportLoader] to pre-load State Reports to display on screen.
     */
    private fun loadReport()
    {
        // Only set up call report cells if fragment is added
        if(!this.isAdded)
        {
            return
        }

        // Show loading window
        mBinding.callReportLoadingWindow.visibility = View.VISIBLE

        // Load call report cells
        val aLoader = DailyCallReportLoader()
        // The call start and the last stored user location are passed to the loader with the
        // filtered tasks. Results come back through the callback below, not as a return value.
        val callStarted = mDailyCall.callStarted
        val lastLocation = UserClass.getLastLocationForCurrentUser(requireContext())
        val aParams = DailyCallReportLoader.ReportParams(mCustomer, mTaskList,
            callStarted, lastLocation)
        val aContext = requireContext()
        // If the fragment is detached when results arrive, displayCall returns early and leaves
        // the loading window as it is.
        aLoader.loadDailyCallReport(aParams, aContext , object : DailyCallReportLoader.Callback
        {
            // Set function for passing cells back on load complete
            override fun onReportComplete(taskInstances: DailyCallReportLoader.ReportResults)
            {
                taskInstances?.let {
                    // Display returned data
                    displayCall(it)
                }
            }
        })
    }

    // Fills the whole report from the loader results: labels, adapter, the Done and Cancel state,
    // the scroll indicator and the completed count. The loading window is hidden only after all of
    // these are set.
    private fun displayCall(cells: DailyCallReportLoader.ReportResults)
    {
        // Check that fragment is still added
        if(!this.isAdded)
        {
            return
        }

        // Update location display
        if(mActiveCheckout)
        {
            // The exception state is refreshed on each load, so mLastExceptionType matches the
            // call before Done becomes visible further down.
            updateExceptionDisplay()
        }

        // Set customer name and date/time label
        mBinding.callCustomer.text = mCustomer.customerName
        // Passes null as the time while tasks still require action, and the current time
        // otherwise.
        mBinding.callDateTime.text = mDailyCall.getDateTimesString(
            if(mTasksRequireAction!!) null else Date(), context)

        // Set and activate duration label if it is used
        if(!mTasksRequireAction!!)
        {
            // The duration runs up to now and is shown only when no task requires action.
            mBinding.callDuration.text = mDailyCall.getDurationString(Date(), context)
            mBinding.callDuration.visibility = View.VISIBLE
        }
        else
        {
            mBinding.callDuration.visibility = View.GONE
        }

        // Set scroll adapter and layout manager for recycler view
        mAdapter = DailyCallReportTaskAdapter(mCustomer, mTaskList, cells, context) {
            // Tell activity the task instance was selected
            mCallback.onTaskInstanceSelected(it)
            // Disable call report dialog
            dismiss()
        }
        // A fresh layout manager is created on each load, which is why the scroll listener below
        // reads the field rather than capturing an older instance.
        mLayoutManager = LinearLayoutManager(context)
        mBinding.callReportRecyclerView.layoutManager = mLayoutManager
        mBinding.callReportRecyclerView.adapter = mAdapter

        // If tasks require action, hide Done button and change cancel button to back
        if(mTasksRequireAction!!)
        {
            // While tasks are pending no checkout is offered. Cancel is relabelled Back but still
            // goes to cancelClicked.
            mBinding.doneButton.visibility = View.GONE
            mBinding.cancelButton.text = getString(R.string.call_report_back_button)
        }
        else
        {
            mBinding.doneButton.visibility = View.VISIBLE
            mBinding.cancelButton.text = getString(R.string.call_report_cancel_button)
        }

        // Set up scroll listeners to track position in recycler view
        mBinding.callReportRecyclerView.clearOnScrollListeners()
        // Old listeners are cleared first because displayCall runs on every resume. Without this,
        // each resume would add another listener.
        mBinding.callReportRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener()
        {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
            {
                // Fade the lower scroll indicator in or out to show whenever the last item
                // of the recyclerview is not fully visible.
                super.onScrolled(recyclerView, dx, dy)
                // Example: with 6 tasks the last index is 5. When the last completely visible
                // position is 3 the indicator should be VISIBLE, and at 5 it should be GONE. With
                // an empty list both sides are -1, so the result is GONE.
                val newX  = if(mLayoutManager.findLastCompletelyVisibleItemPosition()
                    == mTaskList.size - 1) View.GONE else View.VISIBLE
                // An animation starts only when the target visibility differs from the current
                // one.
                if(mBinding.lowerIndicator.visibility != newX)
                {
                    if(newX == View.VISIBLE)
                    {
                        // Fades in from alpha 0. Clearing the listener keeps the fade-out branch's
                        // end handler from being reused for this animation.
                        mBinding.lowerIndicator.visibility = View.VISIBLE
                        mBinding.lowerIndicator.alpha = 0.0F
                        mBinding.lowerIndicator.animate()
                                .alpha(1.0F)
                                .scaleX(1.0F)
                                .scaleY(1.0F)
                                .setDuration(200)
                                .setListener(null)
                    }
                    else
                    {
                        // The fade-out also shrinks the view vertically. Visibility becomes GONE
                        // only when the animation ends.
                        mBinding.lowerIndicator.animate()
                                .alpha(0.0F)
                                .scaleX(1.0F)
                                .scaleY(0.0F)
                                .setDuration(200)
                                .setListener(object : Animator.AnimatorListener
                                {
                                    override fun onAnimationStart(p0: Animator) {}
                                    override fun onAnimationCancel(p0: Animator) {}
                                    override fun onAnimationRepeat(p0: Animator) {}
                                    override fun onAnimationEnd(p0: Animator)
                                    {
                                        mBinding.lowerIndicator.visibility = View.GONE
                                        // Alpha is reset to 1 after hiding, while scaleY stays 0
                                        // until the fade-in branch sets it back to 1.
                                        mBinding.lowerIndicator.alpha = 1.0F
                                    }
                                })
                    }
                }
            }
        })

        // Set completed label text
        mBinding.completedText.text = getString(R.string.call_report_completed_indicator,
            DailyCallTaskInstanceClass.getCompleteReportCells(mTaskList, cells),
            DailyCallTaskInstanceClass.getVisibleReportCells(mTaskList))

        // Hide loading window
        mBinding.callReportLoadingWindow.visibility = View.GONE
    }

    //
    // Location Display and Checkin Exception
    //
    /**
     * Update status messaging for [LocationUtility.LocationReceiver] location data. Shows the
     * checkout exception message if the call has a location exception.
     */
    private fun updateExceptionDisplay()
    {
        // Check that fragment is still added
        if(!this.isAdded)
        {
            return
        }

        // Get current user and exception type from call
        val loggedInUser = UserClass.getCurrentUser(context)
        // The exception type is derived by the call from the current user and context. It is
        // cached here for doneClicked, getExceptionReason and motivationProceedClicked.
        val exceptionType = mDailyCall.getExceptionType(loggedInUser, context)
        mLastExceptionType = exceptionType

        // Null, NULL and customer types hide the message. A customer exception is instead sent
        // silently when Done is pressed.
        when(exceptionType)
        {
            null,
            ExceptionType.LOCATION_EXCEPTION_NULL,
            ExceptionType.LOCATION_EXCEPTION_CUSTOMER ->
            {
                mBinding.callCheckoutException.visibility = View.GONE
            }
            ExceptionType.LOCATION_EXCEPTION_PERMISSION ->
            {
                mBinding.callCheckoutException.visibility = View.VISIBLE
                mBinding.callCheckoutException.text = getString(R.string.call_report_active_checkout_message_permission)
            }
            ExceptionType.LOCATION_EXCEPTION_NONE ->
            {
                mBinding.callCheckoutException.visibility = View.VISIBLE
                mBinding.callCheckoutException.text = getString(R.string.call_report_active_checkout_message_no_location)
            }
            ExceptionType.LOCATION_EXCEPTION_USER ->
            {
                // Get user's last location
                val userLocation = loggedInUser.userLastLocation
                val distance = mDailyCall.callCustomer.getDistanceToClosestLocationMetres(userLocation.location)

                mBinding.callCheckoutException.visibility = View.VISIBLE
                // The value returned by getDistanceToClosestLocationMetres, measured from the
                // user's last location, is formatted into the message string.
                mBinding.callCheckoutException.text = getString(R.string.call_report_active_checkout_message_user_location, distance)
            }
        }
    }

    /**
     * Start monitoring [LocationUtility.LocationReceiver] if permissions allow it.
     * @return true if location monitoring is successfully started, false if permissions will not allow monitoring.
     */
    private fun startLocationListener(): Boolean
    {
        // Start listening to location data
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // From M onwards the runtime grant gates the receiver. Without it nothing is created,
            // and false tells the caller to request permission.
            if(requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
            {
                return false
            }
            else
            {
                // This fragment is passed as the receiver's callback, so onEnabled, onDisabled,
                // onNewLocation and onNoPermission arrive here.
                mLocationReceiver = LocationReceiver.newInstance(20, 0.5F, true, context, this)
                return true
            }
        }
        else
        {
            // Below M permissions are granted at install, so this path always starts the receiver.
            mLocationReceiver = LocationReceiver.newInstance(20, 0.5F, true, context, this)
            return true
        }
    }

    /**
     * Shows a prompt for the user to authorize permissions for the dialog to obtain fine location,
     * if permission is not already granted.
     */
    private fun requestLocationPermission()
    {
        // Does nothing below M. From M onwards it skips a detached fragment and launches the
        // request only when permission is not yet granted; the result goes to
        // mLocationPermissionResult.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(!this.isAdded)
            {
                return
            }
            if(requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
            {
                mLocationPermissionResult.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    /**
     * Display status and signal strength for GPS device.
     */
    private fun updateGPSIndicators(signalStrength: GPS_SIGNAL)
    {
        // Fast exit if context is null or fragment is not added
        val aContext = context ?: return
        if(!this.isAdded)
        {
            return
        }

        // Set signal strength icon
        when(signalStrength)
        {
            // Each bar level has its own icon. Any other enum value leaves the bar icon unchanged
            // but still counts as a fix for the status icon below.
            GPS_SIGNAL.GPS_SIGNAL_4 ->
            {
                // Full signal
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(aContext, R.drawable.ic_gps_signal_4))
            }
            GPS_SIGNAL.GPS_SIGNAL_3 ->
            {
                // 3/4 signal
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(aContext, R.drawable.ic_gps_signal_3))
            }
            GPS_SIGNAL.GPS_SIGNAL_2 ->
            {
                // 2/4 signal
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(aContext, R.drawable.ic_gps_signal_2))
            }
            GPS_SIGNAL.GPS_SIGNAL_1 ->
            {
                // 1/4 signal
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(aContext, R.drawable.ic_gps_signal_1))
            }
            GPS_SIGNAL.GPS_SIGNAL_NONE ->
            {
                // No Signal
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(aContext, R.drawable.ic_gps_signal_0))
            }
            else -> { }
        }

        // Set GPS status icon to fixed or not fixed based on signal strength
        if(signalStrength != GPS_SIGNAL.GPS_SIGNAL_NONE)
        {
            // Any level other than NONE, including unmapped ones, shows the fixed status icon.
            mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(aContext, R.drawable.ic_gps_fixed_black_24dp))
        }
        else
        {
            mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(aContext, R.drawable.ic_gps_not_fixed_black_24dp))
        }
    }

    /**
     * Set up textbox and descriptive label to prompt user to enter reason for checkout when
     * exception occurs.
     */
    private fun getExceptionReason()
    {
        // Set visible
        mBinding.motivationCapture.visibility = View.VISIBLE

        // Set subtitle based on exception type
        when(mLastExceptionType)
        {
            // The panel label follows the cached exception type. Any other type keeps the label
            // that was last set.
            ExceptionType.LOCATION_EXCEPTION_NONE ->
                mBinding.motivationTextMessage.text = getString(R.string.call_report_active_checkout_reason_label_no_location)
            ExceptionType.LOCATION_EXCEPTION_USER ->
                mBinding.motivationTextMessage.text = getString(R.string.call_report_active_checkout_reason_label_user_location)
            ExceptionType.LOCATION_EXCEPTION_PERMISSION ->
                mBinding.motivationTextMessage.text = getString(R.string.call_report_active_checkout_reason_label_permission)
            else -> { }
        }

        // Focus on textbox and show keyboard
        mBinding.motivationTextBox.requestFocus()
        // Focus is requested first so that showSoftInput targets the text box. The keyboard is
        // shown only while the fragment is attached.
        if(this.isAdded)
        {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(mBinding.motivationTextBox, 0)
	    }
    }

    //
    // Listeners
    //
    /**
     * Click event for the cancel button on the motivation capture panel. Hides the panel and
     * the keyboard.
     */
    private fun motivationCancelClicked()
    {
        // Hide motivation text
        mBinding.motivationCapture.visibility = View.GONE

        // Remove keyboard
        if(this.isAdded)
        {
            AppUtility.hideKeyboard(requireContext(), mBinding.root)
        }
    }

    /**
     * Click event for the done button on the motivation capture panel. Builds a location
     * exception from the reason entered into motivationTextBox by [getExceptionReason] and asks
     * the user to confirm the checkout.
     */
    private fun motivationProceedClicked()
    {
        // Fast exit if exception type is null or fragment is not added
        if(mLastExceptionType == null)
        {
            // Nothing happens without a cached exception type, and only updateExceptionDisplay
            // sets one.
            return
        }
        if(!this.isAdded)
        {
            return
        }

        // Hide keyboard
        AppUtility.hideKeyboard(requireContext(), mBinding.root)

        // Verify that customer is not null
        if(mDailyCall.callCustomer == null)
        {
            // If the call has no customer object but does have an ID, the customer is loaded and
            // stored on the call before the location lookup below.
            if(mDailyCall.callCustomerID != null)
            {
                val realCustomer = CustomerClass.loadCustomerWithID(mDailyCall.callCustomerID, true, context)
                mDailyCall.callCustomer = realCustomer
            }
        }

        // Add panel text to exception report
        val reportExceptions : ArrayList<LocationExceptionClass> = ArrayList()
        // Picks the customer location closest to the user's last stored location, or any customer
        // location when none is stored. Its coordinate, which may be null, goes into the
        // exception.
        val location = UserClass.getLastLocationForCurrentUser(requireContext())
        val latlng = location?.location
        val aLocation = if(latlng != null) mDailyCall.callCustomer.getClosestLocation(latlng) else
            mDailyCall.callCustomer.getAnyLocation()

        // The typed reason text is attached to whichever exception is built below.
        val msgString = mBinding.motivationTextBox.text.toString()
        // At most one exception is built per submission. CUSTOMER, NULL or other types add nothing
        // and fall through to the direct checkout in the else branch below.
        when(mLastExceptionType)
        {
            ExceptionType.LOCATION_EXCEPTION_PERMISSION ->
            {
                reportExceptions.add(getPermissionException(aLocation?.locationCoordinate, msgString))
            }
            ExceptionType.LOCATION_EXCEPTION_NONE ->
            {
                reportExceptions.add(getNoUserLocationException(aLocation?.locationCoordinate, msgString))
            }
            ExceptionType.LOCATION_EXCEPTION_USER ->
            {
                reportExceptions.add(getUserLocationException(aLocation?.locationCoordinate, msgString))
            }
            else -> { }
        }

        // Notify user of exception to confirm submission
        if(reportExceptions.size > 0)
        {
            // Handle dialog button clicks
            val dialogClick = DialogInterface.OnClickListener { dialog, which ->

                val aContext = context ?: return@OnClickListener

                // Handle button clicks
                when(which)
                {
                    // Confirming checks the user's checkThresholdBlock setting: false proceeds
                    // through onCheckoutSelected and true reports onCheckoutBlocked. Both then
                    // close the alert and this dialog.
                    DialogInterface.BUTTON_POSITIVE ->
                    {
                        // Dismiss fragment and proceed if fragment is added
                        if(!this.isAdded)
                        {
                            return@OnClickListener
                        }

                        val loggedInUser = UserClass.getCurrentUser(aContext)
                        val blockProcess = loggedInUser.userSettings.checkThresholdBlock
                        if(!blockProcess)
                        {
                            mCallback.onCheckoutSelected(reportExceptions)
                        }
                        else
                        {
                            mCallback.onCheckoutBlocked(reportExceptions)
                        }
                        dialog.dismiss()
                        dismiss()
                    }
                    // Cancel closes only the alert. The panel and the typed reason stay, so the
                    // user can edit and submit again.
                    DialogInterface.BUTTON_NEGATIVE ->
                    {
                        // Do nothing, but close the dialog
                        dialog.dismiss()
                    }
                }
            }

            // Build an alert dialog to display
            val dialogTitle = getString(R.string.active_checkout_confirm_header)
            val loggedInUser = UserClass.getCurrentUser(context)
            // The message and the positive button label are both built from the user and the
            // exception list.
            val dialogText = getMessageString(loggedInUser, reportExceptions, false, requireContext())
            val dialogButton = getButtonString(loggedInUser, reportExceptions, requireContext())
            AlertDialog.Builder(requireContext())
                .setTitle(dialogTitle)
                .setMessage(dialogText)
                .setPositiveButton(dialogButton, dialogClick)
                .setNegativeButton("CANCEL", dialogClick)
                .show()
        }
        else
        {
            mCallback.onCheckoutSelected()
        }

    }

    /**
     * Click event for Cancel button. Sends blank result to call screen and closes dialog.
     */
    private fun cancelClicked()
    {
        // Pass blank result to fragment on call screen
        mCallback.onCancelSelected()

        // Dismiss dialog without saving state
        dismissAllowingStateLoss()
    }

    /**
     * Click event for Done button. Asks for a checkout reason if there is a location exception,
     * otherwise tells the dialog's host to check out and dismisses the dialog.
     */
    private fun doneClicked()
    {
        // Fast path by exception type
        when(mLastExceptionType)
        {
            /**
             * If last exception type is a permission or GPS exception, make sure user is aware of
             * exception and gives a reason why they can not check out.
             */
            ExceptionType.LOCATION_EXCEPTION_PERMISSION,
            ExceptionType.LOCATION_EXCEPTION_NONE,
            ExceptionType.LOCATION_EXCEPTION_USER ->
            {
                // These three types open the reason panel instead of checking out. Checkout then
                // continues from motivationProceedClicked.
                getExceptionReason()
                return
            }
            /**
             * If last exception type is a customer location exception, check out with it.
             */
            ExceptionType.LOCATION_EXCEPTION_CUSTOMER ->
            {
                // Create report exception for customer location
                val reportExceptions : ArrayList<LocationExceptionClass> = ArrayList()
                // A customer exception needs no reason: one is built with no arguments and sent at
                // once.
                reportExceptions.add(getCustomerException())
                mCallback.onCheckoutSelected(reportExceptions)
                // Dismiss dialog
                dismiss()
                return
            }
            /**
             * No exception if last exception type is null or no exception
             */
            ExceptionType.LOCATION_EXCEPTION_NULL,
            null ->
            {
            }
        }

        // Pass blank result to fragment on call screen
        mCallback.onCheckoutSelected()

        // Dismiss dialog
        dismiss()
    }

    //
    // Location receiver callback
    //
    /**
     * Update GPS display indicators when GPS is enabled.
     */
    override fun onEnabled()
    {
        // Set GPS status and signal indicators
        if(this.isAdded) {
            // GPS is on but has no fix yet, so the not-fixed icon and zero bars show until
            // onNewLocation reports a strength.
            mBinding.gpsStatusIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_gps_not_fixed_black_24dp
                )
            )
            mBinding.gpsSignalIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_gps_signal_0
                )
            )
        }
    }

    /**
     * Update GPS display indicators when GPS is disabled
     */
    override fun onDisabled()
    {
        // Set GPS status and signal indicators
        if(this.isAdded)
        {
            // GPS is off, so the off icon and zero bars are shown.
            mBinding.gpsStatusIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_gps_off_black_24dp
                )
            )
            mBinding.gpsSignalIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_gps_signal_0
                )
            )
        }
    }

    /**
     * Update GPS display indicators when a new location is received.
     */
    override fun onNewLocation(location: Location, signalStrength: GPS_SIGNAL)
    {
        // Update GPS indicators and location display
        updateGPSIndicators(signalStrength)

        // Each location update also re-evaluates the call's exception type, so the message and
        // mLastExceptionType follow the latest data.
        updateExceptionDisplay()
    }

    /**
     * Tells location display to update with no location data.
     */
    override fun onNoPermission()
    {
        // No location can be shown without permission. Refreshing lets the message change to
        // whatever type the call now reports.
        updateExceptionDisplay()
    }
}
