/*
 * Wraps the item_shift_list_shift layout, giving callers its root ConstraintLayout and ten child
 * views as typed final fields. Both inflate overloads create the view tree and pass it to bind.
 * bind resolves every child by ID and returns a binding only when all ten are found; otherwise it
 * throws. Callers that already hold an inflated tree can call bind directly. The fields are
 * assigned once in the private constructor and never reassigned, so one binding always refers to
 * the same views.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * 
 * Subclass of ViewBinding with findViewById.
 */
public final class ItemShiftListShiftBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is never null once built, because bind casts the non-null root it was
   * given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The chat button is typed as ImageButton, while checkbox, container chevron and info button are
   * plain ImageView. Code that expects button behaviour from the latter three must treat them as
   * image views.
   */
  @NonNull
  public final ImageButton chatButton;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView containerChevron;

  @NonNull
  public final TextView customerText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView exceptionText;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final View lowerDivide;

  @NonNull
  public final TextView shiftStatusText;

  @NonNull
  public final TextView userText;

  private ItemShiftListShiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton chatButton, @NonNull ImageView checkbox,
      @NonNull ImageView containerChevron, @NonNull TextView customerText,
      @NonNull TextView dateText, @NonNull TextView exceptionText, @NonNull ImageView infoButton,
      @NonNull View lowerDivide, @NonNull TextView shiftStatusText, @NonNull TextView userText) {
    this.rootView = rootView;
    this.chatButton = chatButton;
    this.checkbox = checkbox;
    this.containerChevron = containerChevron;
    this.customerText = customerText;
    this.dateText = dateText;
    this.exceptionText = exceptionText;
    this.infoButton = infoButton;
    this.lowerDivide = lowerDivide;
    this.shiftStatusText = shiftStatusText;
    this.userText = userText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShiftListShiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent set to false. The returned root therefore has no
    // parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShiftListShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater itself never attaches the view. The
    // optional attach happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_shift_list_shift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShiftListShiftBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw with id still holding
    // the ID that failed. Lookups run in field order. For example, if chat_button, checkbox and
    // container_chevron all resolve but customer_text does not, the error names customer_text and
    // the other six IDs are never looked up. A found view is cast to the declared local type on
    // assignment, so a view of an incompatible class fails there.
    missingId: {
      id = R.id.chat_button;
      ImageButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.container_chevron;
      ImageView containerChevron = ViewBindings.findChildViewById(rootView, id);
      if (containerChevron == null) {
        break missingId;
      }

      id = R.id.customer_text;
      TextView customerText = ViewBindings.findChildViewById(rootView, id);
      if (customerText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.exception_text;
      TextView exceptionText = ViewBindings.findChildViewById(rootView, id);
      if (exceptionText == null) {
        break missingId;
      }

      id = R.id.info_button;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.lower_divide;
      View lowerDivide = ViewBindings.findChildViewById(rootView, id);
      if (lowerDivide == null) {
        break missingId;
      }

      id = R.id.shift_status_text;
      TextView shiftStatusText = ViewBindings.findChildViewById(rootView, id);
      if (shiftStatusText == null) {
        break missingId;
      }

      id = R.id.user_text;
      TextView userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed. It casts the root to ConstraintLayout, so a tree
      // whose root is another kind of view fails with a ClassCastException here rather than with
      // the missing-view error.
      return new ItemShiftListShiftBinding((ConstraintLayout) rootView, chatButton, checkbox,
          containerChevron, customerText, dateText, exceptionText, infoButton, lowerDivide,
          shiftStatusText, userText);
    }
    // Converts the int ID into its resource name, so the message reads as a layout name instead of
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
