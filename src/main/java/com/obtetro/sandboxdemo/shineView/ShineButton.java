package com.obtetro.sandboxdemo.shineView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtetro.sandboxdemo.listener.TouchListener;

/**
 * Base of the palette circles: an ImageView that keeps its list position, its number and its tap
 * listener, and plays a short pop when showAnimation is called.
 */
public class ShineButton extends ImageView {

    private int adapterPosition;
    private int index;
    private TouchListener colorClickListener;

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public void setColorClickListener(TouchListener colorClickListener) {
        this.colorClickListener = colorClickListener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void showAnimation() {
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(150)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(150));
    }
}
