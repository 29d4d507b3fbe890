/*
 * Draws the aim pad on top of a dark gray fill. A centre circle 50dp in radius is cut out of the
 * black shadowed fill, the faint pattern and the rounded pad square. Four face-button icons sit
 * around the centre, with an overlaid JoyStickView that reports touches back through
 * JoyStickListener. Each callback sends a message through HostCommunicationHandler.instance, so
 * that handler must exist before the view is touched. A press sends buttonPressDown with the
 * KeyCode number and tints the pad in the key's color. A release sends buttonPressUp for the last
 * pressed key and restores the gray.
 */
package com.pelrira.platerod.UIElements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.pelrira.platerod.Managers.HostCommunicationHandler;
import com.pelrira.platerod.Networking.GameMessageType;
import com.pelrira.platerod.R;

public class AimStickView extends FrameLayout implements JoyStickListener {

    JoyStickView joystick;
    int width;
    int height;
    float centerX;
    float centerY;

    ImageView topBtnImageView;
    ImageView rightBtnImageView;
    ImageView leftBtnImageView;
    ImageView bottomBtnImageView;

    Paint padBrush;
    Paint backPatternShader;
    Paint solidBrush = new Paint();
    /**
     * Display density; dp sizes below are multiplied by it, so 50dp at density 2 is 100 px.
     */
    final float scale = getContext().getResources().getDisplayMetrics().density;
    /**
     * Last key pressed, read by press-up. It is not cleared on release, so a second press-up
     * resends the same key.
     */
    KeyCode downKeycode;

    public AimStickView(Context context) {
        super(context);
        padBrush = new Paint();
        this.setup(context);
    }

    public AimStickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padBrush = new Paint();
        this.setup(context);
    }

    public AimStickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padBrush = new Paint();
        this.setup(context);
    }

    public void setup(Context context) {
        topBtnImageView = new ImageView(context);
        rightBtnImageView = new ImageView(context);
        leftBtnImageView = new ImageView(context);
        bottomBtnImageView = new ImageView(context);
        topBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.triangle_button, null));
        rightBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.two_dots_button, null));
        leftBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.dot_button, null));
        bottomBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.a_button, null));
        this.addView(topBtnImageView);
        this.addView(rightBtnImageView);
        this.addView(leftBtnImageView);
        this.addView(bottomBtnImageView);

        // Added after the icons, so the joystick is drawn above them.
        this.addView(joystick = new JoyStickView(context, this));
        // Lets the joystick, laid out 60 px past every edge in onLayout, draw outside this view.
        this.setClipChildren(false);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_pattern);
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        backPatternShader = new Paint();
        // getHeight() is still 0 here, but both ends share one color, so the gradient is uniform.
        // With SRC_IN the bitmap pattern takes the gradient's low alpha.
        final LinearGradient gradient = new LinearGradient(0, 0, 0, this.getHeight(), 0x19FFFFFF, 0x19FFFFFF, Shader.TileMode.CLAMP);
        backPatternShader.setShader(new ComposeShader(gradient, shader, PorterDuff.Mode.SRC_IN));

        // This gray must match the value restored in onPlacementPressUp.
        padBrush.setColor(Color.argb(210, 100, 100, 100));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = this.getWidth();
        height = this.getHeight();
        centerX = width / 2.0f;
        centerY = height / 2.0f;

        // The height is divided as an integer before becoming a float, so a height of 401 gives
        // 100. The horizontal button offsets also use this height-based radius.
        float childRadius = this.getHeight() / 4;

        {
            int width = (int) (50 * scale);
            int height = (int) (50 * scale);
            int left = (this.getWidth() - width) / 2;
            // Centres the 50dp top button at y = childRadius. With scale 2 and childRadius 100, it
            // spans 50..150.
            int top = (int) (childRadius - height / 2);
            topBtnImageView.layout(left, top, width + left, height + top);
        }
        {
            // Centres the 40dp right button at (centerX + childRadius, centerY). With a 400x400
            // view and scale 2: dimen 80, left 200+100-40 = 260, top 160.
            int dimen = (int) (40 * scale);
            int left = (int) (this.getWidth() / 2.0f + childRadius - dimen / 2.0f);
            int top = (int) ((this.getHeight() - dimen) / 2.0f);
            rightBtnImageView.layout(left, top, dimen + left, dimen + top);
        }
        {
            // The bottom button is centred at (centerX, centerY + childRadius), mirroring the top
            // one.
            int width = (int) (40 * scale);
            int height = (int) (40 * scale);
            int left = (int) (this.getWidth() / 2.0f - width / 2.0f);
            int top = (int) (this.getHeight() / 2.0f + childRadius - height / 2.0f);
            bottomBtnImageView.layout(left, top, width + left, height + top);
        }
        {
            // The left button is only 20dp, centred at (centerX - childRadius, centerY).
            int width = (int) (20 * scale);
            int height = (int) (20 * scale);
            int left = (int) (this.getWidth() / 2.0f - childRadius - width / 2.0f);
            int top = (int) (this.getHeight() / 2.0f - height / 2.0f);
            leftBtnImageView.layout(left, top, width + left, height + top);
        }
        {
            // The overhang is in raw pixels and is not scaled by density.
            int hangTop = 60;

            joystick.layout(-hangTop, -hangTop, this.getWidth() + hangTop, this.getHeight() + hangTop);
        }

        // A FrameLayout skips onDraw by default; this enables it. Because it is set here, drawing
        // begins only after the first layout.
        this.setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The first full fill is what shows through the centre circle.
        solidBrush.setARGB(255, 64, 64, 64);
        canvas.drawRect(0, 0, getWidth(), getHeight(), solidBrush);

        Path path = new Path();
        path.addCircle(centerX, centerY, 50 * scale, Path.Direction.CW);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // EVEN_ODD turns the circle into a hole in the rectangle, so the default opaque black
        // paint fills everything except the circle, and its shadow falls inward around the hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        Paint paint = new Paint();
        paint.setShadowLayer(20, 0, 0, Color.BLACK);
        // A shadow layer on a path is rendered on a software layer; this is set again on every
        // draw.
        this.setLayerType(LAYER_TYPE_SOFTWARE, paint);
        canvas.drawPath(path, paint);
        // This clip stays active for the pattern and the pad below, so both keep the hole, and is
        // restored at the end, so that it does not reach the children.
        canvas.save();
        canvas.clipPath(path);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPatternShader);

        // The pad square's side is the width less 50dp, inset 25dp at the left and centred
        // vertically. A 400 px width at scale 2 gives side 300, left 50, top 50.
        float width = this.getWidth() - 50 * scale;
        float left = 25 * scale;
        float top = (this.getHeight() - width) / 2.0f;
        RectF rectF = new RectF(left, top, width + left, width + top);
        Path path2 = new Path();
        // The corner radius is a quarter of the right edge (left + side), for example 350/4 =
        // 87.5, so it grows with the inset as well as the side.
        path2.addRoundRect(rectF, rectF.right / 4, rectF.right / 4, Path.Direction.CW);
        canvas.drawPath(path2, padBrush);
        canvas.restore();
    }

    @Override
    public void onActive() {
        HostCommunicationHandler.instance.sendCommand(GameMessageType.aimStickActive, "");
    }

    @Override
    public void onInactive() {
        HostCommunicationHandler.instance.sendCommand(GameMessageType.aimStickInactive, "");
    }


    @Override
    public void onPositionUpdate(PointF normalizedPosition) {
        // Sent as "x,y" using float text, for example "0.5,-0.25".
        HostCommunicationHandler.instance.sendCommand(GameMessageType.aimStickPositionUpdate, normalizedPosition.x + "," + normalizedPosition.y);
    }

    @Override
    public void onPlacementPressDown(JoyStickView.Placement placement) {
        // A placement that no key matches falls back to twoDots.
        downKeycode = KeyCode.getByPlacement(placement);
        HostCommunicationHandler.instance.sendCommand(GameMessageType.buttonPressDown, String.valueOf(downKeycode.rawValue));

        padBrush.setColor(downKeycode.color);
        this.invalidate();
    }

    @Override
    public void onPlacementPressUp() {
        // Guards a release that arrives without any earlier press.
        if (downKeycode != null) {
            HostCommunicationHandler.instance.sendCommand(GameMessageType.buttonPressUp, String.valueOf(downKeycode.rawValue));
        }
        this.padBrush.setColor(Color.argb(210, 100, 100, 100));
        this.invalidate();
    }

    /**
     * rawValue is the number carried by buttonPressDown and buttonPressUp; placement ties a
     * joystick direction to a key, and color tints the pad. The placements match the icons set in
     * setup.
     */
    enum KeyCode {
        A(0, JoyStickView.Placement.bottom, 0xFF03FF00),
        twoDots(1, JoyStickView.Placement.right, 0xFFFF5252),
        upTriangle(2, JoyStickView.Placement.top, 0xFFFFBB00),
        oneDot(3, JoyStickView.Placement.left, 0xFF009AFF);

        public final int rawValue;
        public final JoyStickView.Placement placement;
        public final int color;

        KeyCode(int rawValue, JoyStickView.Placement placement, int color) {
            this.rawValue = rawValue;
            this.placement = placement;
            this.color = color;
        }

        /**
         * Scans keys in declaration order, and the first match wins.
         */
        public static final KeyCode getByPlacement(JoyStickView.Placement placement) {
            for (KeyCode code : values()) {
                if (code.placement == placement) {
                    return code;
                }
            }

            return twoDots;
        }
    }
}
