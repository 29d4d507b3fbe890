/*
 * Binds the activity_joystick layout's root and its three custom control views, found by id, into
 * final fields. inflate builds the layout and hands the root to bind. bind looks up each view in
 * turn and throws naming the first one not found, so a constructed binding has every looked-up
 * field set.
 */
package com.pelrira.platerod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrira.platerod.R;
import com.pelrira.platerod.UIElements.AimStickView;
import com.pelrira.platerod.UIElements.ControllerHomeButton;
import com.pelrira.platerod.UIElements.MoveStickView;

public final class ActivityJoystickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ControllerHomeButton controllerHomeButton;

  @NonNull
  public final MoveStickView joystickId;

  @NonNull
  public final AimStickView joystickId1;

  private ActivityJoystickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ControllerHomeButton controllerHomeButton, @NonNull MoveStickView joystickId,
      @NonNull AimStickView joystickId1) {
    this.rootView = rootView;
    this.controllerHomeButton = controllerHomeButton;
    this.joystickId = joystickId;
    this.joystickId1 = joystickId1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoystickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoystickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_joystick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoystickBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out with id still holding that view's id.
    // joystickId and joystickId1 are looked up separately and typed as MoveStickView and
    // AimStickView.
    missingId: {
      id = R.id.controllerHomeButton;
      ControllerHomeButton controllerHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (controllerHomeButton == null) {
        break missingId;
      }

      id = R.id.joystickId;
      MoveStickView joystickId = ViewBindings.findChildViewById(rootView, id);
      if (joystickId == null) {
        break missingId;
      }

      id = R.id.joystickId1;
      AimStickView joystickId1 = ViewBindings.findChildViewById(rootView, id);
      if (joystickId1 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ActivityJoystickBinding((ConstraintLayout) rootView, controllerHomeButton,
          joystickId, joystickId1);
    }
    // Turns the missing id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
