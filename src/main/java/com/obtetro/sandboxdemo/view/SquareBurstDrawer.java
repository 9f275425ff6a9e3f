/*
 * Draws a short burst over one cell of a NumView: a filled border square that shrinks back to the
 * cell, plus two layers of three small squares that grow and fly outward while fading. The
 * constructor picks which directions each layer uses. start(NumView) launches seven ValueAnimator
 * subclasses together, and their update callbacks write shared float fields and paint alphas that
 * draw(Canvas) reads on each frame. start must run before draw, because draw reads cell positions
 * through the view that start stores. Only the spread and expand animators invalidate the view, so
 * the other animators' values appear on the frames those two request.
 */
package com.obtetro.sandboxdemo.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public class SquareBurstDrawer {

    private Paint fillPaint;

    /**
     * Paint for the outer layer of squares; AlphaAnimator fades it 100 ms after the inner layer
     * starts.
     */
    private Paint glowPaint;

    /**
     * Border paint keeps full alpha, because no animator changes it.
     */
    private Paint borderPaint;

    /**
     * Cell number passed to numView.getCellX/getCellY on every draw, so the burst follows wherever
     * the view reports that cell.
     */
    private int index;
    /**
     * Side of the cell square; it also scales every animated distance (travel to 1.5 × size,
     * square growth to 0.5 × size).
     */
    private float size;


    private float centerX;
    private float centerY;

    /**
     * How far the border reaches past the cell on each side. The 15 applies only until the stroke
     * animator's first update replaces it with values falling from 30 to 0.
     */
    private float strokeWidth = 15f;

    //横竖穿插的位移
    private float translateX;
    private float translateY;

    /**
     * Side lengths of the inner squares; the short and long variants are 0.9 and 1.1 times pulse,
     * so with size 100 they end at 45, 50 and 55.
     */
    private float pulse;
    private float pulseShort;
    private float pulseLong;

    /**
     * Outer-layer travel, the same range as translate but starting 100 ms later.
     */
    private float offsetX;
    private float offsetY;

    //向四周扩散
    private float expand;
    private float expandShort;
    private float expandLong;


    private NumView numView;

    /**
     * Set true only when ExpandAnimator ends, and never reset.
     */
    private boolean finished;

    /**
     * Three distinct direction codes from 1 to 5 each; the switch in draw maps each code to one
     * flight direction and side length.
     */
    private ArrayList<Integer> topPieces;
    private ArrayList<Integer> bottomPieces;

    private StrokeWidthAnimator strokeAnimator;
    private TranslateAnimator translateAnimator;
    private SpreadAnimator spreadAnimator;
    private FadeAnimator fadeAnimator;

    private OffsetAnimator offsetAnimator;
    private ExpandAnimator expandAnimator;

    private AlphaAnimator alphaAnimator;

    public SquareBurstDrawer(int index, float size, int fillColor, float contentScale) {
        this.index = index;
        this.size = size;

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);

        glowPaint = new Paint();
        glowPaint.setColor(fillColor);


        borderPaint = new Paint();
        borderPaint.setColor(fillColor);

        topPieces = new ArrayList<>();
        topPieces.clear();
        // Math.random() is in [0, 1), so the cast yields 1 to 5; duplicates are rejected, and the
        // loop ends because five candidates can fill three slots.
        while (topPieces.size() < 3) {
            int piece = (int) (Math.random() * 5 + 1);
            if (!topPieces.contains(piece)) {
                topPieces.add(piece);
            }
        }

        bottomPieces = new ArrayList<>();
        bottomPieces.clear();
        while (bottomPieces.size() < 3) {
            int piece = (int) (Math.random() * 5 + 1);
            if (!bottomPieces.contains(piece)) {
                bottomPieces.add(piece);
            }
        }
    }

    /**
     * Builds fresh animators on each call and replaces the fields, so the end callbacks cancel
     * only the latest set. The start delays inside ExpandAnimator, OffsetAnimator and
     * AlphaAnimator give the outer layer its 100 ms lag, so the set spans 600 ms.
     */
    public void start(NumView view) {
        this.numView = view;

        strokeAnimator = new StrokeWidthAnimator();
        translateAnimator = new TranslateAnimator();
        spreadAnimator = new SpreadAnimator();
        fadeAnimator = new FadeAnimator();

        offsetAnimator = new OffsetAnimator();
        expandAnimator = new ExpandAnimator();
        alphaAnimator = new AlphaAnimator();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(strokeAnimator).with(translateAnimator).with(spreadAnimator).with(fadeAnimator)
        .with(offsetAnimator).with(expandAnimator).with(alphaAnimator);


        animatorSet.start();
    }


    /**
     * The border is drawn first so both layers of squares paint over it. Every square's top-left
     * corner begins at (centerX + size/2, centerY + size/2), then moves by the translate or offset
     * distance along its code's direction while its side grows.
     */
    public void draw(Canvas canvas) {
        centerX = numView.getCellX(index);
        centerY = numView.getCellY(index);

        //先把边框画上
        drawBorder(canvas, centerX, centerY);

        //绘制穿插上的方格
        for (int i = 0; i < topPieces.size(); i++) {
            int piece = topPieces.get(i);
            switch (piece) {
                case 1:
                    //在上面
                    canvas.drawRect(centerX + size / 2, centerY + size / 2 - translateY, centerX + size / 2 + pulse, centerY + size / 2 + pulse - translateY, fillPaint);
                    break;
                // Shifts only along x, with no vertical move; the side is pulseLong (55 at the end
                // for size 100).
                case 2:
                    //在左下角
                    canvas.drawRect(centerX + size / 2 - translateX, centerY + size / 2, centerX + size / 2 + pulseLong - translateX , centerY + size / 2 + pulseLong, fillPaint);
                    break;
                case 3:
                    //在右下角
                    canvas.drawRect(centerX + size / 2 + translateX, centerY + size / 2, centerX + size / 2 + pulse + translateX , centerY + size / 2 + pulse, fillPaint);
                    break;
                case 4:
                    //左上角
                    canvas.drawRect(centerX + size / 2 - translateX, centerY + size / 2 - translateY, centerX + size / 2 + pulseShort - translateX , centerY + size / 2 + pulseShort - translateY, fillPaint);
                    break;
                case 5:
                    //右上角
                    canvas.drawRect(centerX + size / 2 + translateX, centerY + size / 2 - translateY, centerX + size / 2 + pulse + translateX , centerY + size / 2 + pulse - translateY, fillPaint);
                    break;
                default:
                    break;
            }
        }

        //绘制外沿的拼块
        for (int i = 0; i < bottomPieces.size(); i++) {
            int piece = bottomPieces.get(i);
            switch (piece) {
                case 1:
                    //上面
                    canvas.drawRect(centerX + size / 2, centerY + size / 2 - offsetY, centerX + size / 2 + expand , centerY + size / 2 + expand - offsetY, glowPaint);
                    break;
                case 2:
                    //左下面
                    canvas.drawRect(centerX + size / 2 - offsetX, centerY + size / 2, centerX + size / 2 + expandShort - offsetX , centerY + size / 2 + expandShort, glowPaint);
                    break;
                case 3:
                    //右下面
                    canvas.drawRect(centerX + size / 2 + offsetX, centerY + size / 2, centerX + size / 2 + expandLong + offsetX, centerY + size / 2 + expandLong, glowPaint);
                    break;
                case 4:
                    //左上面
                    canvas.drawRect(centerX + size / 2 - offsetX, centerY + size / 2 - offsetY, centerX + size / 2 + expand - offsetX , centerY + size / 2 + expand - offsetY, glowPaint);
                    break;
                case 5:
                    //右上面
                    canvas.drawRect(centerX + size / 2 + offsetX, centerY + size / 2 - offsetY, centerX + size / 2 + expandShort + offsetX , centerY + size / 2 + expandShort - offsetY, glowPaint);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Paint's default fill style makes this a solid square. With size 100 and strokeWidth 30 it
     * spans 160 pixels; once strokeWidth reaches 0 it exactly covers the cell from (cx, cy) to
     * (cx+size, cy+size).
     */
    private void drawBorder(Canvas canvas, float centerX, float centerY) {
        canvas.drawRect(centerX - strokeWidth, centerY - strokeWidth, centerX + size + strokeWidth, centerY + size + strokeWidth, borderPaint);
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Moves the inner layer from 0 to 1.5 × size over 500 ms, decelerating. X and Y get the same
     * value, so diagonal pieces move at 45 degrees. It does not invalidate; SpreadAnimator's
     * redraws show its values.
     */
    class TranslateAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        public TranslateAnimator() {
            setInterpolator(new DecelerateInterpolator());
            setFloatValues(0, size * 1.5f);
            setDuration(500);
            addUpdateListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            translateX = value;
            translateY = value;
        }
    }

    /**
     * Fades fillPaint from fully opaque to clear. Only the inner layer draws with fillPaint; the
     * outer layer fades with glowPaint through AlphaAnimator.
     */
    class FadeAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

        public FadeAnimator() {
            setInterpolator(new DecelerateInterpolator());
            setIntValues(255, 0);
            setDuration(500);
            addUpdateListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            fillPaint.setAlpha((Integer) animation.getAnimatedValue());
        }
    }

    /**
     * Grows the inner squares from 0 to 0.5 × size over 500 ms and invalidates on every update,
     * which drives the redraws for the inner layer's animators.
     */
    class SpreadAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        public SpreadAnimator() {
            setInterpolator(new DecelerateInterpolator());
            setFloatValues(0, size * 0.5f);
            setDuration(500);
            addUpdateListener(this);
            addListener(this);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            pulse = value;
            pulseShort = value * 0.9f;
            pulseLong = value * 1.1f;
            numView.invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Cancels the four inner-layer animators by field, itself included; all four share its
            // start, and none runs longer than its 500 ms.
            if(strokeAnimator != null){
                strokeAnimator.cancel();
            }
            if(translateAnimator != null){
                translateAnimator.cancel();
            }
            if(spreadAnimator != null){
                spreadAnimator.cancel();
            }
            if(fadeAnimator != null){
                fadeAnimator.cancel();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Log.d("burst==anim", "Cancel");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            Log.d("burst==anim", "Repeat");
        }
    }

    /**
     * Shrinks the border margin from 30 to 0 in 300 ms, so the border collapses onto the cell
     * before the squares finish; its final value is drawn on the next frame requested by the
     * spread or expand animator.
     */
    class StrokeWidthAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener{
        public StrokeWidthAnimator(){
            setInterpolator(new DecelerateInterpolator());
            setFloatValues(30, 0);
            setDuration(300);
            addUpdateListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            strokeWidth = value;
        }
    }

    /**
     * Outer-layer counterpart of SpreadAnimator, delayed 100 ms. Its update invalidates the view,
     * so it keeps frames coming after the spread animator has ended.
     */
    class ExpandAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        public ExpandAnimator() {
            setStartDelay(100);
            setInterpolator(new DecelerateInterpolator());
            setFloatValues(0, size * 0.5f);
            setDuration(500);
            addUpdateListener(this);
            addListener(this);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            expand = value;
            expandShort = value * 0.9f;
            expandLong = value * 1.1f;
            numView.invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // This animator ends at the 600 ms mark, and no animator in the set ends later, so
            // this flag marks the whole burst as done.
            finished = true;
            if(offsetAnimator != null){
                offsetAnimator.cancel();
            }
            if(expandAnimator != null){
                expandAnimator.cancel();
            }
            if(alphaAnimator != null){
                alphaAnimator.cancel();
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Log.d("burst==anim", "Cancel");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            Log.d("burst==anim", "Repeat");
        }
    }

    /**
     * Travel for the outer layer, from 0 to 1.5 × size between 100 ms and 600 ms; it relies on
     * ExpandAnimator's invalidations to be drawn.
     */
    class OffsetAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener{
        public OffsetAnimator(){
            setStartDelay(100);
            setInterpolator(new DecelerateInterpolator());
            setFloatValues(0, size * 1.5f);
            setDuration(500);
            addUpdateListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            offsetX = value;
            offsetY = value;
        }
    }

    /**
     * Fades glowPaint from 255 to 0 between 100 ms and 600 ms, so outer squares vanish as they
     * reach full distance.
     */
    class AlphaAnimator extends ValueAnimator implements  ValueAnimator.AnimatorUpdateListener{
        public AlphaAnimator(){
            setStartDelay(100);
            setInterpolator(new DecelerateInterpolator());
            setIntValues(255, 0);
            setDuration(500);
            addUpdateListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            glowPaint.setAlpha((Integer) animation.getAnimatedValue());
        }
    }

}
