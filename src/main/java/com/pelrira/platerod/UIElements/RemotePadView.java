/*
 * Draws a four-arrow direction pad with a white center dot and turns touches into button press and
 * release commands sent through HostCommunicationHandler. onLayout stores the view's center, which
 * touchBegan and onDraw read, and places the arrows around it. A touch down within hatRadius of
 * the center sends a hat press. A touch farther out but within half the width sends the key for
 * its direction via keyPress. An up or cancel sends the matching release through touchOut.
 */
package com.pelrira.platerod.UIElements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.pelrira.platerod.Managers.HostCommunicationHandler;
import com.pelrira.platerod.Networking.GameMessageType;
import com.pelrira.platerod.R;

public class RemotePadView extends FrameLayout implements View.OnTouchListener {
    final float scale = getContext().getResources().getDisplayMetrics().density;
    ImageView topBtnImageView, rightBtnImageView, leftBtnImageView, bottomBtnImageView;
    MoveStickView.KeyCode downKeycode;
    boolean hatDown;
    Paint solidBrush = new Paint();
    /**
     * hatRadius is 40 dp in pixels, which is 80 px at density 2. centerX and centerY are the
     * view's middle, rewritten by onLayout from its current size.
     */
    float hatRadius, centerX, centerY;

    public RemotePadView(Context context) {
        super(context);
        setOnTouchListener(this);
        setupDimensions();
        setup(context);
    }
    public RemotePadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        setupDimensions();
        setup(context);
    }
    public RemotePadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
        setupDimensions();
        setup(context);
    }

    private void setupDimensions(){
        centerX = getWidth()/2f; centerY = getHeight()/2f;
        hatRadius = (40)*scale;
    }

    /**
     * All four images share the up-arrow drawable, and rotations of 90, 180 and -90 degrees turn
     * them right, down and left. Clipping is turned off so children may draw past the view's
     * bounds.
     */
    public void setup(Context context){
        topBtnImageView = new ImageView(context); rightBtnImageView = new ImageView(context);
        leftBtnImageView = new ImageView(context); bottomBtnImageView = new ImageView(context);
        topBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up, null));
        rightBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up, null));
        leftBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up, null));
        bottomBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up, null));
        rightBtnImageView.setRotation(90);bottomBtnImageView.setRotation(180);
        leftBtnImageView.setRotation(-90);
        addView(topBtnImageView); addView(rightBtnImageView); addView(leftBtnImageView); addView(bottomBtnImageView);
        setClipChildren(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX = getWidth()/2f; centerY = getHeight()/2f;
        // At 400x400 px and density 2, r is 100 and each button is 100 px square. The top spans x
        // 150 to 250 and y 50 to 150, the right x 250 to 350, the bottom y 250 to 350, and the
        // left x 50 to 150, so each is centered r away from the middle (200, 200).
        float r = (float)getHeight()/4; int w = (int)(50*scale); int h = (int)(50*scale);
        // top
        int topButtonLocX = (getWidth() - w)/2;
        int topButtonLocY = (int) r - h/2;
        topBtnImageView.layout(topButtonLocX, topButtonLocY, (topButtonLocX + w), topButtonLocY + h);
        // right
        int rightButtonLocX = (int)((getWidth()/2f + r)-h/2f);
        int rightButtonLocY = (int)((getHeight() - h)/2f);
        rightBtnImageView.layout(rightButtonLocX, rightButtonLocY, (rightButtonLocX + w), rightButtonLocY + h);
        // bottom
        int bottomButtonLocX = (int)(getWidth()/2f - w/2f);
        int bottomButtonLocY = (int)(getHeight()/2f + r - h/2f);
        bottomBtnImageView.layout(bottomButtonLocX, bottomButtonLocY, (bottomButtonLocX + w), bottomButtonLocY + h);
        // left
        int leftButtonLocX = (int)(getWidth()/2f - r - w/2f);
        int leftButtonLocY = (int)(getHeight()/2f - h/2f);
        leftBtnImageView.layout(leftButtonLocX, leftButtonLocY, leftButtonLocX + w, leftButtonLocY + h);

        // A ViewGroup skips onDraw by default, and clearing this flag lets the center dot appear.
        setWillNotDraw(false);
    }
    /**
     * The key is stored before sending so that touchOut can later send the matching release.
     */
    private void keyPress(MoveStickView.KeyCode downKeycode){
        this.downKeycode = downKeycode;
        HostCommunicationHandler.instance.sendCommand(GameMessageType.buttonPressDown,String.valueOf(this.downKeycode.rawValue));
    }
    private void touchBegan(MotionEvent event){
        PointF centerPoint = new PointF(centerX, centerY);
        PointF touchPoint = new PointF(event.getX(), event.getY());
        float dist = JoyStickView.CGPointDistance(touchPoint, centerPoint);
        JoyStickView.Placement placement;
        // A hat press sends "0" and leaves downKeycode unchanged; hatDown makes touchOut release it.
        if(dist <= hatRadius){
            hatDown = true;
            HostCommunicationHandler.instance.sendCommand(
                    GameMessageType.buttonPressDown, "0");
        } else {
            // Touches farther than half the width from the center are ignored. With a 400 px width
            // at density 2, points 80 to 200 px from the center pick a direction.
            if (dist <= centerPoint.x) {
                placement = JoyStickView.getPlacement(JoyStickView.getAngle(touchPoint, centerPoint));
                this.downKeycode = MoveStickView.KeyCode.getByPlacement(placement);
                keyPress(MoveStickView.KeyCode.getByPlacement(placement));
            }
        }
    }

    /**
     * A release is sent only for a recorded direction or hat press. Clearing them afterwards means
     * a second UP or CANCEL sends nothing.
     */
    private void touchOut(){
        if(this.downKeycode != null) {
            HostCommunicationHandler.instance.sendCommand(
                    GameMessageType.buttonPressUp, String.valueOf(this.downKeycode.rawValue));
            this.downKeycode = null;
        }
        if(hatDown) {
            HostCommunicationHandler.instance.sendCommand(GameMessageType.buttonPressUp, "0");
            hatDown = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves and other actions fall to default, so a press keeps its key until the finger lifts
        // or the gesture is cancelled.
        if(v.equals(this)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBegan(event);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchOut();
                    break;
                default:
                    break;
            }
        }
        // Consuming every event, the down included, is what lets the later up or cancel reach this
        // listener.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        solidBrush.setColor(Color.WHITE);
        // The dot's radius is 10 dp, which is 20 px at density 2.
        canvas.drawCircle(centerX, centerY, 10*scale, solidBrush);
    }
}
