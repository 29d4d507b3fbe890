/*
 * Paints four concentric gradient-stroked rings on a transparent surface placed above its window.
 * Each constructor registers the view as its own surface callback. surfaceCreated computes the
 * center and ring radii and then draws once. surfaceChanged and surfaceDestroyed do nothing, so
 * the rings are not redrawn when the surface size changes.
 */
package com.pelrira.platerod.UIElements;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

public class ScannerSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    float ringRadius1, ringRadius2, ringRadius3, ringRadius4, centerX, centerY;
    /**
     * The center uses integer division before widening, so a 1081 px width gives 540. The radii
     * are 160, 240, 320 and 380 dp, which is 320 to 760 px at density 2.
     */
    private void setupDimensions(){
        centerX = getWidth()/2; centerY = getHeight()/2;
        float scale = this.getResources().getDisplayMetrics().density;
        ringRadius1 = 160*scale; ringRadius2 = 240*scale;
        ringRadius3 = 320*scale; ringRadius4 = 380*scale;
    }
    public ScannerSurfaceView(Context context) {
        super(context);
        this.getHolder().addCallback(this);
        this.setZOrderOnTop(true);
    }

    public ScannerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.getHolder().addCallback(this);
        this.setZOrderOnTop(true);
    }

    public ScannerSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.getHolder().addCallback(this);
        this.setZOrderOnTop(true);
    }

    public ScannerSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.getHolder().addCallback(this);
        this.setZOrderOnTop(true);
    }
    /**
     * Clearing with CLEAR mode empties every pixel, so only the rings show. The gradient runs from
     * the bottom-right corner to the top-left. With null positions, its five colors are spread
     * evenly at 0, 0.25, 0.5, 0.75 and 1 along that line.
     */
    private void draw() {
        Canvas canvas = getHolder().lockCanvas();
        Paint p = new Paint();
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        p.setStyle(Paint.Style.STROKE);
        p.setAntiAlias(false);
        p.setFilterBitmap(false);
        p.setDither(false);
        int gradientColorsArr[] = new int[]{Color.WHITE,Color.BLACK,Color.YELLOW,Color.BLUE, Color.GREEN};
        p.setShader(new LinearGradient(this.getWidth(), this.getHeight(), 0, 0, gradientColorsArr, null, Shader.TileMode.CLAMP));
        // The stroke width is in pixels, so the rings are one pixel wide whatever the density.
        p.setStrokeWidth(1);
        canvas.drawCircle(centerX, centerY, ringRadius1, p);
        canvas.drawCircle(centerX, centerY, ringRadius2, p);
        canvas.drawCircle(centerX, centerY, ringRadius3, p);
        canvas.drawCircle(centerX, centerY, ringRadius4, p);
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        // This must be set before draw(), so that the rings, which the constructors place above
        // the window before it is attached, are composited with clear pixels see-through.
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        setupDimensions();

        // The context must be an Activity, or this cast throws ClassCastException.
        Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // If the surface is not valid, nothing is drawn, and no other callback draws later, so the
        // rings stay blank.
        if (!getHolder().getSurface().isValid()) {
            return;
        }
        draw();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {

    }
}
