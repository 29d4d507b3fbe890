/*
 * Binds the activity_main layout's root, two fragment containers and a logo image into final
 * fields. inflate builds the layout and passes the root to bind. bind looks up each child by id
 * and throws naming the first one missing.
 */
package com.pelrira.platerod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrira.platerod.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final FragmentContainerView loginContainerView;

  @NonNull
  public final ImageView logoImageView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull ConstraintLayout layout,
      @NonNull FragmentContainerView loginContainerView, @NonNull ImageView logoImageView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
    this.layout = layout;
    this.loginContainerView = loginContainerView;
    this.logoImageView = logoImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes inflation, and attachment happens through addView. That call
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order fragmentContainerView, loginContainerView, logoImageView. The first
    // one not found breaks out with id set to it.
    missingId: {
      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // The layout field is the root itself, cast rather than looked up. It therefore has no
      // missing-id check, and layout and getRoot return the same object.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.loginContainerView;
      FragmentContainerView loginContainerView = ViewBindings.findChildViewById(rootView, id);
      if (loginContainerView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, fragmentContainerView, layout,
          loginContainerView, logoImageView);
    }
    // This is reached only by a break. The error names the view's resource, for example ending in
    // id/logoImageView if that image was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
