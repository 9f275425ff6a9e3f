/*
 * Shows text on a single line and lowers its size in 1 px steps until it fits the width inside the
 * padding, stopping at a floor of 10 dp. fitText runs the fit; the constructor calls it, but it
 * only has an effect once the view has a width.
 */
package com.obtetro.sandboxdemo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.obtetro.resource.R;
import com.obtetro.sandboxdemo.util.AppUtils;

public class CustomTextView extends AppCompatTextView {

    private float viewWidth;
    private float defaultTextSize = AppUtils.dpToPx(18f);
    private float minTextSize = AppUtils.dpToPx(10f);

    public CustomTextView(Context context){
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Records the new width only; the text is not refitted here.
        viewWidth = w;
    }

    public void init(Context context, AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

        //设置单行显示
        setMaxLines(1);
        // A dimension from index 0 of the CustomTextView attributes, or 0 if it is absent.
        viewWidth = ta.getDimension(0, 0);
        ta.recycle();

        fitText();
    }

    private void shrinkTextToFit() {
        String text = getText().toString();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // With no content width yet, as before layout, the size is left unchanged.
        if (contentWidth <= 0) {
            return;
        }

        // A copy is used so the trial sizes do not touch the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        float textSize = getTextSize();
        paint.setTextSize(textSize);

        // The loop starts from the current size, so it only shrinks. A floor that is not a whole
        // number of steps away can leave the size up to 1 px below it.
        while (paint.measureText(text) > contentWidth && textSize > minTextSize) {
            textSize -= 1f;
            paint.setTextSize(textSize);
        }

        // Pixels, to match getTextSize and the loop; the default unit here is scaled pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void fitText() {
        shrinkTextToFit();
    }
}
