/*
 * Dims its area with translucent black and shows a looping logo animation, 400 px square and
 * centred, with a white status line below it. The empty click listener makes the overlay take
 * taps, so views under it get none. Every constructor calls setup, and onLayout recentres both
 * children on each layout pass using their current sizes.
 */
package com.pelrira.platerod.UIElements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrira.platerod.R;

public class BussyLayoverView extends FrameLayout {
    ImageView logoAnimImageView;
    TextView loadingText;

    public void setLoadingText(String text) {
        this.loadingText.setText(text);
    }


    public void setup(Context context) {
        logoAnimImageView = new ImageView(context);
        loadingText = new TextView(context);
        logoAnimImageView.setBackgroundResource(R.drawable.logo_anim);
        // The logo_anim resource must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animation = (AnimationDrawable) logoAnimImageView.getBackground();
        loadingText.setText("");
        loadingText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        loadingText.setGravity(Gravity.AXIS_PULL_AFTER);
        loadingText.setTextColor(Color.WHITE);
        addView(logoAnimImageView);
        addView(loadingText);
        // Raw pixels, not dp. onLayout centres with the same 400, so the two must change together.
        logoAnimImageView.setLayoutParams(new LayoutParams(400, 400));
        logoAnimImageView.setX(0);
        logoAnimImageView.setY(0);
        loadingText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.setBackgroundColor(Color.argb(100, 0, 0, 0));
        // Setting any click listener makes the view clickable, so it consumes taps even though the
        // listener does nothing.
        this.setOnClickListener((view) -> {});
        animation.start();
        this.setClipChildren(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the 400 px logo. In a 1000 px tall view its top is at 300 and its bottom at 700.
        logoAnimImageView.setX((this.getWidth() - 400) / 2.0f);
        logoAnimImageView.setY((this.getHeight() - 400) / 2.0f);
        loadingText.setX((this.getWidth() - loadingText.getWidth()) / 2.0f);
        // The text's top is placed at the centre plus half the logo plus the text's height, one
        // line below the logo's bottom. With height 1000 and text height 50, that is 500+200+50 =
        // 750.
        loadingText.setY((this.getHeight()) / 2.0f + 200 + loadingText.getHeight());
    }

    public BussyLayoverView(Context context) {
        super(context);
        this.setup(context);
    }

    public BussyLayoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setup(context);
    }

    public BussyLayoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setup(context);
    }

    public BussyLayoverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setup(context);
    }


}
