/*
 * Holds typed references to the views of the activity_find_host layout, found by id once so
 * callers need no further lookups. Callers get an instance through inflate, which builds the
 * layout and passes its root to bind, or by calling bind on an existing root. bind looks up each
 * required child and throws if any is absent, so every public field is non-null once an instance
 * exists.
 */
package com.pelrira.platerod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrira.platerod.R;
import com.pelrira.platerod.UIElements.ScannerSurfaceView;

public final class ActivityFindHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout hostView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout lookingForHostView;

  @NonNull
  public final ScannerSurfaceView scannerSurfaceView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  private ActivityFindHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout hostView, @NonNull ImageView imageView,
      @NonNull ImageView imageView4, @NonNull LinearLayout lookingForHostView,
      @NonNull ScannerSurfaceView scannerSurfaceView, @NonNull TextView textView4,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.hostView = hostView;
    this.imageView = imageView;
    this.imageView4 = imageView4;
    this.lookingForHostView = lookingForHostView;
    this.scannerSurfaceView = scannerSurfaceView;
    this.textView4 = textView4;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, which is the freshly inflated layout when inflate was used.
    return rootView;
  }

  @NonNull
  public static ActivityFindHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used only during inflation, and attaching happens afterwards through
    // addView. Asking to attach with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_find_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindHostBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before the null check, so a break leaves id naming the
    // first missing view in this order. For example, if hostView and textView9 were both absent,
    // the message names hostView.
    missingId: {
      id = R.id.hostView;
      LinearLayout hostView = ViewBindings.findChildViewById(rootView, id);
      if (hostView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.lookingForHostView;
      LinearLayout lookingForHostView = ViewBindings.findChildViewById(rootView, id);
      if (lookingForHostView == null) {
        break missingId;
      }

      id = R.id.scannerSurfaceView;
      ScannerSurfaceView scannerSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (scannerSurfaceView == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is another type throws
      // ClassCastException here.
      return new ActivityFindHostBinding((ConstraintLayout) rootView, hostView, imageView,
          imageView4, lookingForHostView, scannerSurfaceView, textView4, textView7, textView8,
          textView9);
    }
    // This is reached only by a break. The id is turned into its resource name, a
    // package:type/entry string, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
