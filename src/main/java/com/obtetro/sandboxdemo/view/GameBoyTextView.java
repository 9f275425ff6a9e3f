/*
 * Draws its text with the gameBoy.ttf font from the app's assets.
 */
package com.obtetro.sandboxdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 使用gameBoy字体的TextView
 */
public class GameBoyTextView extends AppCompatTextView {

    private Context context;

    public GameBoyTextView(Context context) {
        this(context, null);
    }

    public GameBoyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameBoyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Typeface fontFamily;
        // The font is loaded and set after each draw, so it shows from the next draw on; the first
        // draw uses the previous typeface.
        fontFamily = Typeface.createFromAsset(context.getAssets(), "gameBoy.ttf");
        setTypeface(fontFamily);
    }
}
