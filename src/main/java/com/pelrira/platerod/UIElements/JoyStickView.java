/*
 * A transparent SurfaceView drawn over its window that turns one-finger touches into events for a
 * JoyStickListener. A touch that starts within the hat radius of the centre activates the stick at
 * once. A touch that starts elsewhere, within half the width of the centre, presses the direction
 * of its quadrant, and moving it then turns it into stick motion from an adjusted start point.
 * touchBegan, touchMoved and touchOut share startPos, currentPosition, stickActive and
 * startPosPlacement, and setupDimensions, run when the surface is created, must come before
 * touches because it sets the centre and radii.
 */
package com.pelrira.platerod.UIElements;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

public class JoyStickView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    float centerX;
    float centerY;
    float baseRadius;
    float hatRadius;
    float baseHatRadius;
    /**
     * Field initialisers run after the superclass constructor, so getContext already returns the
     * context here.
     */
    final float scale = this.getContext().getResources().getDisplayMetrics().density;
    final Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    private JoyStickListener listener;
    /**
     * Anchor that stick displacement is measured from; null until setupDimensions runs.
     */
    private PointF startPos;

    /**
     * Squared distance, which lets callers compare lengths without a square root.
     */
    public static float CGPointDistanceSquared(PointF from, PointF to) {
        return (from.x - to.x) * (from.x - to.x) + (from.y - to.y) * (from.y - to.y);
    }

    public static float CGPointDistance(PointF from, PointF to) {
        return (float)Math.sqrt(CGPointDistanceSquared(from, to));
    }

    /**
     * Degrees in the range -180 to 180 of the vector from secondPoint to firstPoint, with y
     * growing downward: firstPoint (0,10) and secondPoint (0,0) give 90, which getPlacement maps
     * to bottom.
     */
    public static float getAngle(PointF firstPoint, PointF secondPoint) {
        float deltaX = firstPoint.x - secondPoint.x;
        float deltaY = firstPoint.y - secondPoint.y;
        return (float) (Math.atan2(deltaY, deltaX) * 180f / Math.PI);
    }

    /**
     * Uses the current size, so it is only meaningful after layout; for 300x300 px at density 2
     * the hat radius is 80 and the base radius is 150 - 80 = 70.
     */
    private void setupDimensions() {
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        hatRadius = scale * 40.f;
        baseRadius = (Math.min(getWidth(), getHeight()) / 2) - hatRadius;
        baseHatRadius = 30.f * scale;
        startPos = new PointF(centerX, centerY);
    }

    private void drawJoystick(float x1, float y1) {
        // When the surface is not valid the frame is dropped, so drawing before the surface exists
        // or after it is destroyed does nothing.
        if(getHolder().getSurface().isValid()){
            Canvas canvas = getHolder().lockCanvas();
            Paint colors = new Paint();
            // CLEAR mode wipes the whole surface to transparent whatever the colour; then a faint
            // base circle is drawn at startPos and the opaque hat at (x1, y1).
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            colors.setARGB(100,255,255,255);
            canvas.drawCircle(startPos.x, startPos.y, baseHatRadius, colors);
            colors.setARGB(255,255,255,255);
            canvas.drawCircle(x1, y1, hatRadius, colors);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // The constructors place the surface above the window, before it is attached, and the
        // transparent format lets the views underneath show through.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setupDimensions();
        drawJoystick(centerX, centerY);
        Activity activity = (Activity)getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Last reported hat position, clamped to the base circle; onTouch draws the hat here after
     * each move.
     */
    private PointF currentPosition;
    public JoyStickView(Context context) {
        super(context);
        getHolder().addCallback(this);
        this.setOnTouchListener(this);
        setZOrderOnTop(true);
    }
    public JoyStickView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getHolder().addCallback(this);
        this.setOnTouchListener(this);
        setZOrderOnTop(true);
    }
    public JoyStickView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        getHolder().addCallback(this);
        this.setOnTouchListener(this);
        setZOrderOnTop(true);
    }
    /**
     * The only constructor that sets a listener; views built by the others report nothing.
     */
    public JoyStickView(Context context, JoyStickListener listener) {
        super(context);
        getHolder().addCallback(this);
        this.setOnTouchListener(this);
        setZOrderOnTop(true);
        this.listener = listener;
    }

    private void joystickPositionUpdate() {
        // Calculate distance and angle of the joystick from the center of the joystick view
        // Normalised by half the width: 50 px from the start in a 200 px wide view gives 0.5.
        float distance = CGPointDistance(currentPosition, startPos) / centerX;
        // The angle is taken from current to start, the opposite of the finger's motion, so x is
        // negated below: moving 50 px right in a 200 px view gives 180 degrees, cos -1, and x =
        // -round(-5)/10 = 0.5.
        float angle = (float) (getAngle(startPos, currentPosition) * Math.PI / 180.f);
        float sy_final = (float) Math.sin(angle);
        float sx_final = (float) Math.cos(angle);
        // Both axes are rounded to tenths, and y comes out positive upward: a 50 px move down
        // gives -90 degrees and y = -0.5.
        PointF sensitivity = new PointF(-Math.round(sx_final * distance * 10) / 10.f, Math.round(sy_final * distance * 10) / 10.f);
        // Each axis is capped at 1 either way.
        if (sensitivity.x > 1.f)
            sensitivity.x = 1.f;
        if (sensitivity.y > 1.f)
            sensitivity.y = 1.f;
        if (sensitivity.x < -1.f)
            sensitivity.x = -1.f;
        if (sensitivity.y < -1.f)
            sensitivity.y = -1.f;
        if (listener != null)
            listener.onPositionUpdate(sensitivity);
    }

    private void stickActive() {
        if (listener != null)
            listener.onActive();
    }

    /**
     * Vibrates before reporting, so the press is felt even without a listener.
     */
    private void keyPress(Placement placement) {
        clickEffect();
        if (listener != null)
            listener.onPlacementPressDown(placement);
    }

    private void joystickInactive() {
        if (listener != null)
            listener.onInactive();
    }

    private void keyUp() {
        if (listener != null)
            listener.onPlacementPressUp();
    }

    enum Placement {
        top, bottom, left, right
    }

    // returns placement
    public static Placement getPlacement(float angle) {
        // The four ranges cover every angle, so null is returned only for NaN; for example -90,
        // straight up on screen, gives top.
        if (angle < 45.0f && angle >= -45.0f)
            return Placement.right;
        if (angle >= 45.0f && angle < 135.0f)
            return Placement.bottom;
        if ((angle >= 135.0f) || (angle < -135.0f))
            return Placement.left;
        if (angle >= -135.0f && angle < -45.0f)
            return Placement.top;
        return null;
    }

    private void clickEffect() {
        // Only on API 29 and later; cancelling first stops any running vibration so the double
        // click plays alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VibrationEffect vibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK);
            this.vibrator.cancel();
            this.vibrator.vibrate(vibrationEffect);
        }
    }

    /**
     * True from a touch on the hat or the first move until the touch ends.
     */
    private boolean stickActive;
    private boolean notCentered;
    /**
     * Quadrant of the start touch relative to the centre.
     */
    private Placement startPosPlacement;
    /**
     * Only pointer 0 is read. A touch beyond both the hat and half the width still moves startPos
     * but presses nothing, although a later move will activate the stick.
     */
    private void touchBegan(MotionEvent motionEvent) {
        PointF joystickCenter = new PointF(centerX, centerY);
        PointF touchPosition = new PointF(motionEvent.getX(0), motionEvent.getY(0));
        float touchDistance = CGPointDistance(touchPosition, joystickCenter);
        if (touchDistance <= hatRadius) {
            stickActive = true;
            // Stick mode anchors at the centre, so the first update reports the small offset of
            // the touch within the hat.
            startPos = joystickCenter;
            currentPosition = touchPosition;
            joystickPositionUpdate();
            stickActive();
            drawJoystick(currentPosition.x, currentPosition.y);
        }
        else {
            startPos = touchPosition;
            if (touchDistance <= joystickCenter.x) {
                // The angle points from the centre to the touch: a touch straight above the centre
                // gives -90 and a top press.
                float angle = getAngle(startPos, joystickCenter);
                startPosPlacement = getPlacement(angle);
                keyPress(startPosPlacement);
            }
        }
    }

    private void touchMoved(MotionEvent motionEvent) {
        PointF joystickCenter = new PointF(centerX, centerY);
        PointF touchPosition = new PointF(motionEvent.getX(0), motionEvent.getY(0));
        // First move after a direction press: the stick activates, and the start is snapped onto
        // the centre line across its quadrant, its y for top or bottom and its x for left or
        // right, before onActive is sent.
        if (!stickActive) {
            stickActive = true;
            notCentered = true;
            float angle = getAngle(startPos, joystickCenter);
            startPosPlacement = getPlacement(angle);
            switch (startPosPlacement) {
                case bottom:
                case top:
                    startPos.y = joystickCenter.y;
                    break;
                case right:
                case left:
                    startPos.x = joystickCenter.x;
                    break;
                default:
            }
            stickActive();
        } else {
            // Once the stick is active, crossing to one side of the start resets that coordinate
            // to the centre; for bottom, moving left of startPos.x puts it back on the centre's x.
            if (startPosPlacement != null) {
                switch (startPosPlacement) {
                    case bottom:
                        if (touchPosition.x < startPos.x)
                            startPos.x = joystickCenter.x;
                        break;
                    case top:
                        if (touchPosition.x > startPos.x)
                            startPos.x = joystickCenter.x;
                        break;
                    case left:
                        if (touchPosition.y < startPos.y)
                            startPos.y = joystickCenter.y;
                        break;
                    case right:
                        if (touchPosition.y > startPos.y)
                            startPos.y = joystickCenter.y;
                        break;
                    default:
                }
            }
        }
        float touchDistance = CGPointDistance(joystickCenter, touchPosition);
        {
            // limit keys to circle in middle of view
            if (touchDistance > baseRadius) {
                // Pulls the touch onto the base circle along the same direction: with centre
                // (100,100), base radius 50 and touch (200,100), the ratio 0.5 gives (150,100).
                float ratio = baseRadius / touchDistance;
                touchPosition.x = joystickCenter.x + (touchPosition.x - joystickCenter.x) * ratio;
                touchPosition.y = joystickCenter.y + (touchPosition.y - joystickCenter.y) * ratio;
            }
            float buttonRadius = (float) Math.sqrt(CGPointDistanceSquared(startPos, touchPosition));
            // When the start lies more than half the width from the clamped touch, its offset from
            // the centre is shrunk by half-width over that distance.
            if (buttonRadius > joystickCenter.x) {
                float ratio = joystickCenter.x / buttonRadius;
                startPos.x = joystickCenter.x + (startPos.x - joystickCenter.x) * ratio;
                startPos.y = joystickCenter.y + (startPos.y - joystickCenter.y) * ratio;
            }
        }

        currentPosition = touchPosition;

        joystickPositionUpdate();
    }

    /**
     * onInactive goes out only if the stick was active, but onPlacementPressUp is sent on every
     * release; both points return to the centre and the hat is redrawn there.
     */
    private void touchOut() {
        if (stickActive)
            joystickInactive();
        stickActive = false;
        notCentered = false;
        currentPosition = new PointF(centerX, centerY);
        startPos = new PointF(centerX, centerY);
        keyUp();
        drawJoystick(currentPosition.x, currentPosition.y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the gesture, which keeps later move and up events coming to this
        // view.
        if (view.equals(this)) {
            // The action is not masked, so secondary pointer down and up events fall to the
            // default case and are ignored.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchBegan(motionEvent);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    touchOut();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    touchMoved(motionEvent);
                    drawJoystick(currentPosition.x, currentPosition.y);
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

    }
}
