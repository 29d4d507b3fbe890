/*
 * Binds the activity_remote layout's root, an inner ConstraintLayout, three images and the
 * RemotePadView into final fields. inflate creates the layout and hands the root to bind. bind
 * finds each child by id in a fixed order and throws, naming the child, if one is missing.
 */
package com.pelrira.platerod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrira.platerod.R;
import com.pelrira.platerod.UIElements.RemotePadView;

public final class ActivityRemoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the root, this ConstraintLayout is a child found by its own id, so it is a different
   * view from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView homeBtn;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final RemotePadView remotePadView;

  private ActivityRemoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView homeBtn,
      @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull RemotePadView remotePadView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.homeBtn = homeBtn;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.remotePadView = remotePadView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the null check, so a break carries the first missing id out
    // of the block. If homeBtn were absent, imageView5, imageView6 and remotePadView would never
    // be looked up.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      ImageView homeBtn = ViewBindings.findChildViewById(rootView, id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.remotePadView;
      RemotePadView remotePadView = ViewBindings.findChildViewById(rootView, id);
      if (remotePadView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityRemoteBinding((ConstraintLayout) rootView, constraintLayout, homeBtn,
          imageView5, imageView6, remotePadView);
    }
    // Converts the id left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
