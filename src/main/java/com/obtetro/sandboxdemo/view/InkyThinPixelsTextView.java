/*
 * Draws its text with the InkyThinPixels.ttf font loaded from the app's assets.
 */
package com.obtetro.sandboxdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 使用InkyThinPixels字体的TextView
 */
public class InkyThinPixelsTextView extends AppCompatTextView {

    private Context context;

    public InkyThinPixelsTextView(Context context) {
        this(context, null);
    }

    public InkyThinPixelsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InkyThinPixelsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Typeface fontFamily;
        // The font is created and set after the text is drawn, so it takes effect from the
        // following draw; each draw loads it again.
        fontFamily = Typeface.createFromAsset(context.getAssets(), "InkyThinPixels.ttf");
        setTypeface(fontFamily);
    }
}
