/*
 * Gives typed, final references to the views of the fragment_merchandiser_shift layout under a
 * ConstraintLayout root: three action buttons and their container, a loading panel with its text,
 * a result text and a RecyclerView. Both inflate overloads create the view tree and pass it to
 * bind, which finds each of the eight views by id below the root. The holder is built only when
 * all eight are present. Otherwise bind throws and names the first id it could not find, so a
 * binding never holds a null view.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentMerchandiserShiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAuthorise;

  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final Button buttonDontAuthorise;

  @NonNull
  public final Button buttonFullyAuthorise;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final RecyclerView shiftList;

  private FragmentMerchandiserShiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAuthorise, @NonNull ConstraintLayout buttonContainer,
      @NonNull Button buttonDontAuthorise, @NonNull Button buttonFullyAuthorise,
      @NonNull TextView loadingText, @NonNull ConstraintLayout loadingView,
      @NonNull TextView resultText, @NonNull RecyclerView shiftList) {
    this.rootView = rootView;
    this.buttonAuthorise = buttonAuthorise;
    this.buttonContainer = buttonContainer;
    this.buttonDontAuthorise = buttonDontAuthorise;
    this.buttonFullyAuthorise = buttonFullyAuthorise;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
    this.resultText = resultText;
    this.shiftList = shiftList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchandiserShiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMerchandiserShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false because LayoutInflater returns the parent, not the new root, when
    // it attaches. The parent is still passed so that the root's layout params are built for it.
    // The addView call below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_merchandiser_shift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMerchandiserShiftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_authorise;
      // findChildViewById searches the root's descendants, skipping the root itself, and yields
      // null when no view has the id.
      Button buttonAuthorise = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuthorise == null) {
        break missingId;
      }

      id = R.id.button_container;
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.button_dont_authorise;
      Button buttonDontAuthorise = ViewBindings.findChildViewById(rootView, id);
      if (buttonDontAuthorise == null) {
        break missingId;
      }

      id = R.id.button_fully_authorise;
      Button buttonFullyAuthorise = ViewBindings.findChildViewById(rootView, id);
      if (buttonFullyAuthorise == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.resultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.shift_list;
      RecyclerView shiftList = ViewBindings.findChildViewById(rootView, id);
      if (shiftList == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast needs the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentMerchandiserShiftBinding((ConstraintLayout) rootView, buttonAuthorise,
          buttonContainer, buttonDontAuthorise, buttonFullyAuthorise, loadingText, loadingView,
          resultText, shiftList);
    }
    // Example: if button_authorise is found but button_container is not, id still holds
    // R.id.button_container, so the message ends with a resource name of the form
    // package:id/button_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
