/*
 * Draws a round color swatch for a palette. The swatch is a circle in its color that holds its
 * count, shows a contrasting dot when clicked, and can carry a gray selection ring; a second mode
 * draws it for animation. Taps go through a gesture detector to a TouchListener, single taps as
 * onMove and double taps as onDrop. The setters change state that onDraw reads, but only setClick
 * calls invalidate, so the others need a redraw from the caller. The animation mode reuses the
 * text metrics and center cached by an earlier normal draw.
 */
package com.obtetro.sandboxdemo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

import com.obtetro.resource.R;
import com.obtetro.sandboxdemo.listener.TouchListener;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.shineView.ShineButton;

public class CustomImageView extends ShineButton {

    /** 自定义参数 */
    private Rect bounds;
    private Paint textPaint; // 绘制文字画笔
    private Paint.FontMetricsInt fontMetrics;
    private boolean clicked = false; // 控制是否点击
    private int count;
    private int color; // 颜色
    private boolean drawColor = true;
    private final float circleSize;
    private Paint selectPaint; // 绘制选择颜色外圈
    private boolean drawSelectColor = false; // 是否绘制选择颜色外圈
    private TouchListener colorClickListener;
    private Paint dotPaint = new Paint();
    private Paint colorPaint;
    private boolean finished;
    private GestureDetectorCompat gestureDetector;
    private boolean startAnim;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private float centerX;
    private float centerY;
    private boolean touchEnabled = true;// 控制View是否可以点击

    /** 外层圆画笔 */
    private Paint circlePaint;
    public CustomImageView(Context context){
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        dotPaint.setColor(Color.WHITE);
        dotPaint.setDither(true);
        dotPaint.setStrokeWidth(1);
        dotPaint.setStyle(Paint.Style.FILL);

        colorPaint = new Paint();
        colorPaint.setColor(Color.WHITE);
        colorPaint.setDither(true);
        colorPaint.setStrokeWidth(1);
        colorPaint.setStyle(Paint.Style.FILL);

        selectPaint = new Paint();
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setColor(Color.GRAY);

        /** 获取自定义属性 */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.circleColorView);
        // Read as a dimension from index 1 of the circleColorView attributes, or 18 px if it is
        // absent.
        circleSize = typedArray.getDimension(1, 18);
        typedArray.recycle();

        /** 初始化文字 */
        bounds = new Rect(0,0,0,0);
        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);

        /** 初始化外层圆 */
        circlePaint = new Paint();
        circlePaint.setDither(true);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLACK);
        // Both callbacks pass count as the first and third argument, with color between them.
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener(){
            // Fires on every tap's release, including the first tap of a double tap, so a double
            // tap sends onMove before onDrop.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if(colorClickListener != null){
                    colorClickListener.onMove(count, color, count);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if(colorClickListener != null){
                    colorClickListener.onDrop(count, color, count);
                }
                return false;
            }
        });
    }

    public void setStartAnim(boolean startAnim) {
        this.startAnim = startAnim;
    }

    public void startAnimation(){
        // The flag switches onDraw to animation mode before the inherited showAnimation runs.
        startAnim = true;
        showAnimation();
    }

    @Override
    public void setAdapterPosition(int adapterPosition){
        super.setAdapterPosition(adapterPosition);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 如果开始动画设置true
        if(startAnim){
            // Needs fontMetrics from an earlier normal draw; if none has run, fontMetrics is null
            // and this line throws.
            int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top)/ 2;
            // A black disc of radius centerY with a disc 3 px smaller in the swatch color on top
            // leaves a 3 px black ring.
            canvas.drawCircle(getPivotX(), getPivotY(), centerY, circlePaint);
            canvas.drawCircle(getPivotX(), getPivotY(), centerY - 3, colorPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(count), bounds.centerX(), baseline, textPaint);

            // Drawn a second time so the inherited content lands over the circles and the number.
            super.onDraw(canvas);
        }else{
            if(drawColor){
                // The text is half the view's width, so a 100 px view gets 50 px text.
                textPaint.setTextSize(getWidth() / 2);
                // A blue channel over 70 picks black text, otherwise white; 0xFF2040C0 has blue
                // 192, so it gets black.
                if(Color.blue(color) > 70){
                    textPaint.setColor(Color.BLACK);
                }else{
                    textPaint.setColor(Color.WHITE);
                }
                bounds.set(0,0,getWidth(), getHeight());
                // The metrics are taken once, at the first text size, and kept for later draws
                // even if the size changes.
                if(fontMetrics == null){
                    fontMetrics = textPaint.getFontMetricsInt();
                }

                // Puts the text's vertical middle at the middle of the bounds: for bounds 0 to
                // 100, with a font top of -40 and bottom of 10, the baseline is (100 + 0 - 10 +
                // 40) / 2 = 65.
                int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, colorPaint);
                if(clicked){
                    // 绘制选中圆点
                    if(Color.blue(color) > 70){
                        dotPaint.setColor(Color.BLACK);
                    }else{
                        dotPaint.setColor(Color.WHITE);
                    }
                    // While clicked, the dot replaces the number.
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, AppUtils.dpToPx(8f), dotPaint);
                } else {
                    // Either a count of 0 or the finished state hides the number.
                    if(!finished){
                        if(count != 0){
                            canvas.drawText("" + count, bounds.centerX(), baseline, textPaint);
                        }
                    }
                }
            }

            // 绘制选中色块
            if(drawSelectColor){
                // A full-radius gray disc under a swatch disc 2 dp smaller leaves a 2 dp gray
                // ring.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, selectPaint);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - AppUtils.dpToPx(2f), colorPaint);
            }

            // Caches the center on the first draw with a nonzero width, for use in animation mode.
            if(centerX == 0){
                centerX = getWidth() / 2;
                centerY = getHeight() / 2;
            }
        }
    }

    public void setDrawSelectColor(boolean drawSelectColor){
        this.drawSelectColor = drawSelectColor;
    }

    public void setClick(boolean clicked){
        this.clicked = clicked;
        invalidate();
    }

    public void setColor(int color){
        this.color = color;
        // Gray is drawn as an outline only; every other color is drawn as a filled disc.
        if(color == Color.GRAY){
            colorPaint.setStyle(Paint.Style.STROKE);
        } else {
            colorPaint.setStyle(Paint.Style.FILL);
        }
        colorPaint.setColor(color);
    }

    @Override
    public void setColorClickListener(TouchListener colorClickListener) {
        this.colorClickListener = colorClickListener;
        super.setColorClickListener(colorClickListener);
    }

    public TouchListener getColorClickListener(){
        return colorClickListener;
    }

    public void setCount(int count){
        this.count = count;
        // The count is also passed to the parent as its index.
        super.setIndex(count);
    }

    public void setDrawColor(boolean drawColor){
        this.drawColor = drawColor;
    }

    public int getCount(){
        return count;
    }

    public void setFinish(boolean finished){
        this.finished = finished;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While enabled, every event goes to the gesture detector and is consumed, so this view
        // keeps the whole gesture. When disabled, returning false lets parents take it.
        if (touchEnabled) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }

    public void setTouch(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }
}
