/*
 * Draws a round button face: a blue circle, a black frame made from an oval with that circle cut
 * out and shadowed, and an icon centred on the circle. setup, called from every constructor, loads
 * the icon and its source rectangle once so that each onDraw can reuse them. onDraw works out
 * every size from the current view size and the screen density, so the drawing follows the view's
 * dimensions.
 */
package com.pelrira.platerod.UIElements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelrira.platerod.R;

public class ControllerHomeButton extends View {
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Clearing the will-not-draw flag makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }
    Paint paint;
    /**
     * Must run before the first onDraw, which reads paint, iconBitmap and srcRect; srcRect spans
     * the whole decoded icon.
     */
    void setup() {
        paint = new Paint();
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_one_color);
        srcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
    }
    Bitmap iconBitmap;
    Rect srcRect;
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = getResources().getDisplayMetrics().density;
        paint.setARGB(255, 0, 154, 255);
        // Integer halves of the view size give the circle's centre, so an odd width such as 101
        // yields 50.
        float width = this.getWidth() / 2;
        float height = this.getHeight() / 2;

        float circleOffset = 5.f * scale;
        float frameOffset = 10.f * scale;
        // Example: a 100 px tall view at density 2 gives frameOffset 20, a radius of 30 and a
        // centre raised by circleOffset 10, to y 40.
        float mainCircleRadius = this.getHeight() / 2 - frameOffset;
        canvas.drawCircle(width, height - circleOffset, mainCircleRadius, paint);
        paint.setARGB(255, 0, 0, 0);
        // Oval with the circle cut out, drawn with a shadow around the circle
        Path path = new Path();
        // The oval's vertical centre lies frameOffset above the view's top, so only its lower half
        // shows, ending frameOffset above the bottom; its 14 px side inset does not scale with
        // density.
        path.addOval(7.f * 2.f, -this.getHeight() - frameOffset, this.getWidth() - 7.f * 2.f, this.getHeight() - frameOffset, Path.Direction.CW);
        path.addCircle(this.getWidth() / 2, this.getHeight() / 2 - circleOffset, mainCircleRadius, Path.Direction.CW);
        path.setFillType(Path.FillType.EVEN_ODD);
        // This local paint hides the field: the shadowed pass is drawn first, then the black field
        // paint fills the same shape on top without a shadow.
        Paint paint = new Paint();
        paint.setShadowLayer(7.f * 2.f, 0, 0, Color.BLACK);
        // The software layer is what lets the shadow layer show on a path.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        canvas.drawPath(path, paint);
        canvas.drawPath(path, this.paint);
        // With the numbers above, 100 - 28 * 2 = 44 px.
        float iconSize = this.getHeight() - 7.f * 4.f * scale;

        int startX = (int)((this.getWidth() - iconSize) / 2);
        // This reduces to height/2 - circleOffset, the raised circle centre: (100 - 40)/2 + 10 -
        // 22 = 18, so the 44 px icon spans 18 to 62 around y 40.
        int startY = (int)((this.getHeight() - frameOffset * 2) / 2 + circleOffset - iconSize / 2);
        canvas.drawBitmap(iconBitmap, srcRect, new Rect(startX, startY, (int) (startX + iconSize), (int) (startY + iconSize)), null);
    }

    public ControllerHomeButton(Context context) {
        super(context);
        setup();
    }

    public ControllerHomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ControllerHomeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }
}
