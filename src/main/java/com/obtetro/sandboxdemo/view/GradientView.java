/*
 * Fills the whole view with a top-to-bottom linear gradient from the first stop of a GradientsBean
 * to its second, and draws nothing while no bean is set. The bean must have at least two stops.
 */
package com.obtetro.sandboxdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.obtetro.sandboxdemo.bean.AdColorBean;

public class GradientView extends View {

    /**
     * Null until setGradientsBean is called; onDraw skips painting while it is null.
     */
    AdColorBean.GradientsBean gradient;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (gradient != null) {
            Paint paint = new Paint();

            // Start and end share x at the middle, so the color changes only with y; CLAMP keeps
            // the end colors past either end.
            LinearGradient linearGradient = new LinearGradient(getWidth() / 2, 0, getWidth() / 2, getHeight(), getStopColor(gradient, 0), getStopColor(gradient, 1), Shader.TileMode.CLAMP);

            // 绘制线性渐变
            paint.setShader(linearGradient);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    public void setGradientsBean(AdColorBean.GradientsBean bean) {
        // Does not invalidate, so the bean shows on the view's next draw.
        gradient = bean;
    }

    private int getStopColor(AdColorBean.GradientsBean bean, int index) {
            // The stop channels are fractions from 0 to 1 scaled to 0 to 255; red 0.5 becomes
            // (int) 127.5 = 127.
            return Color.argb(
                    (bean.getStops().get(index).getColor().getAlpha() * 255)
                    , (int) (bean.getStops().get(index).getColor().getRed() * 255.0)
                    , (int) (bean.getStops().get(index).getColor().getGreen() * 255.0)
                    , (int) (bean.getStops().get(index).getColor().getBlue() * 255.0));
    }
}
