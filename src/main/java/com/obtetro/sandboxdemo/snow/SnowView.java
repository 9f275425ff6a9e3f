/*
 * Draws a set of snowflakes each frame, rebuilding them whenever the view's size changes and
 * asking for the next frame after every draw while visible.
 */
package com.obtetro.sandboxdemo.snow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 飘雪效果的 View
 */
public class SnowView extends View {

    /**
     * Fixed count of flakes created for each size change.
     */
    private static final int NUM_SNOWFLAKES = 60;

    private Snowflake[] snowflakes;

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // One white anti-aliased paint is shared by all flakes, and a fresh set sized to the new w
        // and h replaces the old one.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        snowflakes = new Snowflake[NUM_SNOWFLAKES];
        for (int i = 0; i < NUM_SNOWFLAKES; i++) {
            snowflakes[i] = Snowflake.create(w, h, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first size change there are no flakes. Returning here also stops the redraw
        // loop until another invalidate.
        if (snowflakes == null || getVisibility() != VISIBLE) {
            return;
        }
        for (Snowflake snowflake : snowflakes) {
            snowflake.draw(canvas);
        }
        // Requests another draw on the next animation frame, which keeps the flakes redrawn
        // continuously.
        postInvalidateOnAnimation();
    }
}
