/*
 * Callbacks a joystick view raises for stick activity, stick position and directional presses and
 * releases.
 */
package com.pelrira.platerod.UIElements;

import android.graphics.PointF;

interface JoyStickListener {
    void onActive();
    void onInactive();
    void onPositionUpdate(PointF pos);
    void onPlacementPressDown(JoyStickView.Placement placement);
    void onPlacementPressUp();
}
