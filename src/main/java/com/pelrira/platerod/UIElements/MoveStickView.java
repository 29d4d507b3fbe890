/*
 * A directional pad with a joystick. The FrameLayout draws a dark square with a patterned rounded
 * square and a shadowed round hole, places four rotated arrow images around its centre, and lays a
 * JoyStickView over itself with this view as the listener. Each joystick callback becomes a
 * command sent through HostCommunicationHandler.instance: stick active, stick inactive, position
 * as "x,y", and button down or up with a numeric key code chosen by placement. setup runs from
 * every constructor, and onLayout sets the centre that onDraw uses.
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.pelrira.platerod.Managers.HostCommunicationHandler;
import com.pelrira.platerod.Networking.GameMessageType;
import com.pelrira.platerod.R;

public class MoveStickView extends FrameLayout implements JoyStickListener {
    JoyStickView joystick;
    int width;
    int height;
    Paint backPatternShader;
    Paint solidBrush = new Paint();
    ImageView topBtnImageView;
    ImageView rightBtnImageView;
    ImageView leftBtnImageView;
    ImageView bottomBtnImageView;

    final float scale = this.getContext().getResources().getDisplayMetrics().density;
    public MoveStickView(Context context) {
        super(context);
        setup(context);
    }

    public MoveStickView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup(context);
    }

    public MoveStickView(Context context, AttributeSet attributeSet, int styleId) {
        super(context, attributeSet, styleId);
        setup(context);
    }

    /**
     * All four arrows share the up-arrow drawable and differ only in rotation; the joystick, added
     * last, receives this view as its listener.
     */
    public void setup(Context context) {
        topBtnImageView = new ImageView(context);
        rightBtnImageView = new ImageView(context);
        leftBtnImageView = new ImageView(context);
        bottomBtnImageView = new ImageView(context);
        topBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up, null));
        rightBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up, null));
        leftBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up, null));
        bottomBtnImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up, null));

        rightBtnImageView.setRotation(90.f);
        bottomBtnImageView.setRotation(180.f);
        leftBtnImageView.setRotation(-90.f);
        this.addView(topBtnImageView);
        this.addView(rightBtnImageView);
        this.addView(leftBtnImageView);
        this.addView(bottomBtnImageView);

        this.addView((joystick = new JoyStickView(context, this)));

        // Lets the joystick, laid out 60 px past each edge, draw outside this view's bounds.
        this.setClipChildren(false);

        Bitmap texture = BitmapFactory.decodeResource(this.getResources(), R.drawable.button_pattern);
        // CLAMP stretches the texture's edge pixels over any area larger than the bitmap.
        BitmapShader backPattern = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        backPatternShader = new Paint();

        LinearGradient shaderTop = new LinearGradient(0,0, 0, this.getHeight(), 0x19ffffff, 0x19ffffff, Shader.TileMode.CLAMP);
        // Both gradient ends share one colour, a white of alpha 0x19; SRC_IN keeps the pattern
        // texture, the source, scaled by that alpha, so it shows faintly.
        backPatternShader.setShader(new ComposeShader(shaderTop, backPattern, PorterDuff.Mode.SRC_IN));
    }
    float centerX;
    float centerY;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = this.getWidth();
        height = this.getHeight();

        centerX = width / 2.f;
        centerY = height / 2.f;

        // The arrows sit a quarter of the height from the centre: a 200x200 view at density 2 has
        // 100 px buttons and the top one spans (50,0)-(150,100), centred 50 px above (100,100).
        float childRadius = height / 4.f;

        int buttonWidth = (int) (scale * 50.f);
        int buttonHeight = (int) (scale * 50.f);

        int startX = (this.getWidth() - buttonWidth) / 2;
        int startY = (int)(childRadius) - buttonHeight / 2;
        topBtnImageView.layout(startX, startY, startX + buttonWidth, startY + buttonHeight);

        startX = (int)(this.getWidth() / 2.f + childRadius - buttonHeight / 2.f);
        startY = (int)((this.getHeight() - buttonHeight) / 2.f);
        rightBtnImageView.layout(startX, startY, startX + buttonWidth, startY + buttonHeight);

        startX = (int)(this.getWidth() / 2.f - buttonWidth / 2.f);
        startY = (int)(this.getHeight() / 2.f + childRadius - buttonHeight / 2.f);
        bottomBtnImageView.layout(startX, startY, startX + buttonWidth, startY + buttonHeight);
        startX = (int)(this.getWidth() / 2.f - childRadius - buttonWidth / 2.f);
        startY = (int)(this.getHeight() / 2.f - buttonHeight / 2.f);
        leftBtnImageView.layout(startX, startY, startX + buttonWidth, startY + buttonHeight);



        // Growing the joystick by the same 60 px on every side keeps its centre on this view's
        // centre; that margin does not scale with density.
        joystick.layout(-60, -60, this.getWidth() + 60, this.getHeight() + 60);
        this.setWillNotDraw(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        solidBrush.setARGB(255, 64, 64, 64);
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), solidBrush);

        Path path = new Path();
        // EVEN_ODD makes a 50 dp hole at the center. The shadow rings it, and clipPath keeps later
        // drawing here out of it; the restore at the end lets the children draw there.
        path.addCircle(centerX, centerY, 50.f * scale, Path.Direction.CW);
        path.addRect(0, 0, this.getWidth(), this.getHeight(), Path.Direction.CW);
        path.setFillType(Path.FillType.EVEN_ODD);
        Paint paint = new Paint();
        paint.setShadowLayer(20.f, 0, 0, Color.BLACK);
        // The software layer is what lets the shadow layer render on the path.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        canvas.drawPath(path, paint);
        canvas.save();
        canvas.clipPath(path);
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), backPatternShader);
        float buttonFrameWidth = this.getWidth() - 50.f * scale;
        float buttonStartX = 25.f * scale;
        float buttonStartY = (this.getHeight() - buttonFrameWidth) / 2.f;


        RectF rect = new RectF(buttonStartX, buttonStartY, buttonStartX + buttonFrameWidth, buttonStartY + buttonFrameWidth);
        Path buttonPath = new Path();
        // The corner radius is a quarter of the rectangle's right edge: width 200 at density 2
        // gives a 100 px frame from 50 to 150 and a radius of 37.5.
        buttonPath.addRoundRect(rect, rect.right / 4, rect.right / 4, Path.Direction.CW);
        solidBrush.setColor(Color.argb(210,100,100,100));
        canvas.drawPath(buttonPath, solidBrush);
        // Restoring drops the clip, so the children, drawn after onDraw, can show in the hole.
        canvas.restore();
    }

    @Override
    public void onActive() {
        HostCommunicationHandler.instance.sendCommand(GameMessageType.moveStickActive, "");
    }

    @Override
    public void onInactive() {
        HostCommunicationHandler.instance.sendCommand(GameMessageType.moveStickInactive, "");
    }

    @Override
    public void onPositionUpdate(PointF pos) {
        // The payload is the two floats joined by a comma, for example "0.5,-0.5".
        HostCommunicationHandler.instance.sendCommand(GameMessageType.moveStickPositionUpdate, pos.x + "," + pos.y);
    }
    enum KeyCode {
        /**
         * The raw values are sent as decimal text in the button commands.
         */
        up(4, JoyStickView.Placement.top), left(5, JoyStickView.Placement.left),down(6, JoyStickView.Placement.bottom), right(7, JoyStickView.Placement.right);
        public final int rawValue;
        public final JoyStickView.Placement placement;
        KeyCode(int rawValue, JoyStickView.Placement placement) {
            this.rawValue = rawValue;
            this.placement = placement;
        }
        /**
         * Falls back to up when no constant matches, which happens only for a null placement.
         */
        public final static KeyCode getByPlacement(JoyStickView.Placement placement) {
            for (KeyCode keyCode : KeyCode.values()) {
                if (keyCode.placement == placement)
                    return keyCode;
            }
            return up;
        }

    }
    /**
     * Null until the first press, so a press-up before any press-down sends nothing.
     */
    KeyCode downKeycode;
    @Override
    public void onPlacementPressDown(JoyStickView.Placement placement) {
        downKeycode = KeyCode.getByPlacement(placement);
        HostCommunicationHandler.instance.sendCommand(GameMessageType.buttonPressDown, String.valueOf(downKeycode.rawValue));
    }

    @Override
    public void onPlacementPressUp() {
        if (downKeycode != null)
            HostCommunicationHandler.instance.sendCommand(GameMessageType.buttonPressUp, String.valueOf(downKeycode.rawValue));
    }
}
