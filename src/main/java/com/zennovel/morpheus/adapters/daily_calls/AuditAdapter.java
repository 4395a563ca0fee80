/*
 * Renders one audit structure (question groups, questions and, in review mode, signature entries)
 * into a RecyclerView, using either editable question layouts or read-only review layouts.
 * getItemViewType and onBindViewHolder each fetch the object at a position from the root
 * AuditClass and pick the layout and binder from its runtime class and question type, so their two
 * switches must stay in step. The nested view holder fills each layout and attaches listeners that
 * report edits through Callback, passing a StatusCall that the owner invokes with the updated
 * question to recolour the status bar. Choice and date questions open picker dialogs through the
 * FragmentManager. Each binder writes stored answer values while its text watchers are detached,
 * then reattaches them, so programmatic text is not reported back as user input.
 */
package com.zennovel.morpheus.adapters.daily_calls;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.general.ItemPickerAdapter;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionGroupClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionOptionClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass;
import com.zennovel.morpheus.databinding.ItemAuditGroupBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionChoiceBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionDateBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionPhotoBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionProductBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionReviewPhotoBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionReviewProductBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionReviewTextBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionTextBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionTextShortBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionYesnoBinding;
import com.zennovel.morpheus.databinding.ItemAuditReviewSignatureBinding;
import com.zennovel.morpheus.fragments.dialog.DialogDatePickerFragment;
import com.zennovel.morpheus.fragments.dialog.DialogItemPickerFragment;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.LogUtility;
import com.zennovel.morpheus.utility.StringUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * @brief Adapter drives the audit recycler view and all item interactions
 */
public class AuditAdapter extends RecyclerView.Adapter<AuditAdapter.AuditViewHolder> {
    // =================================================================================== INTERFACE =================================================================================
    /**
     * @brief Callback interface to communicate changes from audit question view holder
     */
    public interface Callback {
        /**
         * Receives the adapter position of the item where editing began. It fires when an input
         * gains focus, when a radio button is tapped, and when the choice or date button is
         * tapped, before any value callback for that same event.
         */
        void onEditStarted(Integer index);
        /**
         * Receives the radio index chosen for a product or yes/no question, or null when the user
         * tapped the already selected button to clear it. The StatusCall should be invoked with
         * the updated question so the row's status colour follows the new answer.
         */
        void onIndexChanged(Long questionID, Integer index, StatusCall call);
        /**
         * Single-choice questions send a one-element list holding the picked option ID.
         * Multi-select questions forward the picker's list unchanged, and that list may be null.
         */
        void onSelectionIndexChanged(Long questionID, ArrayList<Long> indexList, StatusCall call);
        /**
         * Carries the whole current field text rather than the edited span. For currency fields,
         * this is the text after StringUtility.conditionCurrencyInput has adjusted it.
         */
        void onTextChanged(Long questionID, String text, StatusCall call);
        /**
         * Facings arrive as the raw text of the facings field. An empty string is possible, and
         * any parsing is left to the receiver.
         */
        void onFacingsChanged(Long questionID, String text, StatusCall call);
        /**
         * Called only after the date picker reports a selection. A cancelled picker shows a toast
         * and sends nothing.
         */
        void onDateChanged(Long questionID, Date date, StatusCall call);
        /**
         * Raised from the photo button for photo, barcode and signature questions, and for any
         * question whose questionPhotoEnabled flag shows the button.
         */
        void onRequestPhoto(Long questionID, StatusCall call);
        /**
         * Raised when the keyboard's DONE action fires in a text or short-text field, so the owner
         * can move on from the question with this ID.
         */
        void onNextQuestion(Long questionID);
    }
    /**
     * @brief Status interface to communicate state change after data change
     * @note This is overridden locally to bind the status indicator
     */
    public interface StatusCall {
        /**
         * Invoked by the data owner with the question whose answer has just changed. The view
         * holder's implementations repaint that row's status view from the question's answered and
         * correct flags.
         */
        void change(AuditQuestionClass question);
    }
    /**
     * @brief Review mode callback
     * @note This allows tapping review photo/signature
     */
    public interface ReviewCallback {
        /**
         * Fired by a tap on a review photo or signature image, carrying the ID of the question
         * whose capture should be shown.
         */
        void onRequestPhotoReview(Long questionID);
        /**
         * Fired by a tap on a signature entry's review button, carrying the signature type ID held
         * by that view holder.
         */
        void onRequestReviewSignature(Long signatureID);
    }
    // ================================================================================== CONSTANTS ==================================================================================
    private static final boolean SHOW_SIGNATURES = false;

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder turns each code into exactly
     * one binding class, and setupWatchers casts the holder's binding using the same code. The
     * group code is also used for the signature header row.
     */
    private static final int ITEM_TYPE_GROUP = 0;
    private static final int ITEM_TYPE_QUESTION_PRODUCT = 1;
    private static final int ITEM_TYPE_QUESTION_YES_NO = 2;
    private static final int ITEM_TYPE_QUESTION_TEXT = 3;
    private static final int ITEM_TYPE_QUESTION_MULTI_CHOICE = 4;
    private static final int ITEM_TYPE_QUESTION_PHOTO = 5;
    private static final int ITEM_TYPE_QUESTION_TEXT_SHORT = 6;
    private static final int ITEM_TYPE_QUESTION_DATE = 7;
    private static final int ITEM_TYPE_REVIEW_TEXT = 8;
    private static final int ITEM_TYPE_REVIEW_PRODUCT = 9;
    private static final int ITEM_TYPE_REVIEW_PHOTO = 10;
    private static final int ITEM_TYPE_REVIEW_SIGNATURE = 11;

    // ===================================================================================== FIELDS ==================================================================================
    private Long mHighlightID;
    /**
     * Every binder resolves colours, strings and drawables through this context. Keeping the
     * application context means the adapter holds no reference to the Activity that created it.
     */
    private final Context mContext;
    /**
     * Single source of rows: getItemObject maps a position to a group, question, signature header
     * or signature type; getItemCount sizes the list; and getIndexForQuestionID maps a highlighted
     * question back to its position.
     */
    private final AuditClass mRootAudit;
    /**
     * Chooses review layouts over editable ones in both getItemViewType and onBindViewHolder. The
     * Boolean is unboxed in those methods and in getItemCount, so a null value throws a
     * NullPointerException there.
     */
    private final Boolean mAuditReview;
    /**
     * Shared with every view holder created by this adapter. Each use is null-checked, so a null
     * callback turns edits into display-only changes.
     */
    private final Callback mCallback;
    /**
     * Passed only to the photo-review and signature-review binders, which null-check it before
     * use.
     */
    private final ReviewCallback mReviewCallback;
    /**
     * Used by the multi-choice and date binders to find or add the picker dialog fragments by tag.
     */
    private final FragmentManager mFragmentManager;

    // =============================================================================== CONSTRUCTOR / SETUP ===========================================================================
    /**
     * @brief Constructor loads root audit structure and other short lived dependencies
     * @param audit is the root Audit Class containing all grouping/question/option objects
     * @param review is whether the adapter renders the review layouts
     * @param context is the creating context, the application context is kept
     * @param manager is the creating fragment manager from the Activity
     * @param callback is the callback to update the underlying data when the item changes
     * @param reviewCallback is the callback for review photo/signature taps
     */
    public AuditAdapter(AuditClass audit, Boolean review, Context context, FragmentManager manager, Callback callback, final ReviewCallback reviewCallback) {
        // The application context is kept rather than the caller's context; see the field note.
        mContext = context.getApplicationContext();
        mRootAudit = audit;
        mAuditReview = review;
        mFragmentManager = manager;
        mCallback = callback;
        mReviewCallback = reviewCallback;
    }
    // =============================================================================== ZOOM =================================================================================
    public void setHighlightID(Long id) {
        // Only stores the ID. onBindViewHolder compares each question ID against it, so the caller
        // must refresh the affected row for the highlight to appear.
        mHighlightID = id;
    }
    /**
     * Removes the highlight and repaints only the row that carried it. Nothing happens if no
     * highlight is set.
     */
    public void clearZoom() {
        if (mHighlightID != null) {
            // The lookup must happen before the ID is cleared, because it is the only link to the
            // row that needs repainting.
            Integer index = mRootAudit.getIndexForQuestionID(mHighlightID);
            mHighlightID = null;
            // A null index means the highlighted question no longer maps to a row. In that case
            // the ID is still cleared, but no row is notified.
            if (index != null) {
                notifyItemChanged(index);
            }
        }
    }
    // =============================================================================== ADAPTER OVERRIDES ============================================================================
    @Override
    public int getItemViewType(int position) {
        // The same lookup runs again in onBindViewHolder, so the object at a position must not
        // change between these two calls for one layout pass.
        Object auditObject = mRootAudit.getItemObject(position);
        if (auditObject instanceof AuditQuestionGroupClass) {
            return ITEM_TYPE_GROUP;
        }
        else if (auditObject instanceof AuditQuestionClass) {
            // Editable mode gives each question type a distinct input layout. Product and
            // product-facing questions share one layout, and so do multi-choice and multi-select.
            if (!mAuditReview) {
                switch (((AuditQuestionClass) auditObject).questionType) {
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT:
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING: {
                    return ITEM_TYPE_QUESTION_PRODUCT;
                }
                case AuditQuestionClass.QUESTION_TYPE_YES_NO: {
                    return ITEM_TYPE_QUESTION_YES_NO;
                }
                case AuditQuestionClass.QUESTION_TYPE_TEXT: {
                    return ITEM_TYPE_QUESTION_TEXT;
                }
                case AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE:
                case AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT: {
                    return ITEM_TYPE_QUESTION_MULTI_CHOICE;
                }
                // Photo, barcode and signature questions share the capture-button layout.
                // bindPhotoQuestion then swaps the icon and code display by type.
                case AuditQuestionClass.QUESTION_TYPE_PHOTO:
                case AuditQuestionClass.QUESTION_TYPE_BARCODE:
                case AuditQuestionClass.QUESTION_TYPE_SIGNATURE: {
                    return ITEM_TYPE_QUESTION_PHOTO;
                }
                // Numeric and currency questions share the short-text layout.
                // bindShortTextQuestion switches the background and currency indicator between
                // them.
                case AuditQuestionClass.QUESTION_TYPE_NUMERIC:
                case AuditQuestionClass.QUESTION_TYPE_CURRENCY: {
                    return ITEM_TYPE_QUESTION_TEXT_SHORT;
                }
                case AuditQuestionClass.QUESTION_TYPE_DATE: {
                    return ITEM_TYPE_QUESTION_DATE;
                }
                // Hidden questions are expected to be filtered out by AuditClass before they reach
                // the adapter. Reaching one here fails loudly rather than rendering an empty row.
                case AuditQuestionClass.QUESTION_TYPE_HIDDEN: {
                    throw new RuntimeException("Hidden Question render attempt in Audit Adapter");
                }
                default: {
                    throw new RuntimeException("Unknown Audit Question View Type");
                }
                }
            }
            else {
                // Review mode collapses most types into one text row. Each question's own
                // getReviewAnswerString formats the answer, while product types keep a dedicated
                // breakdown row.
                switch (((AuditQuestionClass) auditObject).questionType) {
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT:
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING:{
                    return ITEM_TYPE_REVIEW_PRODUCT;
                }
                // Barcode goes to the text review row, even though it shares the photo layout in
                // editable mode. Its scanned value is text.
                case AuditQuestionClass.QUESTION_TYPE_YES_NO:
                case AuditQuestionClass.QUESTION_TYPE_TEXT:
                case AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE:
                case AuditQuestionClass.QUESTION_TYPE_NUMERIC:
                case AuditQuestionClass.QUESTION_TYPE_CURRENCY:
                case AuditQuestionClass.QUESTION_TYPE_DATE:
                case AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT:
                case AuditQuestionClass.QUESTION_TYPE_BARCODE: {
                    return ITEM_TYPE_REVIEW_TEXT;
                }
                // Only photo and signature questions have an image to show in review.
                case AuditQuestionClass.QUESTION_TYPE_PHOTO:
                case AuditQuestionClass.QUESTION_TYPE_SIGNATURE: {
                    return ITEM_TYPE_REVIEW_PHOTO;
                }
                case AuditQuestionClass.QUESTION_TYPE_HIDDEN: {
                    throw new RuntimeException("Hidden Question render attempt in Audit Adapter");
                }
                default: {
                    throw new RuntimeException("Unknown Audit Question View Type");
                }
                }
            }
        }
        else if (auditObject instanceof AuditClass.AuditSignatureHeader) {
            // The signature header reuses the group title layout. onBindViewHolder gives it a
            // fixed title.
            return ITEM_TYPE_GROUP;
        }
        else if (auditObject instanceof SignatureTypeClass) {
            return ITEM_TYPE_REVIEW_SIGNATURE;
        }
        else {
            // Any other object yields -1. onCreateViewHolder rejects that code with a
            // RuntimeException, so unsupported row objects fail at view creation.
            return -1;
        }
    }

    @Override
    public AuditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation is only supported inside a RecyclerView; any other parent throws at once.
        if (parent instanceof RecyclerView) {
            ViewBinding binding;
            switch (viewType) {
            case ITEM_TYPE_GROUP:
                // Each binding inflates against the parent without attaching, as RecyclerView
                // requires so it can attach the row itself.
                binding = ItemAuditGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_QUESTION_PRODUCT:
                binding = ItemAuditQuestionProductBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_QUESTION_YES_NO:
                binding = ItemAuditQuestionYesnoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_QUESTION_TEXT:
                binding = ItemAuditQuestionTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_QUESTION_MULTI_CHOICE:
                binding = ItemAuditQuestionChoiceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_QUESTION_PHOTO:
                binding = ItemAuditQuestionPhotoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_QUESTION_TEXT_SHORT:
                binding = ItemAuditQuestionTextShortBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_QUESTION_DATE:
                binding = ItemAuditQuestionDateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_REVIEW_TEXT:
                binding = ItemAuditQuestionReviewTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_REVIEW_PRODUCT:
                binding = ItemAuditQuestionReviewProductBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_REVIEW_PHOTO:
                binding = ItemAuditQuestionReviewPhotoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_REVIEW_SIGNATURE:
                binding = ItemAuditReviewSignatureBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            default: {
                throw new RuntimeException("AuditAdapter: Unknown View Type OnCreateViewHolder");
            }
            }
            // With SHOW_SIGNATURES false, every row root created here is made focusable.
            binding.getRoot().setFocusable(!SHOW_SIGNATURES);

            // Every holder gets the adapter's editing callback. The review callback is passed per
            // bind instead.
            return new AuditViewHolder(binding, mCallback);
        }
        else {
            throw new RuntimeException("Not bound to RecyclerView");
        }
    }

    @Override
    public void onBindViewHolder(AuditViewHolder holder, int position) {
        // Dispatch mirrors getItemViewType. A question type that maps to one layout there must
        // call the binder that casts to that same binding here, or a ClassCastException follows.
        Object auditObject = mRootAudit.getItemObject(position);
        if (auditObject instanceof AuditQuestionGroupClass) {
            holder.bindQuestionGroup(((AuditQuestionGroupClass) auditObject).groupTitle);
        }
        else if (auditObject instanceof AuditQuestionClass) {
            AuditQuestionClass question = (AuditQuestionClass) auditObject;
            // Set before any binder runs, because the listeners installed during binding read
            // questionID from the holder when events fire. A reused holder therefore reports the
            // question it currently shows.
            holder.questionID = question.questionID;
            // Long.equals returns false against a null highlight ID, so rows are unhighlighted
            // when no highlight is set.
            boolean highlight = question.questionID.equals(mHighlightID);
            if (!mAuditReview) {
                switch (question.questionType) {
                case AuditQuestionClass.QUESTION_TYPE_NUMERIC:
                case AuditQuestionClass.QUESTION_TYPE_CURRENCY: {
                    holder.bindShortTextQuestion(question, highlight, mContext);
                    break;
                }
                case AuditQuestionClass.QUESTION_TYPE_TEXT: {
                    holder.bindTextQuestion(question, highlight, mContext);
                    break;
                }
                case AuditQuestionClass.QUESTION_TYPE_YES_NO: {
                    holder.bindYesNoQuestion(question, highlight, mContext);
                    break;
                }
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT:
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING: {
                    holder.bindProductQuestion(question, highlight, mContext);
                    break;
                }
                case AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE:
                case AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT:{
                    // Only the multi-choice and date binders need the fragment manager, since they
                    // open picker dialogs.
                    holder.bindMultiChoiceQuestion(question, highlight, mFragmentManager, mContext);
                    break;
                }
                case AuditQuestionClass.QUESTION_TYPE_PHOTO:
                case AuditQuestionClass.QUESTION_TYPE_BARCODE:
                case AuditQuestionClass.QUESTION_TYPE_SIGNATURE: {
                    holder.bindPhotoQuestion(question, highlight, mContext);
                    break;
                }
                case AuditQuestionClass.QUESTION_TYPE_DATE: {
                    holder.bindDateQuestion(question, highlight, mFragmentManager, mContext);
                    break;
                }
                case AuditQuestionClass.QUESTION_TYPE_HIDDEN: {
                    throw new RuntimeException("Hidden Question render attempt in Audit Adapter");
                }
                default: {
                    throw new RuntimeException("Unknown Audit Question View Type");
                }
                }
            }
            else {
                switch (question.questionType) {
                case AuditQuestionClass.QUESTION_TYPE_YES_NO:
                case AuditQuestionClass.QUESTION_TYPE_TEXT:
                case AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE:
                case AuditQuestionClass.QUESTION_TYPE_NUMERIC:
                case AuditQuestionClass.QUESTION_TYPE_CURRENCY:
                case AuditQuestionClass.QUESTION_TYPE_DATE:
                case AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT:
                case AuditQuestionClass.QUESTION_TYPE_BARCODE: {
                    holder.bindTextReview(question, highlight, mContext);
                    break;
                }
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT:
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING:{
                    holder.bindProductReview(question, highlight, mContext);
                    break;
                }
                case AuditQuestionClass.QUESTION_TYPE_PHOTO:
                case AuditQuestionClass.QUESTION_TYPE_SIGNATURE: {
                    // Photo review gets the review callback so a tap on the image can request the
                    // full capture.
                    holder.bindPhotoReview(question, highlight, mReviewCallback, mContext);
                    break;
                }
                case AuditQuestionClass.QUESTION_TYPE_HIDDEN: {
                    throw new RuntimeException("Hidden Question render attempt in Audit Adapter");
                }
                default: {
                    throw new RuntimeException("Unknown Audit Question View Type");
                }
                }
            }
        }
        else if (auditObject instanceof AuditClass.AuditSignatureHeader) {
            // The signature header shows a fixed, non-localised title in the group layout.
            holder.bindQuestionGroup("Required Approval");
        }
        else if (auditObject instanceof SignatureTypeClass) {
            SignatureTypeClass signature = (SignatureTypeClass) auditObject;
            // Each signature type row has its own button wired to onRequestReviewSignature.
            holder.bindSignatureReview(signature, mReviewCallback, mContext);
        }
    }

    @Override
    public int getItemCount() {
        // A null audit gives an empty list instead of a NullPointerException.
        if (mRootAudit == null) {
            return 0;
        }
        else {
            // Because SHOW_SIGNATURES is false, false is passed in both modes, so the count asks
            // AuditClass to leave out the signature rows.
            return mRootAudit.getItemCount(mAuditReview && SHOW_SIGNATURES);
        }
    }
    // ============================================================================= AUDIT ITEM VIEW HOLDER =========================================================================
    /**
     * @brief AuditViewHolder binds all the view item fields and callbacks to the adapter
     */
    public static class AuditViewHolder extends RecyclerView.ViewHolder {
        // =========================================================================== Fields ===================================================================================
        private final ViewBinding mBinding;
        /**
         * Same instance as the adapter's callback. Every listener null-checks it before reporting.
         */
        private final Callback mCallback;

        /**
         * Written by onBindViewHolder for each question row, and read by listeners only when an
         * event fires, so events follow the current binding.
         */
        private Long questionID;
        /**
         * Written by bindSignatureReview and read when the signature review button is tapped.
         */
        private Long signatureID;

        /**
         * Radio index currently selected in a product or yes/no row, or null when none is
         * selected. Each bind resets it from the stored answer, so a second tap on the selected
         * button is recognised as a deselect.
         */
        private Integer buttonIndex = null;
        /**
         * Created once per holder and reused across binds for the product and long-text layouts.
         * The short-text layout replaces it on each attaching pass, and the detaching pass removes
         * whichever instance is current.
         */
        private TextWatcher textWatcher = null;
        /**
         * Only kept for product-facing questions. It is cleared for plain product questions, so
         * the detaching pass does not touch the facings field.
         */
        private TextWatcher facingsWatcher = null;
        /**
         * Set by bindStatus to repaint this holder's current status view. Listeners pass it to the
         * data callback so the colour updates after the answer changes.
         */
        private StatusCall mStatusCallback;
        /**
         * Created on the first attaching pass for a product or yes/no row and reused afterwards.
         * It reads questionID and buttonIndex from the holder when clicked.
         */
        private View.OnClickListener clickListener = null;
        /**
         * Rebuilt on every setupWatchers call and attached to the text inputs of the product, text
         * and short-text layouts.
         */
        private View.OnFocusChangeListener startListener = null;

        // ======================================================================= Setup/Teardown ===================================================================================
        /**
         * Public constructor only requires binding, callback
         * @param binding is the item generic binding type so 'this' is generic
         * @param callback is the audit callback to update underlying data
         */
        public AuditViewHolder(ViewBinding binding, Callback callback) {
            // The binding's root becomes the item view that RecyclerView recycles. The binding is
            // kept so binders can cast it to the concrete layout.
            super(binding.getRoot());
            mBinding = binding;
            mCallback = callback;
        }
        /**
         * Common method to setup watchers before/after binding (fresh view)
         * @param group is the adapter item grouping type
         * @param question is the audit question to bind callbacks to
         * @param watch is flag to attach watchers or detach (before bind/after bind)
         * @param fragmentManager is the adapter fragment manager to launch fragments with item data/indices
         * @param context is the attached context for application resources
         */
        private void setupWatchers(final int group, final AuditQuestionClass question, final Boolean watch, final FragmentManager fragmentManager, final Context context) {
            // Reports the row position only when focus is gained. Losing focus is ignored.
            this.startListener = (v, flag) -> {
                if (flag) {
                    if (mCallback != null) {
                        mCallback.onEditStarted(getAdapterPosition());
                    }
                }
            };

            // Product rows attach focus, radio and text listeners when watch is true, and detach
            // the text watchers when it is false. bindProductQuestion calls the detaching pass
            // before writing values and the attaching pass after.
            if (group == ITEM_TYPE_QUESTION_PRODUCT) {
                final ItemAuditQuestionProductBinding mBinding = (ItemAuditQuestionProductBinding) this.mBinding;
                if (watch) {
                    ((ItemAuditQuestionProductBinding) this.mBinding).productPriceText.setOnFocusChangeListener(startListener);
                    if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING)) {
                        ((ItemAuditQuestionProductBinding) this.mBinding).productFacingsText.setOnFocusChangeListener(startListener);
                    }
                    // Button Group Listener
                    if (clickListener == null) {
                        // Handles taps on all three radio buttons. It reports edit start, works
                        // out the tapped index, toggles the selection, adjusts which inputs are
                        // enabled, then reports the new index.
                        clickListener = v -> {
                            if (mCallback != null) {
                                mCallback.onEditStarted(getAdapterPosition());
                            }
                            // The tapped view's ID selects the index: radio 1 gives 0, radio 2
                            // gives 1, radio 3 gives 2, and anything else gives -1. These are the
                            // same values bindProductQuestion reads back from answerSelectionIDs.
                            int index;
                            int id = v.getId();
                            if (id == mBinding.radioButton1.getId()) {
                                index = 0;
                            } else if (id == mBinding.radioButton2.getId()) {
                                index = 1;
                            } else if (id == mBinding.radioButton3.getId()) {
                                index = 2;
                            } else {
                                index = -1;
                            }

                            // A repeated tap clears the choice. For example, with buttonIndex 1,
                            // tapping radio 2 again clears the group and sets buttonIndex to null.
                            // Tapping radio 3 instead sets it to 2.
                            if (buttonIndex != null && index == buttonIndex) {
                                ((ItemAuditQuestionProductBinding) this.mBinding).buttonGroup.clearCheck();
                                this.buttonIndex = null;
                            } else {
                                this.buttonIndex = index;
                            }
                            ((ItemAuditQuestionProductBinding) this.mBinding).productPriceText.setEnabled(!(buttonIndex != null && buttonIndex == 2));
                            ((ItemAuditQuestionProductBinding) this.mBinding).productPriceCurrency.setEnabled(!(buttonIndex != null && buttonIndex == 2));
                            if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING)) {
                                ((ItemAuditQuestionProductBinding) this.mBinding).productFacingsText.setEnabled(buttonIndex == null || buttonIndex != 2);
                            }
                            if (mCallback != null) {
                                // The StatusCall here rebinds the status view, which also
                                // refreshes mStatusCallback, rather than reusing the stored
                                // callback.
                                mCallback.onIndexChanged(questionID, buttonIndex, question1 -> bindStatus(mBinding.questionStatus, question1, context));
                            }
                        };
                    }

                    mBinding.radioButton1.setOnClickListener(clickListener);
                    mBinding.radioButton2.setOnClickListener(clickListener);
                    mBinding.radioButton3.setOnClickListener(clickListener);
                    // Text Watcher
                    if (textWatcher == null) {
                        // One price watcher per holder. It reports the field's full text after
                        // conditioning on every change.
                        textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Runs before the text is read back, so the callback receives the
                                // conditioned value rather than the raw keystroke.
                                StringUtility.conditionCurrencyInput(s.toString(), start, before, count, mBinding.productPriceText);
                                if (mCallback != null) {
                                    mCallback.onTextChanged(questionID, mBinding.productPriceText.getText().toString(), question1 -> bindStatus(mBinding.questionStatus, question1, context));
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        };
                    }
                    // The detaching pass that runs first removes this same watcher, so repeated
                    // binds do not stack duplicate listeners on the price field.
                    mBinding.productPriceText.addTextChangedListener(textWatcher);

                    // The facings watcher exists only for the facings type. Its text is passed on
                    // unparsed through onFacingsChanged.
                    if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING)) {
                        if (facingsWatcher == null) {
                            facingsWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if (mCallback != null) {
                                        mCallback.onFacingsChanged(questionID, mBinding.productFacingsText.getText().toString(), question1 -> bindStatus(mBinding.questionStatus, question1, context));
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            };
                        }
                        mBinding.productFacingsText.addTextChangedListener(facingsWatcher);
                    } else {
                        // Clearing the field for plain product questions means a later detaching
                        // pass will not remove a watcher from a facings field that is hidden.
                        facingsWatcher = null;
                    }
                } else {
                    // Detaching is what lets bindProductQuestion call setText without triggering
                    // onTextChanged and sending stored values back as new input.
                    if (textWatcher != null) {
                        mBinding.productPriceText.removeTextChangedListener(textWatcher);
                    }
                    if (facingsWatcher != null) {
                        mBinding.productFacingsText.removeTextChangedListener(facingsWatcher);
                    }
                }
            } else if (group == ITEM_TYPE_QUESTION_YES_NO) {
                // Yes/no rows only use click listeners, and setOnClickListener replaces any
                // earlier one, so no detaching pass is needed.
                final ItemAuditQuestionYesnoBinding mBinding = (ItemAuditQuestionYesnoBinding) this.mBinding;
                if (watch) {
                    // Button Group Listener
                    if (clickListener == null) {
                        clickListener = v -> {
                            if (mCallback != null) {
                                mCallback.onEditStarted(getAdapterPosition());
                            }
                            int index;
                            int id = v.getId();
                            // Radio 1 maps to 1 and radio 2 maps to 0. bindYesNoQuestion uses the
                            // same mapping when restoring, checking radio 1 for a stored 1.
                            if (id == mBinding.radioButton1.getId()) {
                                index = 1;
                            } else if (id == mBinding.radioButton2.getId()) {
                                index = 0;
                            } else {
                                index = -1;
                            }
                            // Same toggle rule as for products. For example, with buttonIndex 0,
                            // tapping radio 2 again clears the group and reports null.
                            if (buttonIndex != null && index == buttonIndex) {
                                mBinding.buttonGroup.clearCheck();
                                this.buttonIndex = null;
                            } else {
                                this.buttonIndex = index;
                            }
                            if (mCallback != null) {
                                // Passes the stored status callback, which points at the status
                                // view of the latest bind.
                                mCallback.onIndexChanged(questionID, buttonIndex, mStatusCallback);
                            }
                        };
                    }
                    mBinding.radioButton1.setOnClickListener(clickListener);
                    mBinding.radioButton2.setOnClickListener(clickListener);
                }
            } else if (group == ITEM_TYPE_QUESTION_TEXT) {
                // Long-text rows report every change of the full text and send DONE to
                // onNextQuestion. The detaching pass removes the watcher before bindTextQuestion
                // writes the stored entry.
                final ItemAuditQuestionTextBinding mBinding = (ItemAuditQuestionTextBinding) this.mBinding;
                if (watch) {
                    if (textWatcher == null) {
                        textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (mCallback != null) {
                                    mCallback.onTextChanged(questionID, mBinding.inputText.getText().toString(), mStatusCallback);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        };
                    }
                    mBinding.inputText.addTextChangedListener(textWatcher);
                    // Focus gain reports edit start for this row's position.
                    mBinding.inputText.setOnFocusChangeListener(startListener);
                    mBinding.inputText.setOnEditorActionListener(this::textEditorAction);
                } else {
                    if (textWatcher != null) {
                        mBinding.inputText.removeTextChangedListener(textWatcher);
                    }
                }
            } else if (group == ITEM_TYPE_QUESTION_MULTI_CHOICE) {
                // Choice listeners are installed on each bind whatever the watch flag is,
                // replacing the previous button listener.
                final ItemAuditQuestionChoiceBinding mBinding = (ItemAuditQuestionChoiceBinding) this.mBinding;
                if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE)) {
                    mBinding.selectButton.setOnClickListener(view -> {
                        if (mCallback != null) {
                            mCallback.onEditStarted(getAdapterPosition());
                        }
                        // With no options, the tap still reports edit start, but no picker opens.
                        if (question.questionOptions != null && question.questionOptions.size() > 0) {
                            // The shared tag stops a second picker from opening while one already
                            // exists in the fragment manager.
                            DialogItemPickerFragment dipf = (DialogItemPickerFragment) fragmentManager.findFragmentByTag("ItemPickerFragment");
                            if (dipf == null) {
                                dipf = DialogItemPickerFragment.newInstance();
                                dipf.setCancelable(true);
                                // The picker gets its own copy of the options, so changes it makes
                                // to its list do not reach question.questionOptions.
                                ArrayList<AuditQuestionOptionClass> list = new ArrayList<>(question.questionOptions);
                                if (list.size() > 0) {
                                    dipf.setListOptions(new ArrayList<>(list));
                                    dipf.mListType = ItemPickerAdapter.LIST_TYPE_AUDIT;
                                    dipf.mMultiSelect = false;
                                    dipf.setCallback(new DialogItemPickerFragment.Callback() {
                                        @Override
                                        public void onItemsSelected(ArrayList<Long> indices) {
                                            // Only the first returned ID is used. Its option text
                                            // replaces the button label, and an empty list throws
                                            // IndexOutOfBoundsException at get(0). A null list
                                            // leaves the label and the data unchanged.
                                            if (mCallback != null && indices != null) {
                                                for (AuditQuestionOptionClass option : question.questionOptions) {
                                                    if (indices.get(0).equals(option.optionID)) {
                                                        mBinding.selectButton.setText(option.optionText);
                                                        break;
                                                    }
                                                }
                                                // The chosen ID is wrapped in a fresh one-element
                                                // list, so single-choice answers reach the owner in
                                                // the same list shape as multi-select answers.
                                                mCallback.onSelectionIndexChanged(question.questionID, new ArrayList<>(Collections.singletonList(indices.get(0))), question12 -> AuditViewHolder.setStatus(mBinding.questionStatus, question, context));
                                            }
                                        }

                                        @Override
                                        public void onCancelled() {
                                        }
                                    });
                                    fragmentManager.beginTransaction().add(dipf, "ItemPickerFragment").commitAllowingStateLoss();
                                }
                            }
                        }
                    });
                }
                else if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT)) {
                    // Multi-select opens the picker in multi-select mode with the stored selection
                    // ticked, and rebuilds the button label from whatever IDs come back.
                    mBinding.selectButton.setOnClickListener(view -> {
                        if (mCallback != null) {
                            mCallback.onEditStarted(getAdapterPosition());
                        }
                        DialogItemPickerFragment dpf = (DialogItemPickerFragment) fragmentManager.findFragmentByTag("ItemPickerFragment");
                        if (dpf == null) {
                            dpf = DialogItemPickerFragment.newInstance();
                            dpf.setCancelable(true);
                            // Unlike the single-choice branch, this branch does not check for
                            // empty options before opening the picker.
                            dpf.listOptions = new ArrayList<>(question.questionOptions);
                            dpf.mListType = ItemPickerAdapter.LIST_TYPE_AUDIT;
                            // Passes the stored answerSelectionIDs so the picker starts with the
                            // current answer selected.
                            if (question.questionAnswer != null) {
                                dpf.selectedList = question.questionAnswer.answerSelectionIDs;
                            }
                            dpf.mMultiSelect = true;
                            fragmentManager.beginTransaction().add(dpf, "ItemPickerFragment").commitAllowingStateLoss();
                            dpf.setCallback(new DialogItemPickerFragment.Callback() {
                                @Override
                                public void onItemsSelected(ArrayList<Long> indices) {
                                    if (mCallback != null) {
                                        if (indices != null) {
                                            // The label follows option order, not selection order.
                                            // For example, with options 1 Red, 2 Blue and 3 Green,
                                            // indices [3, 1] produce "Red, Green". IDs that match
                                            // no option are skipped.
                                            ArrayList<String> strings = new ArrayList<>();
                                            for (AuditQuestionOptionClass option : question.questionOptions) {
                                                for (Long item : indices) {
                                                    if (item.equals(option.optionID)) {
                                                        strings.add(option.optionText);
                                                        break;
                                                    }
                                                }
                                            }
                                            String text = TextUtils.join(", ", strings);
                                            mBinding.selectButton.setText(text);
                                        } else {
                                            // A null result shows the empty-selection label. The
                                            // null list is still forwarded so the owner can clear
                                            // the answer.
                                            mBinding.selectButton.setText(context.getString(R.string.audit_control_select_empty));
                                        }
                                        // The status view is repainted from the question the owner
                                        // passes back once it has stored the new selection.
                                        mCallback.onSelectionIndexChanged(question.questionID, indices, question1 -> AuditViewHolder.setStatus(mBinding.questionStatus, question1, context));
                                    }
                                }

                                @Override
                                public void onCancelled() {
                                }
                            });
                        }
                    });
                }
            } else if (group == ITEM_TYPE_QUESTION_PHOTO) {
                // Capture rows take no listeners here. bindPhotoQuestion wires the capture button
                // through bindPhotoButton.
                ItemAuditQuestionPhotoBinding mBinding = (ItemAuditQuestionPhotoBinding) this.mBinding;
            }
            else if (group == ITEM_TYPE_QUESTION_TEXT_SHORT) {
                // Short-text rows build a new watcher on each attaching pass. The field keeps only
                // the latest instance, so the next detaching pass removes exactly the watcher that
                // was added.
                final ItemAuditQuestionTextShortBinding mBinding = (ItemAuditQuestionTextShortBinding) this.mBinding;
                if (watch) {
                    mBinding.inputText.setOnEditorActionListener(this::textEditorAction);
                    mBinding.inputText.setOnFocusChangeListener(startListener);
                    // Numeric entries are reported exactly as typed.
                    if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_NUMERIC)) {
                        textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (mCallback != null) {
                                    mCallback.onTextChanged(questionID, mBinding.inputText.getText().toString(), mStatusCallback);
                                }
                            }
                            @Override
                            public void afterTextChanged(Editable s) { }
                        };
                    }
                    else if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_CURRENCY)) {
                        // Currency entries go through the same conditioning as product prices
                        // before the text is read back and reported.
                        textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                StringUtility.conditionCurrencyInput(s.toString(), start, before, count, mBinding.inputText);
                                if (mCallback != null) {
                                    mCallback.onTextChanged(questionID, mBinding.inputText.getText().toString(), mStatusCallback);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) { }
                        };
                    }
                    mBinding.inputText.addTextChangedListener(textWatcher);
                }
                else {
                    // Called by bindShortTextQuestion before setText, so restoring a stored value
                    // is not reported as an edit.
                    if (textWatcher != null) {
                        mBinding.inputText.removeTextChangedListener(textWatcher);
                    }
                }
            }
            else if (group == ITEM_TYPE_QUESTION_DATE) {
                // The date button listener is replaced on each bind. It reads questionID when
                // tapped, so reused rows report the right question.
                final ItemAuditQuestionDateBinding mBinding = (ItemAuditQuestionDateBinding) this.mBinding;
                mBinding.dateButton.setOnClickListener(v -> {
                    if (mCallback != null) {
                        mCallback.onEditStarted(getAdapterPosition());
                    }
                    // Only one date picker may exist under this tag at a time. A tap while one is
                    // open just reports edit start.
                    DialogDatePickerFragment dialog = (DialogDatePickerFragment) fragmentManager.findFragmentByTag("DatePickerFragment");
                    if (dialog == null) {
                        dialog = DialogDatePickerFragment.newInstance(new DialogDatePickerFragment.Callback() {
                            @Override
                            public void onDateSelected(Date date) {
                                if (mCallback != null) {
                                    mBinding.dateButton.setText(DateUtility.getDateString(date, context));
                                    mCallback.onDateChanged(questionID, date, mStatusCallback);
                                }
                            }

                            @Override
                            public void onDateCancelled() {
                                // Cancelling only shows a toast. The stored answer and the
                                // callback are left untouched.
                                Toast.makeText(context, "Date Cancelled.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        dialog.setCancelable(true);
                        // A stored entry is parsed as a long and passed as the picker's initial
                        // selection. A non-numeric entry throws NumberFormatException here.
                        if (question.questionAnswer != null && question.questionAnswer.answerEntry != null) {
                            Bundle args = new Bundle();
                            args.putLong("selected_date_key", Long.parseLong(question.questionAnswer.answerEntry));
                            dialog.setArguments(args);
                        }
                        // Committing while allowing state loss lets the picker open even if the
                        // host has already saved its state.
                        fragmentManager.beginTransaction().add(dialog, "DatePickerFragment").commitAllowingStateLoss();
                    }
                });
            }
            else if (group == ITEM_TYPE_REVIEW_PRODUCT) {
                // Review layouts take no listeners here. Their binders install the few taps they
                // need themselves.
                ItemAuditQuestionReviewProductBinding mBinding = (ItemAuditQuestionReviewProductBinding) this.mBinding;
            }
            else if (group == ITEM_TYPE_REVIEW_TEXT) {
                ItemAuditQuestionReviewTextBinding mBinding = (ItemAuditQuestionReviewTextBinding) this.mBinding;
            }
            else if (group == ITEM_TYPE_REVIEW_PHOTO) {
                ItemAuditQuestionReviewPhotoBinding mBinding = (ItemAuditQuestionReviewPhotoBinding) this.mBinding;
            }
            else if (group == ITEM_TYPE_REVIEW_SIGNATURE) {
                ItemAuditReviewSignatureBinding mBinding = (ItemAuditReviewSignatureBinding) this.mBinding;
            }
            else {
                // Reached only for a code outside the known item types.
                throw new RuntimeException("AuditAdapter: Unknown View Type OnCreateViewHolder");
            }
        }
        // ========================================================================= Audit Binding ==================================================================================
        /**
         * @brief Apply highlight to item background based on update ID
         * @param view is the view to apply highlight to
         * @param highlight is whether to apply highlight or not
         * @param context is the attached context for application resources
         */
        private void bindHighlight(View view, boolean highlight, Context context) {
            // The highlight shows as a different row background colour. Resource colours are read
            // through the theme-free getColor on API 23 and above, and through Resources before
            // that.
            int color = highlight ? R.color.audit_item_background_highlight : R.color.audit_item_background;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(context.getColor(color));
            }
            else {
                view.setBackgroundColor(context.getResources().getColor(color));
            }
        }
        /**
         * @brief Apply title to view with optional compulsory string
         * @param view is the view to be bound to question title
         * @param question is the data class to bind, checking for compulsory
         * @param context is the attached context for application resources
         */
        private void bindQuestionTitle(TextView view, AuditQuestionClass question, Context context) {
            // The title is built as HTML so the title and the compulsory label can use separate
            // resource colours in one TextView.
            String title = question.questionText;
            String titleColor;
            String compulsoryColor;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The colour's alpha byte is masked off to make an HTML colour. For example,
                // 0xFF336699 becomes 0x336699 and is written as "#336699".
                titleColor = "#" + Integer.toHexString(context.getColor(R.color.audit_item_title_text) & 0x00ffffff);
                compulsoryColor = "#" + Integer.toHexString(context.getColor(R.color.audit_item_compulsory_text) & 0x00ffffff);
            } else {
                titleColor = "#" + Integer.toHexString(context.getResources().getColor(R.color.audit_item_title_text) & 0x00ffffff);
                compulsoryColor = "#" + Integer.toHexString(context.getResources().getColor(R.color.audit_item_compulsory_text) & 0x00ffffff);
            }
            String htmlTitle = "<font color=" + titleColor + ">" + title + "</font>";
            if (question.questionCompulsory) {
                // Compulsory questions get the localised compulsory label appended after a space,
                // in the compulsory colour.
                htmlTitle += " <font color=" + compulsoryColor + ">" + context.getString(R.string.audit_control_compulsory_label) + "</font>";
            }
            view.setText(Html.fromHtml(htmlTitle));
        }
        /**
         * @brief Apply color tag to status view for fresh binding
         * @param view is the view to bind to
         * @param question is the data to bind
         * @param context is the attached context for application resources
         */
        private void bindStatus(View view, AuditQuestionClass question, Context context) {
            // Captures this call's status view, so later callbacks repaint the row as bound now
            // rather than as bound for an earlier question. It then makes the view visible and
            // paints the current state at once.
            mStatusCallback = q -> setStatus(view, q, context);
            view.setVisibility(View.VISIBLE);
            setStatus(view, question, context);
        }
        /**
         * @brief apply settings on photo button if enabled
         * @param button is the ImageButton to configure
         * @param question is the data to bind
         * @param context is the attached context for application resources
         */
        public void bindPhotoButton(AppCompatImageButton button, AuditQuestionClass question, Context context) {
            // The button shows when photos are enabled for the question, or when the question type
            // itself is a capture type (photo, barcode or signature). Otherwise it is removed from
            // layout.
            button.setVisibility(question.questionPhotoEnabled || question.questionType == AuditQuestionClass.QUESTION_TYPE_PHOTO || question.questionType == AuditQuestionClass.QUESTION_TYPE_BARCODE || question.questionType == AuditQuestionClass.QUESTION_TYPE_SIGNATURE ? View.VISIBLE : View.GONE);
            // A stored photo URL switches to the "with photo" background, so answered captures are
            // visible at a glance.
            button.setBackground((question.questionAnswer != null && question.questionAnswer.answerPhotoURL != null) ? ContextCompat.getDrawable(context, R.drawable.audit_item_photo_button_with_photo) : ContextCompat.getDrawable(context, R.drawable.audit_item_photo_button));
            button.setOnClickListener(view -> {
                if (mCallback != null) {
                    // Reads questionID and mStatusCallback when tapped, so a recycled row requests
                    // capture for its current question.
                    mCallback.onRequestPhoto(questionID, mStatusCallback);
                }
            });
        }
        // ========================================================================= Audit Group Binding =======================================================================
        /**
         * @brief Bind question grouping with title
         * @param title is the group title to apply from Adapter
         */
        public void bindQuestionGroup(String title) {
            // Used for both question groups and the signature header, since both map to the group
            // layout.
            ItemAuditGroupBinding mBinding = (ItemAuditGroupBinding) this.mBinding;
            mBinding.itemTitle.setText(title);
        }

        // ========================================================================= Question Binding =======================================================================
        /**
         * @brief Binds question view to product/price data with facings for subtypes (hidden otherwise)
         * @param question is the data class representing the print template data
         * @param highlight is whether to apply highlight or not
         * @param context is the attached context for application resources
         */
        public void bindProductQuestion(AuditQuestionClass question, boolean highlight, Context context) {
            // Product rows restore the radio selection, price and facings while listeners are
            // detached, then reattach them. Selection 2 disables the inputs, matching the click
            // handler's rule.
            ItemAuditQuestionProductBinding mBinding = (ItemAuditQuestionProductBinding) this.mBinding;
            // Highlight
            bindHighlight(mBinding.bgView, highlight, context);
            // Question Title
            bindQuestionTitle(mBinding.itemTitle, question, context);
            // Status Bar
            bindStatus(mBinding.questionStatus, question, context);

            // Decides whether the facings field is shown, configured and restored.
            boolean facingsType = question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING);

            // Detach watchers before binding, price input property
            setupWatchers(ITEM_TYPE_QUESTION_PRODUCT, question,false, null, context);
            mBinding.productPriceText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            mBinding.productFacingsText.setVisibility(facingsType ? View.VISIBLE : View.GONE); // Facings optionally enabled
            // A value of -1 removes any next-focus target left from an earlier bind of this
            // recycled view.
            mBinding.productPriceText.setNextFocusDownId(-1); // Clear Proximity requirements
            // Facings input configuration
            if (facingsType) {
                mBinding.productFacingsText.setInputType(InputType.TYPE_CLASS_NUMBER);
                mBinding.productFacingsText.setNextFocusDownId(R.id.product_facings_text);
                mBinding.productFacingsText.setNextFocusDownId(R.id.product_price_text);
            }
            // Adapt Photo Button
            mBinding.photoButton.setVisibility(question.questionPhotoEnabled ? View.VISIBLE : View.GONE);
            mBinding.photoButton.setBackground((question.questionAnswer != null && question.questionAnswer.answerPhotoURL != null) ? ContextCompat.getDrawable(context, R.drawable.audit_item_photo_button_with_photo) : ContextCompat.getDrawable(context, R.drawable.audit_item_photo_button));
            // Reset so a recycled row does not carry over the previous question's selection when
            // no answer is stored.
            buttonIndex = null;
            if (facingsType && facingsWatcher != null) {
                mBinding.productFacingsText.removeTextChangedListener(facingsWatcher);
            }
            if (question.questionAnswer != null) {
                // Available/No Stock/Not Range
                if (question.questionAnswer.answerSelectionIDs != null) {
                    // The first stored selection ID becomes the radio index. Values 0, 1 and 2
                    // check radios 1, 2 and 3. Any other value sets buttonIndex but changes
                    // neither the checked radio nor the enabled state.
                    buttonIndex = question.questionAnswer.answerSelectionIDs.get(0).intValue();
                    switch (question.questionAnswer.answerSelectionIDs.get(0).intValue()) {
                    case 0: {
                        mBinding.buttonGroup.check(R.id.radio_button_1);
                        mBinding.productPriceText.setEnabled(true);
                        mBinding.productFacingsText.setEnabled(true);
                        break;
                    }
                    case 1: {
                        mBinding.buttonGroup.check(R.id.radio_button_2);
                        mBinding.productPriceText.setEnabled(true);
                        mBinding.productFacingsText.setEnabled(true);
                        break;
                    }
                    case 2: {
                        mBinding.buttonGroup.check(R.id.radio_button_3);
                        // The same rule as the click handler: index 2 disables price and facings
                        // entry.
                        mBinding.productPriceText.setEnabled(false);
                        mBinding.productFacingsText.setEnabled(false);
                        break;
                    }
                    }
                } else {
                    // With an answer but no selection, the group is cleared and both inputs
                    // re-enabled, so a recycled row does not keep the previous question's state.
                    mBinding.buttonGroup.clearCheck();
                    mBinding.productPriceText.setEnabled(true);
                    mBinding.productFacingsText.setEnabled(true);
                }
                // Text
                if (question.questionAnswer.answerEntry != null) {
                    // Price text is restored verbatim, without currency conditioning, because the
                    // watcher is detached at this point.
                    mBinding.productPriceText.setText(question.questionAnswer.answerEntry);
                } else {
                    mBinding.productPriceText.setText("");
                }
                // Facings
                if (question.questionType == AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING) {
                    if (question.questionAnswer.answerFacings != null) {
                        // Facings are stored as a number and shown as its decimal string. For
                        // example, 12 shows as "12".
                        mBinding.productFacingsText.setText(String.valueOf(question.questionAnswer.answerFacings));
                    } else {
                        mBinding.productFacingsText.setText("");
                    }
                }
            } else {
                // With no answer, every input is reset and enabled.
                mBinding.buttonGroup.clearCheck();
                mBinding.productPriceText.setText("");
                mBinding.productFacingsText.setText("");
                mBinding.productPriceText.setEnabled(true);
                mBinding.productFacingsText.setEnabled(true);
            }
            // Restore Watchers (post-initialisation)
            setupWatchers(ITEM_TYPE_QUESTION_PRODUCT, question, true, null, context);
        }
        /**
         * @brief Binds question view to YES/NO selection button group
         * @param question is the data class representing the print template data
         * @param highlight is whether to apply highlight or not
         * @param context is the attached context for application resources
         */
        public void bindYesNoQuestion(AuditQuestionClass question, boolean highlight, Context context) {
            // Yes/no rows restore the radio selection and then attach the shared click listener.
            // The stored index uses the same inverted mapping as the handler: 0 checks radio 2 and
            // 1 checks radio 1.
            ItemAuditQuestionYesnoBinding mBinding = (ItemAuditQuestionYesnoBinding) this.mBinding;
            bindHighlight(mBinding.bgView, highlight, context);
            bindQuestionTitle(mBinding.itemTitle, question, context);
            bindStatus(mBinding.questionStatus, question, context);
            // The listener is attached again by setupWatchers at the end of this method, which
            // creates it if this holder has none yet.
            mBinding.radioButton1.setOnClickListener(clickListener);
            mBinding.radioButton2.setOnClickListener(clickListener);
            bindPhotoButton(mBinding.photoButton, question, context);
            // Reset before restoring, so the toggle test in the click handler compares against
            // this question's stored selection.
            buttonIndex = null;
            if (question.questionAnswer != null) {
                if (question.questionAnswer.answerSelectionIDs != null) {
                    buttonIndex = question.questionAnswer.answerSelectionIDs.get(0).intValue();
                    // A stored value other than 0 or 1 sets buttonIndex but leaves the group's
                    // checked state unchanged.
                    switch (question.questionAnswer.answerSelectionIDs.get(0).intValue()) {
                    case 0: {
                        mBinding.buttonGroup.check(R.id.radio_button_2);
                        break;
                    }
                    case 1: {
                        mBinding.buttonGroup.check(R.id.radio_button_1);
                        break;
                    }
                    }
                } else {
                    mBinding.buttonGroup.clearCheck();
                }
            } else {
                mBinding.buttonGroup.clearCheck();
            }
            // No detaching pass is needed, since only click listeners are involved and each
            // setOnClickListener replaces the previous one.
            setupWatchers(ITEM_TYPE_QUESTION_YES_NO, question, true, null, context);
        }
        /**
         * @brief Binds question view to TEXT field
         * @param question is the data class representing the print template data
         * @param highlight is whether to apply highlight or not
         * @param context is the attached context for application resources
         */
        public void bindTextQuestion(AuditQuestionClass question, boolean highlight, Context context) {
            // Long-text rows detach the watcher, restore the stored entry or an empty string, then
            // reattach the watcher, DONE handler and focus listener.
            ItemAuditQuestionTextBinding mBinding = (ItemAuditQuestionTextBinding) this.mBinding;
            bindHighlight(mBinding.bgView, highlight, context);
            bindQuestionTitle(mBinding.itemTitle, question, context);
            bindStatus(mBinding.questionStatus, question, context);
            // Detached first so the setText calls below do not report the restored entry back
            // through onTextChanged.
            setupWatchers(ITEM_TYPE_QUESTION_TEXT, question, false, null, context);
            if (question.questionAnswer != null) {
                if (question.questionAnswer.answerEntry != null) {
                    mBinding.inputText.setText(question.questionAnswer.answerEntry);
                } else {
                    mBinding.inputText.setText("");
                }
            } else {
                mBinding.inputText.setText("");
            }
            bindPhotoButton(mBinding.photoButton, question, context);
            setupWatchers(ITEM_TYPE_QUESTION_TEXT, question, true, null, context);
        }
        /**
         * @brief Binds question view to single/multi choice selection button
         * @param question is the data class representing the print template data
         * @param highlight is whether to apply highlight or not
         * @param fragmentManager is the fragment manager to launch the item picker with
         * @param context is the attached context for application resources
         */
        public void bindMultiChoiceQuestion(AuditQuestionClass question, boolean highlight, FragmentManager fragmentManager, Context context) {
            // Choice rows set the button label from the stored answer, then install the
            // picker-opening listener for the question's type.
            ItemAuditQuestionChoiceBinding mBinding = (ItemAuditQuestionChoiceBinding) this.mBinding;
            bindHighlight(mBinding.bgView, highlight, context);
            bindQuestionTitle(mBinding.itemTitle, question, context);
            bindStatus(mBinding.questionStatus, question, context);
            if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE)) {
                // Starts from the empty-selection label. It is replaced only when the first stored
                // ID matches an option.
                mBinding.selectButton.setText(context.getString(R.string.audit_control_select_empty));
                if (question.questionAnswer != null && question.questionAnswer.answerSelectionIDs != null) {
                    for (AuditQuestionOptionClass option : question.questionOptions) {
                        if (option.optionID.equals(question.questionAnswer.answerSelectionIDs.get(0))) {
                            mBinding.selectButton.setText(option.optionText);
                            break;
                        }
                    }
                }
            }
            if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT)) {
                if (question.questionAnswer != null) {
                    if (question.questionAnswer.answerSelectionIDs != null) {
                        ArrayList<String> strings = new ArrayList<>();
                        // Labels are joined in option order, so the text matches what the picker
                        // callback produces for the same selection.
                        for (AuditQuestionOptionClass option : question.questionOptions) {
                            for (Long item : question.questionAnswer.answerSelectionIDs) {
                                if (item.equals(option.optionID)) {
                                    strings.add(option.optionText);
                                    break;
                                }
                            }
                        }
                        String text = TextUtils.join(", ", strings);
                        mBinding.selectButton.setText(text);
                    } else {
                        mBinding.selectButton.setText(context.getString(R.string.audit_control_select_empty));
                    }
                } else {
                    mBinding.selectButton.setText(context.getString(R.string.audit_control_select_empty));
                }
            }
            // The fragment manager is needed here because the listener opens the picker dialog.
            setupWatchers(ITEM_TYPE_QUESTION_MULTI_CHOICE, question, true, fragmentManager, context);
            bindPhotoButton(mBinding.photoButton, question, context);
        }
        /**
         * @brief Binds question view to photo/barcode/signature capture button
         * @param question is the data class representing the print template data
         * @param highlight is whether to apply highlight or not
         * @param context is the attached context for application resources
         */
        public void bindPhotoQuestion(AuditQuestionClass question, boolean highlight, Context context) {
            // Capture rows share one layout. The icon is chosen by type, and barcode rows show the
            // scanned code as text instead of a photo state.
            ItemAuditQuestionPhotoBinding mBinding = (ItemAuditQuestionPhotoBinding) this.mBinding;
            bindHighlight(mBinding.bgView, highlight, context);
            bindQuestionTitle(mBinding.itemTitle, question, context);
            bindStatus(mBinding.questionStatus, question, context);
            // Sets visibility, background and click handling first. The type-specific code below
            // then replaces the icon and may override the background.
            bindPhotoButton(mBinding.photoButton, question, context);
            if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_PHOTO)) {
                mBinding.photoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_camera_white_24dp));
            }
            else if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_BARCODE)) {
                mBinding.photoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_barcode_white_24dp));
            }
            else if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_SIGNATURE)) {
                mBinding.photoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_signature_white_24dp));
            }

            // Photo and signature rows hide the code text and switch to the "with photo"
            // background once a capture URL exists.
            if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_PHOTO) || question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_SIGNATURE)) {
                mBinding.codeView.setVisibility(View.GONE);
                mBinding.photoButton.setBackground((question.questionAnswer != null && question.questionAnswer.answerPhotoURL != null) ? ContextCompat.getDrawable(context, R.drawable.audit_item_photo_button_with_photo) : ContextCompat.getDrawable(context, R.drawable.audit_item_photo_button));
            }
            else if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_BARCODE)) {
                // Barcode rows show the scanned entry only when one exists. The button keeps the
                // plain background because a barcode answer has no photo URL to show.
                mBinding.codeView.setVisibility(View.GONE);
                if (question.questionAnswer != null && question.questionAnswer.answerEntry != null) {
                    mBinding.codeView.setVisibility(View.VISIBLE);
                    mBinding.codeView.setText(question.questionAnswer.answerEntry);
                }
                mBinding.photoButton.setBackground(ContextCompat.getDrawable(context, R.drawable.audit_item_photo_button));
            }
        }
        /**
         * @brief Binds question view to short VALUE field
         * @param question is the data class representing the print template data
         * @param highlight is whether to apply highlight or not
         * @param context is the attached context for application resources
         */
        public void bindShortTextQuestion(AuditQuestionClass question, boolean highlight, Context context) {
            // Short-text rows restore the stored entry with the watcher detached, then set the
            // input style for numeric or currency and reattach a watcher of the matching kind.
            ItemAuditQuestionTextShortBinding mBinding = (ItemAuditQuestionTextShortBinding) this.mBinding;
            bindHighlight(mBinding.bgView, highlight, context);
            bindQuestionTitle(mBinding.itemTitle, question, context);
            bindStatus(mBinding.questionStatus, question, context);
            // Detached before setText, for the same reason as in the other text binders.
            setupWatchers(ITEM_TYPE_QUESTION_TEXT_SHORT, question, false, null, context);
            if (question.questionAnswer != null) {
                if (question.questionAnswer.answerEntry != null) {
                    mBinding.inputText.setText(question.questionAnswer.answerEntry);
                }
                else {
                    mBinding.inputText.setText("");
                }
            }
            else {
                mBinding.inputText.setText("");
            }

            // Numeric fields use the full-width background and hide the currency indicator.
            if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_NUMERIC)) {
                mBinding.inputText.setBackground(ContextCompat.getDrawable(context, R.drawable.audit_text_background_full));
                mBinding.currencyIndicator.setVisibility(View.GONE);
                mBinding.inputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }
            else if (question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_CURRENCY)) {
                // Currency fields use the narrower background and show the currency indicator
                // beside the input. Both types accept signed decimal numbers.
                mBinding.inputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                mBinding.inputText.setBackground(ContextCompat.getDrawable(context, R.drawable.audit_text_background_currency));
                mBinding.currencyIndicator.setVisibility(View.VISIBLE);
            }

            setupWatchers(ITEM_TYPE_QUESTION_TEXT_SHORT, question, true, null, context);
            bindPhotoButton(mBinding.photoButton, question, context);
        }
        /**
         * @brief Binds question view to DATE picker
         * @param question is the data class representing the print template data
         * @param highlight is whether to apply highlight or not
         * @param context is the attached context for application resources
         */
        public void bindDateQuestion(AuditQuestionClass question, boolean highlight, FragmentManager fragmentManager, Context context) {
            // Date rows show the stored date, or the empty-date label, and install the
            // picker-opening listener.
            ItemAuditQuestionDateBinding mBinding = (ItemAuditQuestionDateBinding) this.mBinding;
            bindHighlight(mBinding.bgView, highlight, context);
            bindQuestionTitle(mBinding.itemTitle, question, context);
            bindStatus(mBinding.questionStatus, question, context);
            if (question.questionAnswer != null && question.questionAnswer.answerEntry != null) {
                // The stored entry is read as whole seconds and multiplied by 1000 for Date's
                // milliseconds. For example, "86400" becomes 86400000 ms. A non-numeric entry
                // throws NumberFormatException.
                mBinding.dateButton.setText(DateUtility.getDateString(new Date(Long.parseLong(question.questionAnswer.answerEntry) * 1000), context));
            } else {
                mBinding.dateButton.setText(context.getString(R.string.audit_control_date_empty));
            }
            setupWatchers(ITEM_TYPE_QUESTION_DATE, question, true, fragmentManager, context);
            bindPhotoButton(mBinding.photoButton, question, context);
        }
        /**
         * @brief Binds question to product/price data, with facings for the facings type
         * @param question is the data class representing the print template data
         * @param highlight is whether to apply highlight or not
         * @param context is the attached context for application resources
         */
        public void bindProductReview(AuditQuestionClass question, boolean highlight, Context context) {
            // Review rows show no inputs. Product answers render as a status label with price and
            // facings, shown only when the answer is marked answered.
            ItemAuditQuestionReviewProductBinding mBinding = (ItemAuditQuestionReviewProductBinding) this.mBinding;
            bindHighlight(mBinding.bgView, highlight, context);
            bindQuestionTitle(mBinding.itemTitle, question, context);
            // Answered (tally)
            if (question.questionAnswer != null && question.questionAnswer.answerAnswered != null && question.questionAnswer.answerAnswered) {
                mBinding.reviewProductPriceContainer.setVisibility(View.VISIBLE);
                mBinding.reviewProductFacingsContainer.setVisibility(View.VISIBLE);

                // Available/No Stock/Not Range
                if (question.questionAnswer.answerSelectionIDs != null) {
                    // Selection 0, 1 and 2 map to the available, no stock and not available
                    // labels, the same order as the editable radios. Other values leave the
                    // previous status text in place.
                    switch (question.questionAnswer.answerSelectionIDs.get(0).intValue()) {
                    case 0: {
                        mBinding.reviewProductStatus.setText(context.getString(R.string.audit_report_item_available));
                        break;
                    }
                    case 1: {
                        mBinding.reviewProductStatus.setText(context.getString(R.string.audit_report_item_no_stock));
                        break;
                    }
                    case 2: {
                        mBinding.reviewProductStatus.setText(context.getString(R.string.audit_report_item_not_available));
                        break;
                    }
                    }
                }
                // Pricing
                if (question.questionAnswer.answerEntry != null) {
                    mBinding.reviewProductPrice.setText(question.questionAnswer.answerEntry);
                } else {
                    mBinding.reviewProductPrice.setText("");
                }
                // Facings
                if (question.questionType == AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING && question.questionAnswer.answerFacings != null) {
                    // The default locale is used, so digits are formatted for the device language.
                    mBinding.reviewProductFacings.setText(String.format(Locale.getDefault(), "%d", question.questionAnswer.answerFacings));
                    mBinding.reviewProductFacingsContainer.setVisibility(View.VISIBLE);
                } else {
                    mBinding.reviewProductFacingsContainer.setVisibility(View.GONE);
                    mBinding.reviewProductFacings.setText("");
                }
            }
            else {
                // Unanswered products hide both detail containers and show only the not-answered
                // label.
                mBinding.reviewProductPriceContainer.setVisibility(View.GONE);
                mBinding.reviewProductFacingsContainer.setVisibility(View.GONE);
                mBinding.reviewProductStatus.setText(context.getString(R.string.audit_report_item_not_answered));
            }
        }
        /**
         * @brief Binds question to tally string based on question type
         * @param question is the data class representing the print template data
         * @param highlight is whether to apply highlight or not
         * @param context is the attached context for application resources
         */
        public void bindTextReview(AuditQuestionClass question, boolean highlight, Context context) {
            // All text-like answers are formatted by the answer's own getReviewAnswerString, which
            // receives the question so it can show option labels or values by type.
            ItemAuditQuestionReviewTextBinding mBinding = (ItemAuditQuestionReviewTextBinding) this.mBinding;
            bindHighlight(mBinding.bgView, highlight, context);
            bindQuestionTitle(mBinding.itemTitle, question, context);
            if (question.questionAnswer != null) {
                mBinding.reviewAnswerText.setText(question.questionAnswer.getReviewAnswerString(question, context));
            }
            else {
                // A missing answer object shows the localised not-answered label.
                mBinding.reviewAnswerText.setText(context.getString(R.string.audit_report_item_not_answered));
            }
        }
        /**
         * @brief Binds question to its captured photo/signature image
         * @param question is the data class representing the print template data
         * @param highlight is whether to apply highlight or not
         * @param callback is the review question callback to apply tap to display image
         * @param context is the attached context for application resources
         */
        public void bindPhotoReview(AuditQuestionClass question, boolean highlight, ReviewCallback callback, Context context) {
            // Shows the captured image only when the answer is marked answered and has a photo
            // URL. Otherwise the not-answered label takes its place.
            ItemAuditQuestionReviewPhotoBinding mBinding = (ItemAuditQuestionReviewPhotoBinding) this.mBinding;
            bindHighlight(mBinding.bgView, highlight, context);
            bindQuestionTitle(mBinding.itemTitle, question, context);
            if (question.questionAnswer != null && question.questionAnswer.answerAnswered && question.questionAnswer.answerPhotoURL != null) {
                mBinding.reviewAnswerText.setVisibility(View.GONE);
                mBinding.reviewPhotoButton.setVisibility(View.VISIBLE);
                if (question.questionType == AuditQuestionClass.QUESTION_TYPE_PHOTO) {
                    // Photo and signature captures come from different files, via getPhotoFile and
                    // getSignatureFile, and Picasso loads each into the review button.
                    Picasso.get().load(question.questionAnswer.getPhotoFile(context)).into(mBinding.reviewPhotoButton);
                }
                else if (question.questionType == AuditQuestionClass.QUESTION_TYPE_SIGNATURE) {
                    // Logs the signature file's size and URL before loading, which helps trace
                    // empty signature images.
                    LogUtility.dev("AuditAdapter", "Got signature file with size " + question.questionAnswer.getSignatureFile(context).length() + " at " + question.questionAnswer.answerPhotoURL);
                    Picasso.get().load(question.questionAnswer.getSignatureFile(context)).into(mBinding.reviewPhotoButton);
                }
                // The tap reports the captured question's ID to the review callback. A null
                // callback makes the tap do nothing.
                mBinding.reviewPhotoButton.setOnClickListener(view -> {
                    if (callback != null) {
                        callback.onRequestPhotoReview(question.questionID);
                    }
                });
            }
            else {
                mBinding.reviewAnswerText.setVisibility(View.VISIBLE);
                mBinding.reviewPhotoButton.setVisibility(View.GONE);
                mBinding.reviewAnswerText.setText(context.getString(R.string.audit_report_item_not_answered));
            }
        }
        /**
         * @brief Binds signature type title and review button
         * @param signature is the data class representing the signature
         * @param callback is the review question callback to apply tap to display image
         * @param context is the attached context for application resources
         */
        public void bindSignatureReview(SignatureTypeClass signature, ReviewCallback callback, Context context) {
            // Signature entries show the type name and a button whose background reflects whether
            // a signature URL exists.
            final ItemAuditReviewSignatureBinding mBinding = (ItemAuditReviewSignatureBinding) this.mBinding;
            mBinding.itemTitle.setText(signature.signatureTypeName);
            // Stored on the holder and read when tapped, so a recycled row reports its current
            // signature type.
            signatureID = signature.signatureTypeID;
            mBinding.reviewSignatureButton.setOnClickListener(view -> {
                if (callback != null) {
                    callback.onRequestReviewSignature(signatureID);
                }
            });
            mBinding.reviewSignatureButton.setBackground((signature.signatureInstance != null && signature.signatureInstance.signatureURL != null) ? ContextCompat.getDrawable(context, R.drawable.audit_item_photo_button_with_photo) : ContextCompat.getDrawable(context, R.drawable.audit_item_photo_button));
        }

        // =================================================================== Utility =======================================================================================
        /**
         * @brief Binds status color overlay that renders based on answer state
         * @param view is the view to apply color to
         * @param question is the question whose answer state is shown
         * @param context is the attached context for application resources
         */
        private static void setStatus(View view, AuditQuestionClass question, Context context) {
            // Three states: answered and correct, answered but not correct, or unanswered, which
            // includes having no answer object. The chosen colour fills the status view.
            int color;
            if (question.questionAnswer != null && question.questionAnswer.answerAnswered) {
                if (question.questionAnswer.answerCorrect) {
                    color = R.color.audit_question_status_correct;
                }
                else {
                    color = R.color.audit_question_status_answered;
                }
            }
            else {
                color = R.color.audit_question_status_unanswered;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(context.getColor(color));
            }
            else {
                view.setBackgroundColor(context.getResources().getColor(color));
            }
        }
        /**
         * @brief Overload for status update on callbacks that don't need to rebind the whole view
         * @param view is the view to apply color to
         * @param answered is null when unanswered, otherwise whether the answer is correct
         * @param context is the attached context for application resources
         */
        private static void setStatus(View view, Boolean answered, Context context) {
            // Same colours keyed by a nullable flag: null means unanswered, true means correct,
            // and false means answered but not correct.
            int color;
            if (answered != null) {
                if (answered) {
                    color = R.color.audit_question_status_correct;
                } else {
                    color = R.color.audit_question_status_answered;
                }
            } else {
                color = R.color.audit_question_status_unanswered;
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(context.getColor(color));
            } else {
                view.setBackgroundColor(context.getResources().getColor(color));
            }
        }
        /**
         * @brief Generic editor action for keyboard to move focus to the next question on DONE
         * @param v is the View that's triggering the action
         * @param id is the editor action ID
         * @param event is the event that occurred
         * @return True when the action was handled, false otherwise
         */
        public boolean textEditorAction(TextView v, int id, KeyEvent event) {
            // Only DONE is consumed and forwarded. Any other action returns false so the default
            // editor behaviour still applies.
            if (id == EditorInfo.IME_ACTION_DONE) {
                if (mCallback != null) {
                    mCallback.onNextQuestion(questionID);
                }
                return true;
            }
            return false;
        }
    }
}
