/*
 * A text view that sets a typeface loaded from a bundled asset font each time it draws, using the
 * context saved at construction.
 */
package com.obtetro.sandboxdemo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class ArcadeTextView extends androidx.appcompat.widget.AppCompatTextView {

    private Context context;

    public ArcadeTextView(Context context) {
        this(context, null);
    }

    public ArcadeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each shorter constructor chains here, so the stored context is set before any draw.
     */
    public ArcadeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        // Applies the arcade font from the app's assets on every draw
        setTypeface(Typeface.createFromAsset(context.getAssets(), "arcade_n.ttf"));
    }


}
