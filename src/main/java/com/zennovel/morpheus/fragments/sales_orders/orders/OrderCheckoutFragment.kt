/*
 * Drives the checkout screen for an order. It lists the order through OrderCheckoutAdapter and
 * loads order options in the background. For free-stock orders it also loads an audit whose
 * answers are edited inline. Each audit callback fills in or creates an AuditAnswerClass and
 * applies any staged show/hide changes through pushStagedQuestionChanges. It then inserts the
 * answer into the free-stock answer provider. Photo, barcode and signature answers arrive through
 * activity result launchers that share mPhotoQuestion, which onRequestPhoto sets before launching.
 * Placing an order checks the audit, tax class, carrier and term, saves, collects a signature,
 * saves again with sync and finishes the activity. Saves are serialized through mOrderSaver, and
 * at most one follow-up save is queued.
 */
package com.zennovel.morpheus.fragments.sales_orders.orders

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.zxing.integration.android.IntentIntegrator
import com.zennovel.morpheus.R
import com.zennovel.morpheus.activities.modal_activities.SignatureActivity
import com.zennovel.morpheus.adapters.daily_calls.AuditAdapter
import com.zennovel.morpheus.adapters.sales_orders.orders.OrderCheckoutAdapter
import com.zennovel.morpheus.data.async_loaders.daily_calls.AuditLoader
import com.zennovel.morpheus.data.async_loaders.sales.orders.OrderOptionsLoader
import com.zennovel.morpheus.data.async_loaders.sales.orders.OrderSaver
import com.zennovel.morpheus.data.data_models.audit_models.AuditAnswerClass
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionGroupClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.db.MorpheusContract
import com.zennovel.morpheus.databinding.FragmentOrderCheckoutBinding
import com.zennovel.morpheus.fragments.dialog.DialogPhotoEditFragment
import com.zennovel.morpheus.utility.AppUtility
import com.zennovel.morpheus.utility.FilesUtility
import com.zennovel.morpheus.utility.FragmentIntentIntegrator
import com.zennovel.morpheus.utility.LogUtility
import com.zennovel.morpheus.utility.StringUtility
import java.io.File
import java.io.IOException
import java.util.Date

private const val LOG_TAG: String = "OrderCheckoutFragment"

/**
 * Fragment for ordering, which is essentially a basket with checkout options
 */
class OrderCheckoutFragment : Fragment() {

    private lateinit var mBinding: FragmentOrderCheckoutBinding
    /**
     * True only when the order is not free-stock, the user holds licence key 9 and the customer
     * has at least one voucher; the adapter receives it at construction.
     */
    private var mCustomerVouchers: Boolean = false

    /**
     * Status callback of the question waiting on a photo or signature result; it is notified after
     * the answer is written and then cleared.
     */
    private var mPhotoStatusCall: AuditAdapter.StatusCall? = null
    private lateinit var mOrderCheckoutAdapter: OrderCheckoutAdapter
    private var mOrderOptionsLoader: OrderOptionsLoader? = null

    /**
     * Temporary file the camera app writes into; mPhotoResultLauncher reads it back with
     * processPhoto.
     */
    private var mFileName: File? = null
    private lateinit var mOrder: OrderClass
    private lateinit var mCustomer: CustomerClass
    /**
     * Stays null until the free-stock audit loads; the callbacks and launchers below dereference
     * it with !!.
     */
    private var mRootAudit: AuditClass? = null

    /**
     * Non-null while a save is running; saveOrder uses it as its busy flag.
     */
    var mOrderSaver: OrderSaver? = null
    /**
     * Set when saveOrder is called during a running save, so one more save runs when that one
     * completes.
     */
    var mRequiresSave: Boolean = false
    /**
     * ORs together the sync flags of every save requested while busy, so the single queued save
     * syncs if any request asked for it.
     */
    var mRequiresSaveWithSync: Boolean = false

    /**
     * Question waiting on an external result (camera, scanner or signature screen), set in
     * onRequestPhoto and read by the result launchers.
     */
    private var mPhotoQuestion: AuditQuestionClass? = null
    private var mAuditAdapter: AuditAdapter? = null
    private var mAuditLoader: AuditLoader? = null

    /**
     * Starts the camera only if permission was granted and the fragment is still attached when the
     * answer comes back.
     */
    private val mCameraPermissionResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isAdded && isGranted) {
            startPictureIntent()
        }
    }
    /**
     * Applies a barcode scan to mPhotoQuestion: the scanned text becomes answerEntry, the row is
     * refreshed, dependent questions are updated and the answer is written.
     */
    var mScanResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data -> //may be null in some situations
                if (mPhotoQuestion != null) {
                    val scanResult = IntentIntegrator.parseActivityResult(result.resultCode, data)
                    // contents is null when the scanner returned without a code, and then the
                    // question is left untouched.
                    if (scanResult.contents != null) {
                        if (mPhotoQuestion!!.questionAnswer == null) {
                            mPhotoQuestion!!.questionAnswer = newAnswer(mPhotoQuestion!!.questionID)
                        }
                        mPhotoQuestion!!.questionAnswer.answerEntry = scanResult.contents

                        mPhotoQuestion!!.questionAnswer.updateQuestionForType(mPhotoQuestion)

                        // Looks the row up with getIndexForQuestionID; a null position skips the
                        // refresh.
                        val position = mRootAudit!!.getIndexForQuestionID(mPhotoQuestion!!.questionID)
                        if (position != null) {
                            mAuditAdapter?.notifyItemChanged(position)
                        }

                        //dependent updates
                        val hasStaged = mPhotoQuestion!!.questionAnswer.updateQuestionForType(mPhotoQuestion)
                        if (hasStaged) {
                            val changed = mRootAudit!!.updateDependentQuestions(true)
                            if (changed) {
                                pushStagedQuestionChanges()
                            }
                        }

                        writeAuditAnswer(mPhotoQuestion!!.questionAnswer)
                        // Cleared so a later result is not applied to this question again.
                        mPhotoQuestion = null
                    }
                }
            }
        }
    }

    /**
     * Handles a returned camera shot: decodes the temporary file, writes it as a JPEG to a fresh
     * audit-photo location, then records the answer the same way the other launchers do.
     */
    private var mPhotoResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (mPhotoQuestion != null && result.resultCode == Activity.RESULT_OK && context != null) {
            val readImage = FilesUtility.processPhoto(mFileName)
            if (readImage != null) {
                // A null location gives a null write target, and writeBitmapToFile's result then
                // decides between saving and the "Unable to write Image." toast.
                val fileLocation = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_AUDIT_PHOTO, "jpg", context, true)
                val writeLocation = if (fileLocation != null) File(fileLocation) else null
                val wroteImage = FilesUtility.writeBitmapToFile(readImage, writeLocation)
                if (wroteImage) {
                    //This image was taken pre-upload so we store the device file-path!
                    if (mPhotoQuestion!!.questionAnswer == null) {
                        mPhotoQuestion!!.questionAnswer = newAnswer(mPhotoQuestion!!.questionID)
                    }
                    // Only the file name is stored, not the full path.
                    mPhotoQuestion!!.questionAnswer.answerPhotoURL = writeLocation?.name

                    //dependent updates
                    val hasStaged = mPhotoQuestion!!.questionAnswer.updateQuestionForType(mPhotoQuestion)
                    if (hasStaged) {
                        val changed = mRootAudit!!.updateDependentQuestions(true)
                        if (changed) {
                            pushStagedQuestionChanges()
                        }
                    }

                    writeAuditAnswer(mPhotoQuestion!!.questionAnswer)

                    // The status callback runs after writeAuditAnswer, so it sees the answer with
                    // its stored id.
                    mPhotoStatusCall?.change(mPhotoQuestion)
                    val position = mRootAudit!!.getRowForQuestionID(mPhotoQuestion!!.questionID)
                    if (position != null) {
                        mAuditAdapter?.notifyItemChanged(position)
                    }
                    mPhotoQuestion = null
                    mPhotoStatusCall = null
                } else {
                    Toast.makeText(context, "Unable to write Image.", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "Image not received.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shared by the audit adapters. Each handler looks up the question by id, creates an answer if
     * missing and sets the field for the question type. It then lets updateQuestionForType stage
     * dependent changes, applies them, writes the answer and reports back through statusCall.
     */
    private val mAuditAdapterCallbacks = object : AuditAdapter.Callback {
        override fun onIndexChanged(questionID: Long, newIndex: Int?, statusCall: AuditAdapter.StatusCall?) {

            val question = mRootAudit!!.getQuestionWithID(questionID)
            //Ensure the question has an answer
            if (question.questionAnswer == null) {
                question.questionAnswer = newAnswer(questionID) //temporarily id'd for free-stock
            }
            val type = question.questionType
            // Types 1, 2 and 9 take a single index, stored as a one-element list: index 2 gives
            // [2]; a null index clears the selection to null.
            val isBoolOrSelect = (type == 1 || type == 2 || type == 9)
            if (isBoolOrSelect) {
                val selectAnswerArray: MutableList<Long>?
                if (newIndex != null) {
                    val indexArray: MutableList<Long> = ArrayList()
                    indexArray.add(newIndex.toLong())
                    selectAnswerArray = indexArray
                } else {
                    selectAnswerArray = null
                }
                question.questionAnswer.answerSelectionIDs = if (selectAnswerArray == null) null else ArrayList(selectAnswerArray)
            }
            val hasStaged = question.questionAnswer.updateQuestionForType(question)
            if (hasStaged) {
                val changed = mRootAudit!!.updateDependentQuestions(true)
                if (changed) {
                    pushStagedQuestionChanges()
                }
            }
            writeAuditAnswer(question.questionAnswer)
            AppUtility.hideKeyboard(context, mBinding.root)
            statusCall?.change(question)
        }

        override fun onEditStarted(position: Int?) {
            //Not needed
        }

        override fun onTextChanged(questionID: Long, newText: String?, statusCall: AuditAdapter.StatusCall?) {
            val question = mRootAudit!!.getQuestionWithID(questionID)
            //Ensure the question has an answer
            if (question.questionAnswer == null) {
                question.questionAnswer = newAnswer(questionID) //temporarily id'd for free-stock
            }
            val type = question.questionType
            // Type 3 stores the text as typed, with empty text stored as null.
            if (type == 3) {
                question.questionAnswer.answerEntry = if (newText?.isEmpty() == true) null else newText
            } else if (type == 6 || type == 7 || type == 9 || type == 1) {
                question.questionAnswer.answerEntry = if ((newText?.isNotEmpty() == true) ) newText.replace(",", ".") else null
            }
            val hasStaged = question.questionAnswer.updateQuestionForType(question)
            if (hasStaged) {
                val changed = mRootAudit!!.updateDependentQuestions(true)
                if (changed) {
                    pushStagedQuestionChanges()
                }
            }
            writeAuditAnswer(question.questionAnswer)
            statusCall?.change(question)
        }

        override fun onFacingsChanged(questionID: Long, newText: String?, statusCall: AuditAdapter.StatusCall?) {
            val question = mRootAudit!!.getQuestionWithID(questionID)
            //Ensure the question has an answer
            if (question.questionAnswer == null) {
                question.questionAnswer = newAnswer(questionID) //temporarily id'd for free-stock
            }
            // Non-empty text is parsed with toInt, so it has to hold a whole number; null or empty
            // text clears the facings.
            question.questionAnswer.answerFacings = if ((newText?.isNotEmpty() == true) ) newText.toInt() else null

            val hasStaged = question.questionAnswer.updateQuestionForType(question)
            if (hasStaged) {
                val changed = mRootAudit!!.updateDependentQuestions(true)
                if (changed) {
                    pushStagedQuestionChanges()
                }
            }

            writeAuditAnswer(question.questionAnswer)
            statusCall?.change(question)
        }

        override fun onDateChanged(questionID: Long, newDate: Date?, statusCall: AuditAdapter.StatusCall?) {
            val question = mRootAudit!!.getQuestionWithID(questionID)
            //Ensure the question has an answer
            if (question.questionAnswer == null) {
                question.questionAnswer = newAnswer(questionID) //temporarily id'd for free-stock
            }
            // Stored as whole epoch seconds in a string: a Date whose time is 1500 ms is stored as
            // "1"; a null date stores null.
            question.questionAnswer.answerEntry = newDate?.time?.div(1000.toLong())?.toString()
            val hasStaged = question.questionAnswer.updateQuestionForType(question)
            if (hasStaged) {
                val changed = mRootAudit!!.updateDependentQuestions(true)
                if (changed) {
                    pushStagedQuestionChanges()
                }
            }
            writeAuditAnswer(question.questionAnswer)
            statusCall?.change(question)
        }

        override fun onNextQuestion(questionID: Long) {
            AppUtility.hideKeyboard(context, mBinding.root)
        }


        // Routes by question type. Photo questions, and questions with photos enabled, open the
        // photo editor when a photo is already stored and the camera otherwise. Barcode questions
        // open the scanner and signature questions open SignatureActivity. The question and its
        // status callback are kept for the launcher that receives the result.
        override fun onRequestPhoto(questionID: Long, statusCall: AuditAdapter.StatusCall?) {
            val question = mRootAudit!!.getQuestionWithID(questionID)
            mPhotoQuestion = question
            mPhotoStatusCall = statusCall
            if (question.questionType == AuditQuestionClass.QUESTION_TYPE_PHOTO || question.questionPhotoEnabled) {
                //edit the photo if one exists, otherwise take one
                if (question.questionAnswer != null && (question.questionAnswer.answerPhotoURL != null) ) {
                    // Cleared here because editing goes through the dialog, whose callback
                    // refreshes the row itself rather than through a launcher.
                    mPhotoQuestion = null
                    mPhotoStatusCall = null
                    val manager = activity!!.supportFragmentManager
                    // If a dialog with this tag is already attached, nothing new is opened.
                    var imageFragment = manager.findFragmentByTag("PhotoEditFragment") as DialogPhotoEditFragment?
                    if (imageFragment == null) {
                        imageFragment = DialogPhotoEditFragment.newInstance()
                        imageFragment.setCallback { id ->
                            val position: Int? =
                                mRootAudit!!.getRowForQuestionID(id)
                            if (position != null) {
                                mAuditAdapter?.notifyItemChanged(position)
                            }
                        }
                        val args = Bundle()
                        args.putLong("photo_answer_id_key", question.questionAnswer.answerID)
                        args.putInt("question_type", question.questionType)
                        args.putBoolean("question_has_photo", question.questionPhotoEnabled)
                        args.putBoolean("photo_answer_free_stock", true)
                        imageFragment.arguments = args
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state.
                        manager.beginTransaction().add(imageFragment, "PhotoEditFragment").commitAllowingStateLoss()
                    }
                }
                else {
                    //Get camera permission if required
                    val loadIntent: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // From Android M the camera permission is checked at runtime; older
                        // versions grant it at install.
                        requireContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    } else {
                        true
                    }

                    if (loadIntent) {
                        startPictureIntent()
                    } else {
                        mCameraPermissionResult.launch(Manifest.permission.CAMERA)
                    }
                }
            }
            else if (question.questionType == AuditQuestionClass.QUESTION_TYPE_BARCODE) {
                val scanIntegrator = FragmentIntentIntegrator(this@OrderCheckoutFragment)
                scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.PRODUCT_CODE_TYPES)
                scanIntegrator.setPrompt(getString(R.string.audit_control_barcode_scan_prompt))
                scanIntegrator.setCameraId(0)
                scanIntegrator.setBeepEnabled(true)
                scanIntegrator.setBarcodeImageEnabled(true)
                mScanResultLauncher.launch(scanIntegrator.createScanIntent())
            } else if (question.questionType == AuditQuestionClass.QUESTION_TYPE_SIGNATURE) {
                val i = Intent(context, SignatureActivity::class.java)
                i.putExtra("signature_title", question.questionText)
                i.putExtra("signature_type", SignatureActivity.SIGNATURE_TYPE_AUDIT)
                signatureResultLauncher.launch(i)
            }
        }

        // Only types 4 and 10 store the given indexes; every type still reruns the type update,
        // the dependent-question staging and the write.
        override fun onSelectionIndexChanged(questionID: Long, indexes: ArrayList<Long>?, statusCall: AuditAdapter.StatusCall?) {
            val question = mRootAudit!!.getQuestionWithID(questionID)
            //Ensure the question has an answer
            if (question.questionAnswer == null) {
                question.questionAnswer = newAnswer(questionID) //temporarily id'd for free-stock
            }
            val type = question.questionType

            //Only question types 4 and 10 store the selection
            if (type == 4 || type == 10) {
                question.questionAnswer.answerSelectionIDs = indexes
                question.questionAnswer.updateQuestionForType(question)
            }
            val hasStaged = question.questionAnswer.updateQuestionForType(question)
            if (hasStaged) {
                val changed = mRootAudit!!.updateDependentQuestions(true)
                if (changed) {
                    pushStagedQuestionChanges()
                }
            }
            writeAuditAnswer(question.questionAnswer)
            AppUtility.hideKeyboard(context, mBinding.root)
            statusCall?.change(question)
        }
    }

    /**
     * When arguments are present, both the order and the customer parcelables must be there,
     * because both are read with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mOrder = requireArguments().getParcelable(ARG_ORDER)!!
            mCustomer = requireArguments().getParcelable(ARG_CUSTOMER)!!
            // 9 is the customer voucher licence key
            mCustomerVouchers = !mOrder.orderFreeStock && UserClass.getCurrentUser(context).checkLicenseForKey(9) && (mCustomer.customerVouchers != null && mCustomer.customerVouchers.size > 0)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentOrderCheckoutBinding.inflate(inflater, container, false)
        // Show the back arrow in the action bar
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Setup adapter & RV
        mOrderCheckoutAdapter = OrderCheckoutAdapter(mCustomer, mOrder, mCustomerVouchers, requireContext(), requireActivity().supportFragmentManager, object : OrderCheckoutAdapter.Callback {
            override fun onSaveOrder(order: OrderClass, requiresSync: Boolean) {
                mOrder = order
                saveOrder(requiresSync)
            }

            override fun onVoucherInfoClicked(voucher: CustomerVoucherClass, cause: CustomerVoucherClass.Companion.VoucherInfo) {
                LogUtility.devToast(context, "Clicked Voucher Info for ${voucher.voucherID}: ${cause.string}")
            }

            override fun onNewItemRequested() {
                activity?.onBackPressed()
            }

        })
        //If this is a free-stock audit we need to load in the relevant audit and init the audit adapter
        if (mOrder.orderFreeStock) {
            mOrderCheckoutAdapter.mAuditAdapterCallbacks = mAuditAdapterCallbacks
            loadAudit()
        }
        mBinding.orderCheckoutRecycler.layoutManager = LinearLayoutManager(context)
        mBinding.orderCheckoutRecycler.adapter = mOrderCheckoutAdapter
        //loads options in the background
        loadOrderOptions(false)
        mBinding.orderCheckoutSave.setOnClickListener { orderSavePressed() }
        mBinding.orderCheckoutCancel.setOnClickListener { orderCancelPressed() }
        mBinding.orderCheckoutPlace.setOnClickListener { orderPlacePressed() }
        return mBinding.root
    }


    /**
     * A reload drops a finished loader, but a running one is kept and no second load starts. A new
     * loader is created only when none exists and the fragment is attached. When loading
     * completes, the loader itself is passed to the adapter.
     */
    private fun loadOrderOptions(reloadOptions: Boolean) {
        // Drop a finished loader if we force a reload
        if (reloadOptions && mOrderOptionsLoader != null && !(mOrderOptionsLoader!!.running) ) {
            mOrderOptionsLoader = null
        }
        // If there is no loader, restart 'init' (checks provider for options)
        if (mOrderOptionsLoader == null && isAdded) {
            mOrderOptionsLoader = OrderOptionsLoader()
            mOrderOptionsLoader!!.loadOrderOptions(requireContext(), object : OrderOptionsLoader.Callback {

                override fun onCurrenciesLoaded() {
                    // Not needed
                }

                override fun onPaymentTermsLoaded() {
                    // Not needed
                }

                override fun onTaxClassesLoaded() {
                    // Not needed
                }

                override fun onCarriersLoaded() {
                    // Not needed
                }

                override fun onLoadingComplete() {
                    mOrderCheckoutAdapter.onOptionsLoadingCompleted(mOrderOptionsLoader!!)
                }
            })
        }
    }

    /**
     * Loads the free-stock audit given by the current user's settings, using the order id, which
     * must be non-null here. Any earlier loader is cancelled first. On success the audit and a new
     * AuditAdapter are stored and passed to the checkout adapter. A load failure or a missing user
     * shows a dialog whose button goes back.
     */
    private fun loadAudit() {
        val user = UserClass.getCurrentUser(context)
        if (user != null && isAdded) {
            if (mAuditLoader != null) {
                mAuditLoader!!.cancel()
            }
            mAuditLoader = AuditLoader()
            mAuditLoader!!.loadAuditWithAnswersForFreeStockOrderAsync(user.userSettings.freeStockAuditID, mOrder.orderID!!, requireContext(), object : AuditLoader.Callback {

                override fun onAuditSuccess(audit: AuditClass, auditToTaskID: Long?) {
                    //Not Needed
                }

                override fun onFreeStockAuditSuccess(audit: AuditClass) {
                    mRootAudit = audit
                    mAuditAdapter = AuditAdapter(audit, false, context, fragmentManager, mAuditAdapterCallbacks, null)
                    mOrderCheckoutAdapter.updateAuditAdapter(mAuditAdapter!!)
                }

                override fun onAuditFailed(error: String?) {
                    if (isAdded) {
                        val ctx = context
                        AlertDialog.Builder(ctx!!)
                                .setTitle(ctx.getString(R.string.order_checkout_audit_failed_dialog_header))
                                .setMessage(ctx.getString(R.string.order_checkout_audit_failed_dialog_message))
                                .setPositiveButton(ctx.getString(R.string.order_checkout_audit_failed_dialog_positive)) { dialog, i ->
                                    if (i == DialogInterface.BUTTON_POSITIVE) {
                                        dialog.dismiss()
                                        activity?.onBackPressed()
                                    }
                                }.show()
                    }
                }
            })
        } else {
            if (isAdded) {
                val ctx = context
                AlertDialog.Builder(ctx!!)
                        .setTitle(ctx.getString(R.string.order_checkout_user_failed_dialog_header))
                        .setMessage(ctx.getString(R.string.order_checkout_user_failed_dialog_message))
                        .setPositiveButton(ctx.getString(R.string.order_checkout_user_failed_dialog_positive)) { dialog, i ->
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                dialog.dismiss()
                                activity?.onBackPressed()
                            }
                        }.show()
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun newAnswer(questionID: Long): AuditAnswerClass {
        val aac = AuditAnswerClass()
        aac.answerCreated = Date()
        aac.answerFreeStockOrderID = mOrder.orderID
        aac.answerQuestionID = questionID
        return aac
    }

    /**
     * Drains the audit's staged changes until getNextStaged returns null. Each pair gives an
     * adapter position and a question or group. The staged visibility is copied into the live flag
     * and reported as an insert when now visible or a removal when now hidden. Each change is
     * applied and notified before the next is fetched.
     */
    private fun pushStagedQuestionChanges() {
        var staged = mRootAudit!!.getNextStaged()
        while (staged != null) {
            val position = (staged.first as Int)
            val stagedObject = staged.second
            //Visibility
            if (stagedObject is AuditQuestionClass) {
                stagedObject.questionVisible = stagedObject.questionVisibleStage
                if (stagedObject.questionVisible) {
                    mAuditAdapter?.notifyItemInserted(position)
                } else {
                    mAuditAdapter?.notifyItemRemoved(position)
                }
            } else if (stagedObject is AuditQuestionGroupClass) {
                stagedObject.groupVisible = stagedObject.groupVisibleStage
                if (stagedObject.groupVisible) {
                    mAuditAdapter?.notifyItemInserted(position)
                } else {
                    mAuditAdapter?.notifyItemRemoved(position)
                }
            }
            staged = mRootAudit!!.getNextStaged()
        }
    }

    /**
     * Every change goes through here. It stamps the user's last location, when there is one, and
     * the current time. It inserts the answer into the free-stock answer table and copies the id
     * from the returned URI back into the answer. Nothing happens when the fragment is detached.
     */
    private fun writeAuditAnswer(answer: AuditAnswerClass) {
        if (isAdded) {
            val location = if (context != null) UserClass.getLastLocationForCurrentUser(requireContext()) else null
            answer.answerLocation = location?.location
            answer.answerCreated = Date()
            val answerURI = requireContext().contentResolver.insert(MorpheusContract.FreeStockAnswerEntry.CONTENT_URI, answer.getFreeStockContentValues())
            if (answerURI != null) {
                answer.answerID = MorpheusContract.AuditAnswerEntry.getAnswerIdFromUri(answerURI)
            }
        }
    }

    /**
     * Launches the camera only when some app can handle ACTION_IMAGE_CAPTURE. The photo goes to a
     * temporary file shared through the FileProvider authority "<package>.fileprovider". An
     * IOException inside the try is logged and no camera is launched.
     */
    private fun startPictureIntent() {
        try {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
                // Create the File where the photo should temporarily go
                mFileName = FilesUtility.getTemporaryImageFile(".tmp", context)

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(requireContext(), requireContext().applicationContext.packageName
                            + ".fileprovider", mFileName!!))
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                mPhotoResultLauncher.launch(takePictureIntent)
            }
        } catch (ird: IOException) {
            Log.d("OrderCheckoutFragment", "Got intent exception $ird")
        }
    }

    /**
     * For free-stock orders, the audit's files and this order's stored answers are deleted before
     * the order row, which is addressed by its id and its new flag.
     */
    private fun deleteOrder() {
        if (isAdded) {
            if (mOrder.orderFreeStock) {
                if (mRootAudit != null) {
                    mRootAudit!!.deleteAllFiles(context)
                }
                val cr = requireContext().contentResolver
                cr.delete(MorpheusContract.FreeStockAnswerEntry.buildAnswersForNewOrder(
                        mOrder.orderID), null, null)
            }
            val cr = requireContext().contentResolver
            cr.delete(MorpheusContract.OrderEntry.buildAllOrderWithID(
                    mOrder.orderID, mOrder.orderNew), null, null)
        }
    }

    /**
     * Only shows a developer toast; saving happens through the adapter's onSaveOrder.
     */
    private fun orderSavePressed() {
        LogUtility.devToast(context, "Save Order", Toast.LENGTH_SHORT)
    }

    /**
     * Asks for confirmation; the positive button deletes the order and finishes the whole
     * activity, not just this fragment.
     */
    private fun orderCancelPressed() {
        if (isAdded) {
            val dialogClickListener = DialogInterface.OnClickListener { dialogInterface, i ->
                when (i) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        deleteOrder()
                        dialogInterface.dismiss()
                        activity?.apply {
                            finish()
                        }
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialogInterface.dismiss()
                    }
                }
            }

            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.order_cancel_dialog_header))
                    .setMessage(getString(R.string.order_cancel_dialog_message))
                    .setPositiveButton(getString(R.string.order_cancel_dialog_positive), dialogClickListener)
                    .setNegativeButton(getString(R.string.order_cancel_dialog_negative), dialogClickListener).show()
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a non-cancellable dialog and
     * returns. If both the tax class and the carrier are missing, only the tax dialog appears. The
     * audit check is skipped while mRootAudit is still null.
     */
    private fun orderPlacePressed() {
        //If free-stock order, we check to ensure that an audit is completed
        if (mOrder.orderFreeStock) {
            if (mRootAudit != null) {
                if (!mRootAudit!!.auditComplete()) {
                    if (isAdded) {
                        val incompleteDialog = AlertDialog.Builder(requireContext())
                        incompleteDialog.run {
                            setTitle(getString(R.string.order_checkout_incomplete_audit_dialog_header))
                            setMessage(getString(R.string.order_checkout_incomplete_audit_dialog_message))
                            setCancelable(false)
                            setPositiveButton(getString(R.string.order_checkout_incomplete_audit_dialog_positive)) { dialog, _ ->
                                dialog.dismiss()
                            }
                            create()
                            show()
                        }
                    }
                    return
                }
            }
        }

        if(mOrder.orderTaxClassID == null){
            //stop user if tax class not selected
            if (isAdded) {
                val taxDialog = AlertDialog.Builder(requireContext())
                taxDialog.run {
                    setTitle(getString(R.string.order_checkout_incomplete_order_dialog_header))
                    setMessage(getString(R.string.order_checkout_incomplete_order_tax_dialog_message))
                    setCancelable(false)
                    setPositiveButton(getString(R.string.order_checkout_incomplete_order_dialog_positive)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    create()
                    show()
                }
            }
            return
        }

        if(mOrder.orderCarrierID == null){
            //stop user if carrier is not selected
            if (isAdded) {
                val taxDialog = AlertDialog.Builder(requireContext())
                taxDialog.run {
                    setTitle(getString(R.string.order_checkout_incomplete_order_dialog_header))
                    setMessage(getString(R.string.order_checkout_incomplete_order_carrier_dialog_message))
                    setCancelable(false)
                    setPositiveButton(getString(R.string.order_checkout_incomplete_order_dialog_positive)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    create()
                    show()
                }
            }
            return
        }

        if(mOrder.orderTermID == null){
            //stop user if term is not selected
            if (isAdded) {
                val taxDialog = AlertDialog.Builder(requireContext())
                taxDialog.run {
                    setTitle(getString(R.string.order_checkout_incomplete_order_dialog_header))
                    setMessage(getString(R.string.order_checkout_incomplete_order_terms_dialog_message))
                    setCancelable(false)
                    setPositiveButton(getString(R.string.order_checkout_incomplete_order_dialog_positive)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    create()
                    show()
                }
            }
            return
        }


        //if the order is valid, pop the signature dialog
        val dialogClickListener = DialogInterface.OnClickListener { dialogInterface, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // Saves without sync before the signature screen opens; the synced save
                    // happens in signatureActivityResultLauncher once a signature comes back.
                    this@OrderCheckoutFragment.saveOrder(false)
                    val intent = Intent(activity, SignatureActivity::class.java)
                    intent.putExtra("signature_type", SignatureActivity.SIGNATURE_TYPE_ORDER)
                    signatureActivityResultLauncher.launch(intent)
                    dialogInterface.dismiss()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    dialogInterface.dismiss()
                }
            }
        }
        if (activity != null) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(getString(R.string.order_checkout_dialog_header))
                    .setMessage(getString(R.string.order_checkout_dialog_message))
                    .setPositiveButton(getString(R.string.order_checkout_dialog_positive), dialogClickListener)
                    .setNegativeButton(getString(R.string.order_checkout_dialog_negative), dialogClickListener).show()
        }
    }

    //Signature only for submit orders, order saving/create does not use this
    private var signatureActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val resultData: Intent? = result.data
            if (resultData != null && activity != null) {
                val downloadURLString = resultData.extras?.getString("fire_url")
                val savedPath = downloadURLString?.let { File(it) }
                if (savedPath != null) {
                    mOrder.orderSignature = savedPath.name
                    mOrder.orderStatus = OrderClass.OrderStatus.ORDER_STATUS_UNSUBMITTED
                    mOrder.orderHash = StringUtility.sha1Hash(System.currentTimeMillis().toString())
                    saveOrder(true)
                    // Local broadcast so other screens in the app can react to the changed
                    // submissions.
                    val broadcastIntent = Intent("broadcast_submissions_changed")
                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(broadcastIntent)
                    requireActivity().finish()
                }
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            LogUtility.devToast(activity, "Signature Cancelled", Toast.LENGTH_SHORT)
        }
    }

    //Signature for prompt questions
    var signatureResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val resultData: Intent? = result.data
            if (resultData != null) {
                if (mPhotoQuestion!!.questionAnswer == null) {
                    mPhotoQuestion!!.questionAnswer = newAnswer(mPhotoQuestion!!.questionID)
                }
                val downloadURLString = resultData.extras?.getString("fire_url")
                val savedPath = downloadURLString?.let { File(it) }
                if (savedPath != null) {
                    //This image was taken pre-upload so we store the device file-path!
                    mPhotoQuestion!!.questionAnswer.answerPhotoURL = savedPath.name

                    //dependent updates
                    val hasStaged = mPhotoQuestion!!.questionAnswer.updateQuestionForType(mPhotoQuestion)
                    if (hasStaged) {
                        val changed = mRootAudit!!.updateDependentQuestions(true)
                        if (changed) {
                            pushStagedQuestionChanges()
                        }
                    }
                    writeAuditAnswer(mPhotoQuestion!!.questionAnswer)

                    mPhotoStatusCall?.change(mPhotoQuestion)
                    val position = mRootAudit!!.getRowForQuestionID(mPhotoQuestion!!.questionID)
                    if (position != null) {
                        mAuditAdapter!!.notifyItemChanged(position)
                    }
                    mPhotoQuestion = null
                    mPhotoStatusCall = null
                }
            }
        }
    }

    /*
     * saves the order, calls all the meta-updates where necessary
     */
    private fun saveOrder(requiresSync: Boolean) {
        if (mOrderSaver == null && context != null) {
            mOrderSaver = OrderSaver()
            mOrderSaver!!.saveOrder(mOrder, requireContext(), object : OrderSaver.Callback {

                override fun onSaveComplete(order: OrderClass, success: Boolean, mDeleteList: ArrayList<OrderClass.OrderItemClass>?) {
                    // Copies the id back, so a newly created order keeps the id it was stored
                    // under for later saves and deletes.
                    mOrder.orderID = order.orderID
                    if (requiresSync && context != null) {
                        // From Android N the flags overload requests a network sync; older
                        // versions use the boolean syncToNetwork overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            context!!.contentResolver.notifyChange(MorpheusContract.OrderEntry.CONTENT_URI_NEW, null, ContentResolver.NOTIFY_SYNC_TO_NETWORK)
                        } else {
                            context!!.contentResolver.notifyChange(MorpheusContract.OrderEntry.CONTENT_URI_NEW, null, true)
                        }
                    }
                    // Items the saver reports as deleted are also removed from the in-memory
                    // order.
                    if (mDeleteList != null && mDeleteList.size > 0) {
                        if (mOrder.hasOrderItems()) {
                            for (oic in mDeleteList) {
                                mOrder.orderItems?.remove(oic)
                            }
                        }
                    }

                    // Leave the checkout if the order has no items left
                    if (!mOrder.hasOrderItems()) {
                        if (isAdded) {
                            requireActivity().onBackPressed()
                        }
                    }

                    // Cleared before the queued save runs, so that call starts a new saver instead
                    // of queueing itself again.
                    mOrderSaver = null
                    if (mRequiresSave) {
                        mRequiresSave = false
                        this@OrderCheckoutFragment.saveOrder(mRequiresSaveWithSync)
                        // Reset only after the queued save has received the accumulated sync flag.
                        mRequiresSaveWithSync = false
                    }
                }
            })
        } else {
            mRequiresSave = true
            mRequiresSaveWithSync = mRequiresSaveWithSync || requiresSync
        }
    }

    companion object {

        private const val ARG_ORDER = "OrderCheckoutFragment.Order"
        private const val ARG_CUSTOMER = "OrderCheckoutFragment.Customer"

        /**
         * Both values are required, since onCreate reads each back with !!.
         */
        fun newInstance(order: OrderClass, customer: CustomerClass): OrderCheckoutFragment {
            val fragment = OrderCheckoutFragment()
            val args = Bundle()
            args.putParcelable(ARG_ORDER, order)
            args.putParcelable(ARG_CUSTOMER, customer)
            fragment.arguments = args
            return fragment
        }
    }

}
